/*
 * Shows a year picker and a grid of that year's months from the server, each cell giving both
 * halves' amounts, approved and claimed amounts and a state icon. Choosing a year calls
 * getExpenseHalf, which refills the shared months list, sorts it and rebuilds the grid with a
 * MonthAdapter bound to that year. A tap in a cell goes either to openHalf, which stacks a
 * HalfSummary with that half's month, year and flags, or to the month's full expense list. Integer
 * values from the server that may be null pass through value, which turns null into 0, before they
 * are shown or passed on.
 */
package com.zenlavex.newexpense;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.Melvero.SessionManager;
import com.adapter.ViewAllExpense_Month;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;
import com.zenlavex.apicallservice.RetrofitService;
import com.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home of the online expenses (ExpenseDrawer shows it when "is_expense_online" is 1): the months of
 * the chosen year from the server, latest first, each with both halves' amounts and state. A half
 * opens its HalfSummary on top of this screen, and a month's name opens all its expenses
 * (ViewAllExpense_Month).
 */
public class ExpenseHalfNew extends Fragment {

    private Spinner yearSPN;
    private GridView gridView;
    private ProgressBar progressBar;
    private TextView norecord;
    private String[] year_list;
    /**
     * Backing list of the grid's adapter; each load clears and refills it in place.
     */
    private final ArrayList<Result> months = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.expense_half_new, container, false);

        yearSPN = v.findViewById(R.id.spnAssign);
        gridView = v.findViewById(R.id.grid_view);
        progressBar = v.findViewById(R.id.progressBar);
        norecord = v.findViewById(R.id.norecord);

        // The spinner wraps this array, so a spinner position indexes it directly in
        // onItemSelected.
        year_list = Utils.getYearArray();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, year_list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSPN.setAdapter(adapter);
        // Preselects the current year written in four digits, matching the entries of year_list.
        yearSPN.setSelection(adapter.getPosition(new SimpleDateFormat("yyyy", Locale.ENGLISH).format(new Date())));
        // setting the adapter selects a year, which loads its months
        yearSPN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getExpenseHalf(year_list[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return v;
    }

    /**
     * The months of the year with the amounts and flags of both halves.
     */
    private void getExpenseHalf(String year) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("key", "YOUR_API_KEY");
        params.put("dbname", SessionManager.getValue(getActivity(), "dbname"));
        params.put("emp_id", SessionManager.getValue(getActivity(), "empID"));
        // The year string is sent exactly as it appears in the spinner.
        params.put("exp_year", year);

        progressBar.setVisibility(View.VISIBLE);
        Call<ExpenseHalfPojo> call = RetrofitService.getInstance().getService().getExpenseHalf(params);
        call.enqueue(new Callback<ExpenseHalfPojo>() {
            @Override
            public void onResponse(Call<ExpenseHalfPojo> call, Response<ExpenseHalfPojo> response) {
                // A reply can arrive after the fragment has been removed; isAdded stops the
                // callback before it touches views or the activity.
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                // A missing body counts as a failure, so getResults below is never called on null.
                if (!response.isSuccessful() || response.body() == null) {
                    DataBaseHelper.open_alert_dialog(getActivity(), "", "Something went wrong");
                    return;
                }
                months.clear();
                List<Result> results = response.body().getResults();
                // A null result list leaves months empty, which shows the no-record text.
                if (results != null) {
                    months.addAll(results);
                }
                // latest month first
                Collections.sort(months);
                norecord.setVisibility(months.size() == 0 ? View.VISIBLE : View.GONE);
                // The year is parsed to an int for the adapter, so every entry of year_list must
                // be numeric.
                gridView.setAdapter(new MonthAdapter(getActivity(), months, Integer.parseInt(year)));
            }

            @Override
            public void onFailure(Call<ExpenseHalfPojo> call, Throwable t) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                DataBaseHelper.open_alert_dialog(getActivity(), "", "Something went wrong");
            }
        });
    }

    /**
     * Puts the half's summary on top of this screen; back returns here.
     */
    private void openHalf(Result result, int half, int year) {
        Bundle args = new Bundle();
        args.putInt("month", value(result.getMonthNo()));
        args.putInt("half", half);
        args.putInt("year", year);
        // Label text for the half, derived from the 1 or 2 passed in.
        args.putString("half_str", half == 1 ? "1st half" : "2nd half");
        args.putString("month_str", result.getMonthName());
        // Picks the flags of the tapped half; a null flag is passed as 0.
        args.putInt("is_approved", value(half == 1 ? result.getHalf1_is_approved() : result.getHalf2_is_approved()));
        args.putInt("is_submitted", value(half == 1 ? result.getHalf1_is_submitted() : result.getHalf2_is_submitted()));

        Fragment fragment = new HalfSummary();
        fragment.setHasOptionsMenu(true);
        fragment.setArguments(args);
        // add, not replace, leaves this fragment in the container beneath the summary, and the
        // back stack entry "ex_half" removes the summary on back.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.frame, fragment).addToBackStack("ex_half").commit();
    }

    /**
     * Unboxes a possibly null Integer from the server, with null read as 0; for example, a missing
     * half amount shows as "Rs. 0".
     */
    private static int value(Integer number) {
        return number == null ? 0 : number;
    }

    /**
     * An inner class so the click handlers can call openHalf and startActivity of the enclosing
     * fragment.
     */
    class MonthAdapter extends ArrayAdapter<Result> {
        private final Activity context;
        /**
         * The year the grid was loaded for, used for the half summary and the month list.
         */
        private final int year;

        MonthAdapter(Activity context, ArrayList<Result> months, int year) {
            super(context, R.layout.expense_grid_item, months);
            this.context = context;
            this.year = year;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A fresh row is inflated on each call, with the view passed in left unused.
            View rowView = context.getLayoutInflater().inflate(R.layout.expense_grid_item, parent, false);
            // Final so the click lambdas below can capture this month's row.
            final Result result = getItem(position);

            TextView month_text = rowView.findViewById(R.id.month_name);
            month_text.setText(result.getMonthName());
            ((TextView) rowView.findViewById(R.id.amount_1st)).setText("Rs. " + value(result.getHalf1Amount()));
            ((TextView) rowView.findViewById(R.id.amount_2nd)).setText("Rs. " + value(result.getHalf2Amount()));
            ((TextView) rowView.findViewById(R.id.appmt1)).setText("Approved amt Rs. " + value(result.getHalf1ApprovedAmount()));
            ((TextView) rowView.findViewById(R.id.appmt2)).setText("Approved amt Rs. " + value(result.getHalf2ApprovedAmount()));
            ((TextView) rowView.findViewById(R.id.claimamt1)).setText("Claimed amt Rs. " + value(result.getHalf1ClaimedAmount()));
            ((TextView) rowView.findViewById(R.id.claimamt2)).setText("Claimed amt Rs. " + value(result.getHalf2ClaimedAmount()));
            // Each half's icon is chosen from its own submitted and approved flags.
            setStateIcon((ImageView) rowView.findViewById(R.id.imgFirst),
                    value(result.getHalf1_is_submitted()), value(result.getHalf1_is_approved()));
            setStateIcon((ImageView) rowView.findViewById(R.id.imgSecond),
                    value(result.getHalf2_is_submitted()), value(result.getHalf2_is_approved()));

            LinearLayout linFirst = rowView.findViewById(R.id.linFirst);
            LinearLayout linSecond = rowView.findViewById(R.id.linSecond);
            // Each listener captures this cell's result and the adapter's year, so the tap opens
            // the right month and half.
            linFirst.setOnClickListener(v -> openHalf(result, 1, year));
            linSecond.setOnClickListener(v -> openHalf(result, 2, year));
            month_text.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), ViewAllExpense_Month.class);
                // Title text for the month list, the month's name followed by the year.
                intent.putExtra("month_string", result.getMonthName() + " " + year);
                intent.putExtra("month", value(result.getMonthNo()));
                intent.putExtra("year", year);
                startActivity(intent);
            });
            return rowView;
        }

        /**
         * Approved: righte; submitted and waiting: file_lock; still open: file_pencil.
         */
        private void setStateIcon(ImageView icon, int is_submitted, int is_approved) {
            // Approval is checked first, so an approved half shows righte even if its submitted
            // flag is 0; submitted 1 with approved 0 shows file_lock, and both 0 shows
            // file_pencil.
            if (is_approved == 1) {
                icon.setImageResource(R.drawable.righte);
            } else if (is_submitted == 1) {
                icon.setImageResource(R.drawable.file_lock);
            } else {
                icon.setImageResource(R.drawable.file_pencil);
            }
        }
    }
}
