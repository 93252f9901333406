/*
 * Shows the tour plan for one month as a list of day, city and deviation rows read from the local
 * SQLite database. onCreateView turns the "date_month" argument into a zero-padded year-month
 * prefix and calls fetchall, which first reads tour_status to pick the temp_tour or tour_plan
 * table and then loads that month's visits into the cityarr field. onCreateView then binds cityarr
 * through the Customlist adapter, or shows a one-line placeholder when fetchall found no rows and
 * left cityarr null.
 */
package com.zalnevan;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;

import java.util.ArrayList;
import java.util.Calendar;

public class Calendar_view_tour extends Fragment {

    ArrayList<cityModel> arr;
    ArrayList<cityModel> cityarr;

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup viewGroup, Bundle bundle) {

        View view = inflator.inflate(R.layout.list_view_for_view_tour_plan, viewGroup, false);

        Bundle b = getArguments();
        // Expected as year, then month, split on "-"; the month is 1-based, so it is lowered by
        // one for Calendar and raised back below.
        String date_month = b.getString("date_month");
        String impropt = b.getString("impropt");

        String[] dateArr = date_month.split("-");
        Calendar calendar = Calendar.getInstance();
        // Day 1 is set so that a current day past the end of the chosen month cannot roll the
        // calendar into the next month.
        calendar.set(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]) - 1, 1);

        TextView montht = (TextView) view.findViewById(R.id.montht);

        ListView city_list = (ListView) view.findViewById(R.id.lst);

        int selected_month = calendar.get(Calendar.MONTH) + 1;

        int selected_year = calendar.get(Calendar.YEAR);
        String sel_month_year="";
        // Pads the month to two digits so the prefix matches stored dates, e.g. month 7 gives year
        // + "-07", and "-07*" does not also match month 17-style text the way "-7*" would match
        // "-70".
        if (selected_month < 10) {
            sel_month_year = selected_year + "-0" + selected_month;
        }else{
            sel_month_year = selected_year + "-" + selected_month;
        }
        montht.setText(DateFormat.format("MMMM yyyy", calendar));
        arr = new ArrayList<>();

        fetchall(sel_month_year, impropt);

        Customlist adapter;
        ArrayList<String> arr_n = new ArrayList<>();

        adapter = null;
        if (cityarr != null) {
            adapter = new Customlist(getActivity(), cityarr);
            city_list.setAdapter(adapter);
        } else {
            arr_n.add("No tour plan for the month");
            ArrayAdapter<String> adapter_city = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, arr_n);
            city_list.setAdapter(adapter_city);
        }

        return view;
    }

    /**
     * Chooses the source table from tour_status, then fills cityarr with the month's visits
     * ordered by visit_date; cityarr is assigned only when at least one row exists.
     */
    private void fetchall(String month_year, String impropt) {

        DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());
        SQLiteDatabase sqLiteDatabase = dataBaseHelper.getReadableDatabase();
        String tour_status_sql = "SELECT * FROM tour_status WHERE tour_month GLOB" + "'" + month_year + "*'";
        Cursor cursor_tour_status = sqLiteDatabase.rawQuery(tour_status_sql, null);

        String submit_status = "";
        // When several tour_status rows match the month, the last row read decides submit_status.
        if (cursor_tour_status.moveToFirst()) {
            do {
                submit_status = cursor_tour_status.getString(cursor_tour_status.getColumnIndex("is_submitted"));
            } while (cursor_tour_status.moveToNext());
        }

        //for check tour plan or temp tour plan
        String tur_plan_table = "";
        // A status of "0", or no matching row at all, reads the unsubmitted plan from temp_tour;
        // "1" reads the submitted tour_plan.
        if (submit_status.equalsIgnoreCase("0") || submit_status.equalsIgnoreCase("")) {
            tur_plan_table = "temp_tour";
        } else if (submit_status.equalsIgnoreCase("1")) {
            tur_plan_table = "tour_plan";
        }

        cursor_tour_status.close();

        String sql = null;
        //if improptu tour plan not available
        if (impropt.equalsIgnoreCase("no")) {
            tur_plan_table = "tour_plan";
        }

        // IFNULL turns missing columns into empty strings, so the getString calls below never
        // return null for these three fields.
        sql = "SELECT"
                + " IFNULL(city,'') as city"
                + "," + "IFNULL(visit_date,'')as visit_date"
                + "," + "IFNULL(deviation,'') as deviation" + " FROM " + tur_plan_table
                + " where visit_date GLOB" + "'" + month_year + "*'"
                + " Order by visit_date";

        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            cityarr = new ArrayList<>();
            do {
                String city_deviation = cursor.getString(cursor.getColumnIndex("deviation"));
                String city = cursor.getString(cursor.getColumnIndex("city"));
                String date = cursor.getString(cursor.getColumnIndex("visit_date"));
                // visit_date must have at least three "-" parts; the third part is kept as the day
                // shown in the list.
                String[] tokens_date = date.split("-");
                cityModel cityarray = new cityModel(city, date, tokens_date[2], city_deviation);
                cityarr.add(cityarray);
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
    }

    class cityModel {
        private String city;
        private String Date;
        private String day_date;

        public String getCity_deviation() {
            return city_deviation;
        }

        private String city_deviation;


        public cityModel(String city, String date, String day_date, String city_deviation) {
            this.city = city;
            this.Date = date;
            this.day_date = day_date;
            this.city_deviation = city_deviation;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDate() {
            return Date;
        }

        public void setDate(String date) {
            Date = date;
        }

        public String getDay_date() {
            return day_date;
        }
    }

    /**
     * Builds each list row from cityarr by position, showing the day part, the city and the
     * deviation text.
     */
    public class Customlist extends ArrayAdapter<cityModel> {
        public Customlist(Activity context, ArrayList<cityModel> cityarr) {
            super(context, R.layout.list_view_for_view_tour_plan_item, cityarr);
            this.context = context;
            this.cityarr = cityarr;
        }

        ArrayList<cityModel> cityarr;
        private final Activity context;

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            LayoutInflater inflater = context.getLayoutInflater();
            // A new row view is inflated for each position rather than reusing the view passed in.
            View rowView = inflater.inflate(R.layout.list_view_for_view_tour_plan_item, null, true);

            TextView number = (TextView) rowView.findViewById(R.id.number);

            TextView city = (TextView) rowView.findViewById(R.id.city);

            TextView d_addition = (TextView) rowView.findViewById(R.id.citydeviation);

            String date_d = cityarr.get(position).getDay_date();
            // Only an empty day part is padded, becoming "0"; a one-digit day such as "5" is shown
            // unchanged.
            if (date_d.length() < 1) {
                date_d = "0" + date_d;
            }

            number.setText(date_d);

            city.setText(cityarr.get(position).getCity());
            d_addition.setText(cityarr.get(position).getCity_deviation());

            return rowView;

        }
    }
}
