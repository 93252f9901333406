/*
 * Shows one month of the tour plan calendar, marking the days that have tour_plan or temp_tour
 * entries, holidays and leave days, with a status line for that month's plan. The month field
 * holds the shown month, kept at day 1; the previous and next buttons move it, and setdataToView
 * then re-reads the local database and builds a new grid adapter. Tapping a day offers its visits
 * or adding visits. Adding is refused for past days; otherwise it either forwards the day's tour
 * cities or asks the user to pick cities from their zones. Every screen change goes through open,
 * which replaces the frame and adds the change to the back stack.
 */
package com.zalnevan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.adapter.AdapterCreateTour;
import com.zenlavex.Cal_adapter;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The tour plan calendar of VisitCalendarDrawer: one month with its planned tour days, leave days
 * and holidays, and the month's tour plan status. A day opens its visits (Calendar_View_visit) or
 * adds visits to it (Calendar_add_visit: the clients of the day's tour cities, or of the cities
 * picked here with a deviation reason when the day has no tour). The menu creates the month's
 * tour plan (CreateTour, while it is not submitted) or shows it (Calendar_view_tour).
 */
public class Promptive_tour_plan extends Fragment implements View.OnClickListener {

    /**
     * The shown month, pinned to day 1 in onCreate so that month steps never clamp: starting from
     * day 31, adding one month lands on the last day of a shorter month, and later steps would
     * keep that shorter day.
     */
    private Calendar month;
    private TextView title, tourStatusTxt;
    private GridView gridview;
    /**
     * Rebuilt by every setdataToView call; the grid's click listener reads the tapped day from
     * whichever adapter is current.
     */
    private AdapterCreateTour adapter;
    /**
     * tour_plan_promtive comes from the tour_plan_required preference (default "0"); "1" makes the
     * deviation reason mandatory and sends impropt "yes" to Calendar_view_tour. zones_name
     * supplies the cities offered when a day has no tour.
     */
    private String tour_plan_promtive, zones_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are read once per fragment instance, so a later change to them shows only
        // when the fragment is created again.
        SharedPreferences prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        tour_plan_promtive = prefs.getString("tour_plan_required", "0");
        zones_name = prefs.getString("zones_name", "");
        month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.promptive_tour_plan, container, false);
        title = (TextView) view.findViewById(R.id.title);
        tourStatusTxt = (TextView) view.findViewById(R.id.tour_status);
        GridView gridview2 = (GridView) view.findViewById(R.id.gridview2);
        gridview = (GridView) view.findViewById(R.id.gridview);
        view.findViewById(R.id.previous).setOnClickListener(this);
        view.findViewById(R.id.next).setOnClickListener(this);
        // Labels for the weekday header grid, Sunday first.
        ArrayList<String> days_week = new ArrayList<>(Arrays.asList("SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"));
        gridview2.setAdapter(new Cal_adapter(getActivity(), days_week));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The cast needs the adapter item to be the day's date as text; openDay and
                // addVisits compare and slice it as a yyyy-MM-dd string.
                openDay((String) adapter.getItem(position));
            }
        });
        // Runs last because it writes to title, tourStatusTxt and gridview, which are looked up
        // above.
        setdataToView();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.promptive_tour_plan, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.create_tour) {
            // A month counts as submitted only when its tour_status is_submitted is exactly "1"; a
            // missing row or a draft opens CreateTour with the month as yyyy-MM.
            if ("1".equals(getMonthStatus()[0])) {
                DataBaseHelper.open_alert_dialog(getActivity(), "", "Tour plan for " + DateFormat.format("MMMM yyyy", month)
                        + " is submitted. To change it, get it unlocked from your seniors/admins.");
            } else {
                Bundle args = new Bundle();
                args.putString("month_year", monthToCheck());
                open(new CreateTour(), args);
            }
            return true;
        } else if (item.getItemId() == R.id.view_tour) {
            Bundle args = new Bundle();
            args.putString("date_month", monthToCheck());
            // Any letter case of "1" in the preference gives "yes".
            args.putString("impropt", tour_plan_promtive.equalsIgnoreCase("1") ? "yes" : "no");
            open(new Calendar_view_tour(), args);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Only the previous and next buttons use this listener, so any view other than next steps
        // back one month.
        month.add(Calendar.MONTH, v.getId() == R.id.next ? 1 : -1);
        setdataToView();
    }

    private String monthToCheck() {
        // The month as a four-digit year, a dash and the two-digit month, formatted with an
        // English locale so the digits stay ASCII; tour_status keys and the GLOB date prefixes
        // below use this form.
        return new SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(month.getTime());
    }

    /**
     * The month's tour_status row: {is_submitted, is_approved}, nulls when the month has none.
     */
    private String[] getMonthStatus() {
        String[] status = new String[2];
        SQLiteDatabase db = new DataBaseHelper(getActivity()).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT is_submitted,is_approved FROM tour_status WHERE tour_month=?", new String[]{monthToCheck()});
        // moveToLast takes the last row when several share the month; with no row the array stays
        // {null, null}, which setdataToView shows as not created.
        if (cursor.moveToLast()) {
            status[0] = cursor.getString(0);
            status[1] = cursor.getString(1);
        }
        cursor.close();
        // Each call opens and closes its own database handle.
        db.close();
        return status;
    }

    private void setdataToView() {
        title.setText(DateFormat.format("MMMM yyyy", month));
        String[] status = getMonthStatus();
        // Approval is tested before submission, so is_approved "1" reads approved whatever
        // is_submitted holds; a row whose flags are both other than "1" reads as a draft.
        if (status[0] == null) {
            tourStatusTxt.setText("Tour plan: not created");
        } else if ("1".equals(status[1])) {
            tourStatusTxt.setText("Tour plan: approved");
        } else if ("1".equals(status[0])) {
            tourStatusTxt.setText("Tour plan: submitted");
        } else {
            tourStatusTxt.setText("Tour plan: draft");
        }

        // GLOB is case-sensitive with * as wildcard, so the month prefix plus * matches every date
        // text in that month; the one-element array doubles as the bind arguments for the
        // single-placeholder queries.
        String[] monthArg = new String[]{monthToCheck() + "*"};
        ArrayList<String> tourDates = new ArrayList<>();
        ArrayList<String> holidays = new ArrayList<>();
        HashMap<String, String> leaves = new HashMap<>();
        SQLiteDatabase db = new DataBaseHelper(getActivity()).getReadableDatabase();
        // UNION drops duplicate rows, so a day present in both tour_plan and temp_tour appears
        // once in tourDates.
        Cursor cursor = db.rawQuery("SELECT visit_date FROM tour_plan WHERE visit_date GLOB ? UNION SELECT visit_date FROM temp_tour WHERE visit_date GLOB ?",
                new String[]{monthArg[0], monthArg[0]});
        while (cursor.moveToNext()) {
            tourDates.add(cursor.getString(0));
        }
        cursor.close();
        cursor = db.rawQuery("SELECT holiday_date FROM holiday WHERE holiday_date GLOB ?", monthArg);
        while (cursor.moveToNext()) {
            holidays.add(cursor.getString(0));
        }
        cursor.close();
        // A leave day, as CreateTour marks it: a leave login status, or a leave status that is set.
        cursor = db.rawQuery("SELECT date,status_login,leave_status FROM login_today_status WHERE date GLOB ?", monthArg);
        while (cursor.moveToNext()) {
            String statusLogin = cursor.getString(1);
            String leaveStatus = cursor.getString(2);
            if ("HDL".equalsIgnoreCase(statusLogin) || "MDL".equalsIgnoreCase(statusLogin) || "FDL".equalsIgnoreCase(statusLogin)
                    || (leaveStatus != null && !leaveStatus.equals("") && !leaveStatus.equals("0"))) {
                // Keyed by date, so a second matching row for the same day replaces the first
                // one's leave_status; the stored value may be null when the day matched only on
                // status_login.
                leaves.put(cursor.getString(0), leaveStatus);
            }
        }
        cursor.close();
        db.close();

        // A new adapter per call, so the grid holds exactly the month just queried.
        adapter = new AdapterCreateTour(getActivity(), month);
        adapter.setItems(tourDates, holidays, leaves);
        gridview.setAdapter(adapter);
    }

    private void openDay(final String date) {
        new AlertDialog.Builder(getActivity())
                .setTitle(DataBaseHelper.convert_date_short_form(date))
                .setItems(new String[]{"View visits", "Add visits"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // which follows the item array: 0 is View visits, 1 is Add visits.
                        if (which == 0) {
                            Bundle args = new Bundle();
                            args.putString("Visit", "All");
                            args.putString("dateSelected", date);
                            open(new Calendar_View_visit(), args);
                        } else {
                            addVisits(date);
                        }
                    }
                })
                .show();
    }

    /**
     * Visits are added for today or a later day: to the cities of the day's tour plan, or, when
     * the day has none, to the cities picked from the user's zones (a deviation, with its reason
     * when the tour plan is required).
     */
    private void addVisits(final String date) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // Both sides are yyyy-MM-dd text, so string order matches date order; today itself passes
        // and only earlier days are refused.
        if (date.compareTo(today) < 0) {
            Toast.makeText(getActivity(), "Invalid selection", Toast.LENGTH_LONG).show();
            return;
        }
        DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());
        String tourCities = dataBaseHelper.getTourOfDate(date);
        // The code treats "0" as no tour for the day; any other value is taken as the
        // comma-separated cities of the tour.
        if (!tourCities.equalsIgnoreCase("0")) {
            Bundle args = visitArgs(date, tourCities);
            // The flag is true on this tour-cities path and false on the picked-cities path below;
            // the two client id lists come from the same helper with its flag false and true.
            args.putBoolean("isVisitDeviation", true);
            args.putString("client_ids_today", dataBaseHelper.getTourForTheDate_cdevi(false, date));
            args.putString("client_id_deviation_already", dataBaseHelper.getTourForTheDate_cdevi(true, date));
            open(new Calendar_add_visit(), args);
            return;
        }

        // Zone names are upper-cased with the English locale so the lookup text does not change
        // with the device language.
        final ArrayList<String> cities = dataBaseHelper.getCityFromZoneTable(zones_name.toUpperCase(Locale.ENGLISH));
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_up_for_cal_zon_checkboxes);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView Header = (TextView) dialog.findViewById(R.id.Header);
        Header.setText("No tour plan for " + DataBaseHelper.convert_date_short_form(date) + ". Select city to add visit");
        final LinearLayout check_layout = (LinearLayout) dialog.findViewById(R.id.check_layout);
        for (String city : cities) {
            CheckBox checkBox = new CheckBox(getActivity());
            checkBox.setText(city);
            check_layout.addView(checkBox);
            if (getResources().getBoolean(R.bool.isTablet)) {
                // On tablets the generated checkboxes take the card text size.
                checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.card_view_text_size));
            }
        }
        final boolean reasonNeeded = tour_plan_promtive.equalsIgnoreCase("1");
        final EditText edt_reason = (EditText) dialog.findViewById(R.id.edt_reason);
        dialog.findViewById(R.id.lay_reas).setVisibility(reasonNeeded ? View.VISIBLE : View.GONE);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked city labels are joined in layout order with commas, e.g. first and third
                // of three checked gives "First,Third".
                StringBuilder picked = new StringBuilder();
                for (int i = 0; i < check_layout.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) check_layout.getChildAt(i);
                    if (checkBox.isChecked()) {
                        if (picked.length() > 0) {
                            picked.append(",");
                        }
                        picked.append(checkBox.getText().toString());
                    }
                }
                String reason = edt_reason.getText().toString().trim();
                // Cities are checked before the reason, so with neither given only the city
                // message shows and the dialog stays open.
                if (picked.length() == 0) {
                    Toast.makeText(getActivity(), "Please select city", Toast.LENGTH_SHORT).show();
                } else if (reasonNeeded && reason.equals("")) {
                    Toast.makeText(getActivity(), "Please enter reason", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.cancel();
                    Bundle args = visitArgs(date, picked.toString());
                    args.putBoolean("isVisitDeviation", false);
                    // When no reason is required the field is hidden and the text sent is usually
                    // empty, since the user cannot reach it.
                    args.putString("deviation", reason);
                    open(new Calendar_add_visit(), args);
                }
            }
        });
        dialog.show();
    }

    /**
     * Calendar_add_visit's arguments for the day and its cities: city_nor as "A,B" and city as the
     * SQL list "upper('A'),upper('B')" that it matches the clients' cities with.
     */
    private Bundle visitArgs(String date, String cities) {
        StringBuilder upper = new StringBuilder();
        for (String city : cities.split(",")) {
            if (upper.length() > 0) {
                upper.append(",");
            }
            // Each city is trimmed and every single quote doubled so it stays inside its SQL
            // literal, e.g. A'B becomes upper('A''B').
            upper.append("upper('").append(city.trim().replace("'", "''")).append("')");
        }
        Bundle args = new Bundle();
        args.putString("city", upper.toString());
        args.putString("city_nor", cities);
        args.putString("selectdate", date);
        // The first seven characters of the yyyy-MM-dd date, its year and month.
        args.putString("month_to_check", date.substring(0, 7));
        return args;
    }

    private void open(Fragment fragment, Bundle args) {
        // Back pops the transaction and recreates this fragment's view, so onCreateView runs
        // setdataToView again while the month field, set only in onCreate, keeps the month that
        // was shown.
        fragment.setArguments(args);
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame, fragment)
                .addToBackStack("tour_plan")
                .commit();
    }
}
