/*
 * Loads one month's expenses for the logged-in employee and shows them as a list under an approved
 * and an unapproved total. onCreateView takes the month and year from the host activity's Intent
 * extras, or the current month, and passes them to fetchExpenses, which sends the request
 * asynchronously. Its callback parses the body and hands it to showExpenses. showExpenses refills
 * the shared expenses list, sums the two totals and sets an ExpenseAdapter over that same list.
 * The adapter colours each row by approval and shows an attachment icon where attachments exist.
 */
package com.zenlavex;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.Melvero.SessionManager;
import com.zenlavex.apicallservice.RetrofitService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every expense of one month (hosted by ViewAllExpense_Month, whose Intent carries "month" 1-12 and
 * "year"; the current month without them), from mobileappv2/fetchExpensesByEmpId: the approved and
 * unapproved totals, then one row an expense in the colour of its approval.
 */
public class Expense_particular_month extends Fragment {

    private ListView lst;
    private TextView app_sum, unapp_sum, norecord;
    private ProgressBar progressBar;
    /**
     * Backing list of the adapter. showExpenses clears and refills it on every answer, so the
     * adapter built over it always holds the latest answer's rows.
     */
    private final ArrayList<JSONObject> expenses = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.expense_particular_month, container, false);
        lst = v.findViewById(R.id.xpense_month);
        app_sum = v.findViewById(R.id.app_sum);
        unapp_sum = v.findViewById(R.id.unapp_sum);
        norecord = v.findViewById(R.id.norecord);
        progressBar = v.findViewById(R.id.progressBar);

        Calendar now = Calendar.getInstance();
        Bundle b = getActivity().getIntent().getExtras();
        // Calendar.MONTH is zero-based, hence the +1 to match the 1-12 of the month extra: March
        // gives 2 and is stored as 3.
        int month = now.get(Calendar.MONTH) + 1;
        int year = now.get(Calendar.YEAR);
        // Both keys must be present for either to be used. With only month in the extras, the
        // current month and year stay.
        if (b != null && b.containsKey("month") && b.containsKey("year")) {
            month = b.getInt("month");
            year = b.getInt("year");
        }
        fetchExpenses(month, year);
        return v;
    }

    /**
     * Builds the form from the session values stored under dbname and empID, then sends the
     * request off the main thread. The progress bar stays visible until one of the two callbacks
     * hides it.
     */
    private void fetchExpenses(int month, int year) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", "YOUR_API_KEY");
        params.put("dbname", SessionManager.getValue(getActivity(), "dbname"));
        params.put("emp_id", SessionManager.getValue(getActivity(), "empID"));
        // two digits, as the other expense calls send the month
        params.put("exp_month", month < 10 ? "0" + month : "" + month);
        params.put("exp_year", "" + year);

        progressBar.setVisibility(View.VISIBLE);
        Call<String> call = RetrofitService.getInstance().getService().fetchExpensesMonth(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The answer may arrive after the fragment is detached, when getActivity() is
                // null. Returning early keeps the views and dialogs from being touched then.
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                try {
                    // A non-2xx answer is turned into an exception so it ends in the same dialog
                    // as a body that fails to parse.
                    if (!response.isSuccessful()) throw new Exception("HTTP " + response.code());
                    showExpenses(new JSONObject(response.body()));
                } catch (Exception e) {
                    DataBaseHelper.open_alert_dialog(getActivity(), "", "Something went wrong");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                DataBaseHelper.open_alert_dialog(getActivity(), "", "Something went wrong");
            }
        });
    }

    /**
     * results[]: id, date, head_name, amount, is_approved ("1" approved), expense_attachment[].
     */
    private void showExpenses(JSONObject json) throws Exception {
        // Clearing first keeps a repeated load from appending to the earlier rows.
        expenses.clear();
        double approved = 0, unapproved = 0;
        // optJSONArray gives null when results is absent or not an array. The loop then stops at
        // once, leaving both totals at 0 and showing the no-record text.
        JSONArray results = json.optJSONArray("results");
        for (int i = 0; results != null && i < results.length(); i++) {
            JSONObject expense = results.getJSONObject(i);
            expenses.add(expense);
            // A missing or non-numeric amount counts as 0 in the totals, though its row still
            // shows the raw text.
            double amount = expense.optDouble("amount", 0);
            // Only the exact string "1" counts as approved. Any other value, including a missing
            // key (optString gives ""), goes to the unapproved total.
            if (expense.optString("is_approved").equals("1")) {
                approved += amount;
            } else {
                unapproved += amount;
            }
        }
        // Up to two decimals with no trailing zeros: 1250.5 prints as 1250.5, 100.0 as 100, and
        // 99.999 rounds to 100.
        DecimalFormat df = new DecimalFormat("#.##");
        app_sum.setText("Rs. " + df.format(approved));
        unapp_sum.setText("Rs. " + df.format(unapproved));
        norecord.setVisibility(expenses.size() == 0 ? View.VISIBLE : View.GONE);
        // A new adapter is set on every answer instead of notifying the old one.
        lst.setAdapter(new ExpenseAdapter(getActivity(), expenses));
    }

    /**
     * Adapter over the expenses list. It inflates ex_pat_1 afresh for every position and never
     * reuses convertView.
     */
    class ExpenseAdapter extends ArrayAdapter<JSONObject> {
        private final Activity context;

        ExpenseAdapter(Activity context, ArrayList<JSONObject> expenses) {
            super(context, R.layout.ex_pat_1, expenses);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = context.getLayoutInflater().inflate(R.layout.ex_pat_1, parent, false);
            JSONObject expense = getItem(position);

            LinearLayout col_lay = row.findViewById(R.id.col_lay);
            TextView head = row.findViewById(R.id.head);
            TextView date = row.findViewById(R.id.date);
            TextView value_amt = row.findViewById(R.id.amtvalue);
            ImageView img6 = row.findViewById(R.id.im6);

            // Approved rows get the green background and every other state red, the same split as
            // the totals.
            col_lay.setBackgroundResource(expense.optString("is_approved").equals("1") ? R.color.phama_green : R.color.Red);
            head.setText(expense.optString("head_name"));
            // The server date is expected in year-month-day order and shown as day-month-year. A
            // value that doesn't parse is shown unchanged, because the exception is swallowed.
            String day = expense.optString("date");
            try {
                day = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
                        .format(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(day));
            } catch (Exception ignored) {
            }
            date.setText("Date :" + day);
            // The amount is shown as sent, not through the two-decimal format of the totals.
            value_amt.setText(expense.optString("amount"));
            JSONArray attachments = expense.optJSONArray("expense_attachment");
            // INVISIBLE keeps the icon's space, so rows line up whether or not an attachment
            // exists.
            img6.setVisibility(attachments != null && attachments.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            return row;
        }
    }
}
