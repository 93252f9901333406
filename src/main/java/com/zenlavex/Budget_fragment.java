/*
 * Shows, for one month at a time, how much of each active head's monthly cap has been spent. It
 * reads from the local SQLite database through DataBaseHelper. On creation it loads the current
 * month. The previous and next arrows move the shared Calendar month to the first day of the
 * adjacent month, then call getExpences to rebuild the list and totals and refreshCalendar to
 * relabel the header. getExpences and refreshCalendar find their views through the view field, so
 * view must be inflated before either runs. BudgetAdapter draws one budgetToDo per head from the
 * budget list.
 */
package com.zenlavex;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Budget_fragment extends Fragment {
    /**
     * Rows for the displayed month, one per head. getExpences clears and refills this list, and
     * BudgetAdapter reads it by position.
     */
    ArrayList<budgetToDo> budget = new ArrayList<budgetToDo>();
    ListView lst;

    /**
     * The month on screen. The arrows change it in place, and both the query arguments and the
     * header label are derived from it.
     */
    public Calendar month;
    int onNevigationMonth;
    int C_month;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because getExpences and refreshCalendar look up their views through it,
        // so it has to be assigned before the first getExpences call below.
        view = inflater.inflate(R.layout.budget_listview, container, false);
        lst = (ListView) view.findViewById(R.id.lst);

        Calendar c = Calendar.getInstance();
        C_month = c.get(Calendar.MONTH);
        C_month++;
        month = Calendar.getInstance();
        ImageView prev = (ImageView) view.findViewById(R.id.prev);
        ImageView nxt = (ImageView) view.findViewById(R.id.nxt);
        TextView monthTv = (TextView) view.findViewById(R.id.monthset);

        // Calendar.MONTH is zero-based, hence the +1. Months 1 to 9 are padded to "01" through
        // "09" because the query compares the value with strftime('%m'), which always yields two
        // digits; for example March has MONTH 2, which becomes "03".
        if (month.get(Calendar.MONTH) + 1 < 10){
            getExpences("0" + String.valueOf(month.get(Calendar.MONTH) + 1), month.get(Calendar.YEAR));
            }
        else {
            getExpences(String.valueOf(month.get(Calendar.MONTH) + 1), month.get(Calendar.YEAR));
        }
        monthTv.setText(DateFormat.format("MMMM yyyy", month));
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From January, step back to December of the previous year. Day 1 is set so the
                // result never falls on a day the target month lacks, which a lenient Calendar
                // would roll into the following month, for example a 31st set into a 30-day month.
                if (month.get(Calendar.MONTH) == month.getActualMinimum(Calendar.MONTH)) {
                    month.set((month.get(Calendar.YEAR) - 1), month.getActualMaximum(Calendar.MONTH), 1);
                    onNevigationMonth = 12;
                } else {
                    month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH) - 1, 1);
                    onNevigationMonth = month.get(Calendar.MONTH) - 1;
                }
                if (month.get(Calendar.MONTH) + 1 < 10)
                    getExpences("0" + String.valueOf(month.get(Calendar.MONTH) + 1), month.get(Calendar.YEAR));
                else
                    getExpences(String.valueOf(month.get(Calendar.MONTH) + 1), month.get(Calendar.YEAR));
                // Data is reloaded before the label is rewritten; both read the same month.
                refreshCalendar();
            }
        });

        nxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the previous arrow: December moves to January of the next year, and any
                // other month moves forward one, always to day 1.
                if (month.get(Calendar.MONTH) == month.getActualMaximum(Calendar.MONTH)) {
                    month.set((month.get(Calendar.YEAR) + 1), month.getActualMinimum(Calendar.MONTH), 1);
                } else {
                    month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, 1);
                }
                Log.d("year",""+month.get(Calendar.YEAR));

                if (month.get(Calendar.MONTH) + 1 < 10)
                    getExpences("0" + String.valueOf(month.get(Calendar.MONTH) + 1), month.get(Calendar.YEAR));
                else
                    getExpences(String.valueOf(month.get(Calendar.MONTH) + 1), month.get(Calendar.YEAR));
                refreshCalendar();
            }
        });


        return view;
    }



    /**
     * month must be a two-digit string as built by the callers. For each active head it sums that
     * month's expenses, both in total and split by is_approved, and adds up caps and spend across
     * all heads. It then writes the grand totals, the overall bar and the list adapter.
     */
    private void getExpences(String month, int year) {
        String query = "";
        Cursor cursor;
        DataBaseHelper data = new DataBaseHelper(getActivity());
        SQLiteDatabase db = data.getReadableDatabase();
        String head_id, title, monthly_cap, amount, is_approved;
        float approved_amount, unapproved_amount, amounttotal;
        float totalCap = 0f, amountspend = 0f;
        // Grouping by head_id gives one row per head id among the active heads.
        query = "SELECT * FROM head WHERE is_active = 1 group by head_id ";
        cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            // The list is cleared only when at least one head row exists.
            budget.clear();
            do {
                amounttotal = 0.0f;
                approved_amount = 0f;
                unapproved_amount = 0f;
                // After the inner loop this holds only the last expense row's amount string, or
                // "0" when the head has none.
                amount = "0";

                head_id = cursor.getString(cursor.getColumnIndex("head_id"));
                title = cursor.getString(cursor.getColumnIndex("title"));
                monthly_cap = cursor.getString(cursor.getColumnIndex("monthly_cap"));

                // A missing or empty cap is treated as "0" so that both this parse and the
                // adapter's later parse of the stored string succeed.
                if (monthly_cap == null || monthly_cap.equalsIgnoreCase("")){
                    monthly_cap = "0";
                    }

                totalCap = totalCap + Float.parseFloat(monthly_cap);

                // Keeps the expenses of this head whose date column falls in the given month and
                // year, comparing strftime output as text.
                query = "SELECT * FROM expense WHERE head_id = '" + head_id + "' AND strftime('%m',date)='" +month +"' AND strftime('%Y',date)='" + year +"'  ";
                Log.d("query", query);
                db = data.getReadableDatabase();
                Cursor cur1 = db.rawQuery(query, null);

                if (cur1.moveToFirst()) {
                    do {
                        amount = cur1.getString(cur1.getColumnIndex("amount"));
                        is_approved = cur1.getString(cur1.getColumnIndex("is_approved"));
                        amountspend = amountspend + Float.parseFloat(amount);
                        amounttotal = amounttotal + Float.parseFloat(amount);
                        if (is_approved.equals("1")) {
                            approved_amount = approved_amount + Float.parseFloat(amount);
                            }
                        else {
                            unapproved_amount = unapproved_amount + Float.parseFloat(amount);
                            }

                    } while (cur1.moveToNext());
                }
                else {
                    // Assigning is_approved here satisfies Java definite assignment for the
                    // constructor call below. The zeros match the values set at the top of each
                    // loop pass.
                    approved_amount = 0f;
                    unapproved_amount = 0f;
                    amounttotal = 0f;
                    is_approved = "0";
                }

                cur1.close();
                db.close();

                budgetToDo t = new budgetToDo(head_id, title, monthly_cap, amount, is_approved, approved_amount, unapproved_amount, amounttotal);
                budget.add(t);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // Example: caps 500 and 300 with 650 spent give totalamt "800.0", leftamt "150.0" and a
        // bar at 650 of 800. With 900 spent, cap < spend picks the red drawable and leftamt shows
        // "-100.0".
        float cap = totalCap;
        float spend = amountspend;

        TextView totalamt = (TextView) view.findViewById(R.id.totalamt);
        TextView leftamt = (TextView) view.findViewById(R.id.leftamt);
        ProgressBar total_progressBar = (ProgressBar) view.findViewById(R.id.pogBar11);

        if(cap < spend){
            total_progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_draw_red));
        }
        // The int casts truncate, so 99.9 becomes 99.
        total_progressBar.setMax((int) cap);
        total_progressBar.setProgress((int) spend);
        totalamt.setText(cap + "");
        leftamt.setText((cap - spend) + "");
        // With no heads, a single "No Records found" text row is shown through a plain
        // ArrayAdapter instead.
        if (budget.size() > 0) {
            BudgetAdapter adapter = new BudgetAdapter(getActivity(), budget);
            lst.setAdapter(adapter);

        } else {

            List<String> value = new ArrayList<>();
            value.add("No Records found");
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, value);
            lst.setAdapter(adapter);
        }
    }

    /**
     * Builds one row per budgetToDo. Each call inflates a fresh row and does not reuse the
     * supplied view.
     */
    class BudgetAdapter extends ArrayAdapter<budgetToDo> {
        private final Activity context;
        ArrayList<budgetToDo> items;

        public BudgetAdapter(Activity context, ArrayList<budgetToDo> items) {
            super(context, R.layout.budget_list_item, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            View rowView = inflater.inflate(R.layout.budget_list_item, null, true);
            ImageView img = (ImageView) rowView.findViewById(R.id.expImg);
            TextView title = (TextView) rowView.findViewById(R.id.text);
            TextView amount = (TextView) rowView.findViewById(R.id.amount);
            ProgressBar progressBar = (ProgressBar) rowView.findViewById(R.id.pogBar);
            // The icon is picked by an exact title match. Titles with no match get the same
            // drawable as "Stay".
            if(items.get(position).getTitle().equals("Refreshment1"))
                img.setImageResource(R.drawable.food);
            else if(items.get(position).getTitle().equals("Travelling"))
                img.setImageResource(R.drawable.travel);
            else if(items.get(position).getTitle().equals("Stay"))
                img.setImageResource(R.drawable.other);
            else if(items.get(position).getTitle().equals("Photocopy"))
                img.setImageResource(R.drawable.stationary);
            else
                img.setImageResource(R.drawable.other);
            // The bar turns red only when the head's total is strictly greater than its cap; a
            // total equal to the cap keeps the default drawable.
            if(Float.parseFloat(items.get(position).getMonthly_cap())<items.get(position).getAmounttotal())
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_draw_red));
            title.setText(items.get(position).getTitle());
            // Shows what remains of the cap; for example, cap "500" with a total of 620 displays
            // "-120.0".
            amount.setText((Float.parseFloat(items.get(position).getMonthly_cap()) - items.get(position).getAmounttotal()) + "");
            progressBar.setMax((int) Float.parseFloat(items.get(position).getMonthly_cap()));
            progressBar.setProgress((int) items.get(position).getAmounttotal());
            return rowView;
        }

    }

    /**
     * Per-head values for one month, built by getExpences. The int setters widen their argument
     * into the float fields.
     */
    class budgetToDo {
        String head_id;
        String title;
        String monthly_cap;
        String amount;
        String is_approved;
        float approved_amount;
        float unapproved_amount;
        float amounttotal;

        public budgetToDo(String head_id, String title, String monthly_cap, String amount, String is_approved, float approved_amount, float unapproved_amount, float amounttotal) {
            super();
            this.head_id = head_id;
            this.title = title;
            this.monthly_cap = monthly_cap;
            this.amount = amount;
            this.is_approved = is_approved;
            this.approved_amount = approved_amount;
            this.unapproved_amount = unapproved_amount;
            this.amounttotal = amounttotal;
        }

        public float getAmounttotal() {
            return amounttotal;
        }

        public void setAmounttotal(int amounttotal) {
            this.amounttotal = amounttotal;
        }

        public String getHead_id() {
            return head_id;
        }

        public void setHead_id(String head_id) {
            this.head_id = head_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMonthly_cap() {
            return monthly_cap;
        }

        public void setMonthly_cap(String monthly_cap) {
            this.monthly_cap = monthly_cap;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getIs_approved() {
            return is_approved;
        }

        public void setIs_approved(String is_approved) {
            this.is_approved = is_approved;
        }

        public float getApproved_amount() {
            return approved_amount;
        }

        public void setApproved_amount(int approved_amount) {
            this.approved_amount = approved_amount;
        }

        public float getUnapproved_amount() {
            return unapproved_amount;
        }

        public void setUnapproved_amount(int unapproved_amount) {
            this.unapproved_amount = unapproved_amount;
        }

    }

    /**
     * Rewrites the header with the full month name followed by the four-digit year from month.
     */
    public void refreshCalendar() {
        TextView title = (TextView) view.findViewById(R.id.monthset);
        title.setText(DateFormat.format("MMMM yyyy", month));
    }

}
