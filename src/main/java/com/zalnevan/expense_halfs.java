/*
 * Shows a year's expenses as a grid of month cells, each split into a first half (days 1 to 15)
 * and a second half (day 16 on), read from the SQLite tables expense and expense_submit. Picking a
 * year positions the shared Calendar field month, fills hashMap from expense_submit, then getData
 * walks that Calendar back to January to build arrayList for the grid adapter. Each cell, when
 * bound, calls getCountt, whose four queries return ten comma-separated values that the adapter
 * turns into totals, claim lines and status icons. Tapping a half opens Half_summary on top of
 * this fragment.
 */
package com.zalnevan;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;
import com.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * State lives in fields that each spinner selection rebuilds, so onItemSelected must reset month
 * before calling getData, because getData leaves it moved back past January.
 */
public class expense_halfs extends Fragment
{
    /**
     * Working Calendar shared by onItemSelected and getData; getData steps it back one month per
     * entry, so after a load it points at December of the year before the selection.
     */
    private Calendar month;
    /**
     * Spinner entries; each must parse as an integer, since onItemSelected runs Integer.parseInt
     * on the selected item.
     */
    private String[] year_list;
    /**
     * Current year and month as text, captured in onCreateView; currMonth uses pattern M, so it
     * has no leading zero, e.g. "5" for May.
     */
    private String curryear;
    private String currMonth;
    private Spinner yearSPN;
    /**
     * Rows of expense_submit for the selected year, keyed by half, month and year written one
     * after another, e.g. half 1, month 5, year 2024 gives "152024".
     */
    private HashMap<String, TodoEx> hashMap;
    /**
     * Grid entries from getData, newest month first.
     */
    private ArrayList<ToDo> arrayList;
    private myExpense_Adapter exp_adp;
    private RecyclerView mRecyclerView;
    /**
     * Grid that shows the months; the RecyclerView is hidden once the grid gets data.
     */
    GridView gridView;


    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Starts at now; onItemSelected overwrites its year and month before every use.
        month = Calendar.getInstance();
        year_list = Utils.getYearArray();

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.recycler_for_expense, container, false);

        // Both strings are compared with the spinner value on each selection to decide whether the
        // chosen year is the current one.
        curryear = new SimpleDateFormat("yyyy", Locale.ENGLISH).format(new Date());
        currMonth = new SimpleDateFormat("M", Locale.ENGLISH).format(new Date());
        gridView = (GridView)v.findViewById(R.id.grid_view);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.cardList);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        LinearLayout linear = (LinearLayout)v.findViewById(R.id.lay_year);
         linear.setVisibility(View.VISIBLE);





        yearSPN = (Spinner) v.findViewById(R.id.spnAssign);
        Button submit = (Button)v.findViewById(R.id.submit);
        // The submit button of this layout is hidden, so nothing is submitted from this screen.
        submit.setVisibility(View.GONE);
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, year_list);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSPN.setAdapter(mAdapter);
        String year = new SimpleDateFormat("yyyy", Locale.ENGLISH).format(new Date());
        // Preselects the current year; the spinner reports its initial selection to the listener
        // once laid out, which runs the first load.
        yearSPN.setSelection(mAdapter.getPosition(year));


        yearSPN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Current year: months from the current one back to January; any other year: all
                // twelve months, December first.
                if (Integer.parseInt(yearSPN.getSelectedItem().toString()) == Integer.parseInt(curryear))
                {
                    month.set(Calendar.YEAR, Integer.parseInt(curryear));

                    month.set(Calendar.MONTH, Integer.parseInt(currMonth) - 1);//Calendar months are zero-based
                } else {
                    month.set(Calendar.YEAR, Integer.parseInt(yearSPN.getSelectedItem().toString()));

                    month.set(Calendar.MONTH, 11);//a past year starts from December

                }
                // Order matters: getExpenseDataSubmitted reads the spinner year, and getData
                // consumes month, which was positioned just above.
                getExpenseDataSubmitted();
                getData();
                // Each selection makes a new list and a new adapter, so the grid is rebuilt rather
                // than updated.
                if (arrayList.size() > 0) {

                    mRecyclerView.setVisibility(View.GONE);
                    exp_adp = new myExpense_Adapter(getActivity(), arrayList);
                    gridView.setAdapter(exp_adp);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        return v;
    }


    void getExpenseDataSubmitted() {
        DataBaseHelper db = new DataBaseHelper(getActivity());
        SQLiteDatabase database = db.getWritableDatabase();


        String queryy = "SELECT * from expense_submit where year='" + yearSPN.getSelectedItem().toString() + "'";
        Cursor cursor = database.rawQuery(queryy, null);
        Log.d("query half", queryy);
        if (cursor.moveToFirst())
        {
            // A fresh map is made only when at least one row exists.
            hashMap = new HashMap<>();
            do {

                int isSubmitted = cursor.getInt(cursor.getColumnIndex("is_submitted"));
                int month = cursor.getInt(cursor.getColumnIndex("month"));
                int half = cursor.getInt(cursor.getColumnIndex("half"));
                int year = cursor.getInt(cursor.getColumnIndex("year"));
                int is_approved = cursor.getInt(cursor.getColumnIndex("is_approved"));


                TodoEx todoEx = new TodoEx(month, half, isSubmitted, year, is_approved);
                // key is half + month + year
                hashMap.put("" + cursor.getInt(cursor.getColumnIndex("half")) + "" + cursor.getInt(cursor.getColumnIndex("month")) + "" + cursor.getInt(cursor.getColumnIndex("year")), todoEx);
                Log.d("hash map key", cursor.getInt(cursor.getColumnIndex("half")) + "" + cursor.getInt(cursor.getColumnIndex("month")) + "" + cursor.getInt(cursor.getColumnIndex("year")));
            } while (cursor.moveToNext());
        }
        // Cursor and connection are both closed here; a new helper is created on every call.
        cursor.close();
        database.close();


    }


    /**
     * Builds the ten-value summary for one month. pos is the zero-based Calendar month as text and
     * year a four-digit year; pos plus one is zero-padded to match strftime('%m'), e.g. pos "4"
     * gives "05" and pos "10" gives "11". Runs four queries on expense: totals and submit/approve
     * flags for each half, then approved and claimed totals for each half.
     */
    public String getCountt(String pos, String year)
    {
        DataBaseHelper db = new DataBaseHelper(getActivity());
        SQLiteDatabase database = db.getWritableDatabase();

        int poss = Integer.parseInt(pos);
        poss = poss + 1;
        String s;
        // Two-digit months need no padding; single-digit ones get a leading zero.
        if (poss >= 10)
        {
            s = String.valueOf(poss);
        }
        else
        {
            s = "0" + poss;
        }

        // First half: rows whose two-digit day text is at most '15'. strftime given a format with
        // no % codes returns that text, so strftime(15) is '15' and strftime(year) is the year,
        // and these are string comparisons. The half 1 submit row is left-joined, so the flags
        // become 0 through IFNULL when it is absent; SUM without GROUP BY yields one row even when
        // no expense matches.
        String string_query_first = "" +
                "select IFNUll(expense_submit.is_submitted,0) as is_submitted ,IFNUll(expense_submit.is_approved,0) as is_approved,strftime('%m',date), IFNUll(sum(amount),0) as amount  " +
                "from expense e1 left join expense_submit on " +
                "strftime('%m',e1.date) = expense_submit.month and " +
                "strftime('%Y',e1.date) = expense_submit.year and " +
                "expense_submit.half=1 " +
                "  where strftime('%d',e1.date) <= strftime(15) and " +
                "strftime('%m',e1.date) = strftime('"+s+"') and  " +
                "strftime('%Y',e1.date) = strftime("+year+")";

        // Second half: day text greater than '15', i.e. days 16 to 31, joined to the half 2 submit
        // row.
        String string_query_second = "" +
                "select IFNUll(expense_submit.is_submitted,0) as is_submitted ,IFNUll(expense_submit.is_approved,0) as is_approved,strftime('%m',date), IFNUll(sum(amount),0) as amount  " +
                "from expense e1 left join expense_submit on " +
                "strftime('%m',e1.date) = expense_submit.month and " +
                "strftime('%Y',e1.date) = expense_submit.year and " +
                "expense_submit.half=2 " +
                "  where strftime('%d',e1.date) > strftime(15) and " +
                "strftime('%m',e1.date) = strftime('"+s+"') and  " +
                "strftime('%Y',e1.date) = strftime(" +year+")";


        Cursor cursor_first = database.rawQuery(string_query_first, null);


        String is_submitted, is_approved, amount_1st;
        // The aggregate gives a single row, so the loop reads it once; the else branch falls back
        // to "0" strings if no row comes back.
        if (cursor_first.moveToFirst()) {
            do {
                amount_1st = cursor_first.getString(cursor_first.getColumnIndex("amount"));
                is_submitted = cursor_first.getString(cursor_first.getColumnIndex("is_submitted"));
                is_approved = cursor_first.getString(cursor_first.getColumnIndex("is_approved"));

            } while (cursor_first.moveToNext());
        } else {
            is_submitted = "0";
            is_approved = "0";
            amount_1st = "0";
        }
        cursor_first.close();
        database.close();

        // The connection closed after the first query is reopened from the same helper for the
        // remaining three queries.
        database = db.getWritableDatabase();

        Cursor cursor_second = database.rawQuery(string_query_second, null);


        String is_submitted_2nd, is_approved_2nd, amount_2nd;
        if (cursor_second.moveToFirst()) {
            do {
                amount_2nd = cursor_second.getString(cursor_second.getColumnIndex("amount"));
                is_submitted_2nd = cursor_second.getString(cursor_second.getColumnIndex("is_submitted"));
                is_approved_2nd = cursor_second.getString(cursor_second.getColumnIndex("is_approved"));

            } while (cursor_second.moveToNext());

        } else {
            amount_2nd = "0";
            is_submitted_2nd = "0";
            is_approved_2nd = "0";
        }

        cursor_second.close();


        // Approved total for the first half: SUM of amount over rows with is_approved=1, wrapped
        // in IFNULL so an empty half gives 0.
        String query = "  IFNULL((select SUM(amount) " +
                "from expense e1 left join expense_submit on " +
                "strftime('%m',e1.date) = expense_submit.month and " +
                "strftime('%Y',e1.date) = expense_submit.year and " +
                "expense_submit.half=1 " +
                "  where strftime('%d',e1.date) <=strftime(15)  and " +
                "strftime('%m',e1.date) = strftime('" + s + "') and  " +
                "strftime('%Y',e1.date) = strftime('" + year + "') and e1.is_approved=1),0 ) as app_amt";
        // Claimed total for rows with is_claimed=1 whose head_id is -1 or -2.
        String query_claimed = " IFNULL((select SUM(claimed_amt)" +
                "from expense e1 left join expense_submit on " +
                "strftime('%m',e1.date) = expense_submit.month and " +
                "strftime('%Y',e1.date) = expense_submit.year and " +
                "expense_submit.half=1 " +
                "  where strftime('%d',e1.date) <=strftime(15)  and " +
                "strftime('%m',e1.date) = strftime('" + s + "') and  " +
                "strftime('%Y',e1.date) = strftime('" + year + "') and e1.is_claimed=1 And (head_id=-1 OR head_id=-2)),0 ) as claimed_amt";
        // Claimed total for every other head_id; this part has no is_claimed filter, and its value
        // is added to claimed_amt further down.
        String query_claimed_other = " IFNULL((select SUM(claimed_amt)" +
                "from expense e1 left join expense_submit on " +
                "strftime('%m',e1.date) = expense_submit.month and " +
                "strftime('%Y',e1.date) = expense_submit.year and " +
                "expense_submit.half=1 " +
                "  where strftime('%d',e1.date) <= strftime(15)  and " +
                "strftime('%m',e1.date) = strftime('" + s + "') and  " +
                "strftime('%Y',e1.date) = strftime('" + year + "') and (head_id!=-1 AND head_id!=-2)),0 ) as claimed_amt_other";

        // FROM and WHERE for the outer select, the same first-half filter the subqueries use.
        String query_string_string = " from expense e1 left join expense_submit on " +
                "strftime('%m',e1.date) = expense_submit.month and " +
                "strftime('%Y',e1.date) = expense_submit.year and " +
                "expense_submit.half=1 " +
                "  where strftime('%d',e1.date) <= strftime(15)  and " +
                "strftime('%m',e1.date) = strftime('" + s + "') and  " +
                "strftime('%Y',e1.date) = strftime('" + year + "')";


        // Produces one row with columns amount, app_amt, claimed_amt and claimed_amt_other; the
        // subqueries run as scalar expressions.
        String final_query = "select IFNUll(sum(amount),0) as amount," + query + "," + query_claimed + " , " + query_claimed_other + query_string_string;


        Cursor cursor_claims_first = database.rawQuery(final_query, null);

        double app_amt_1, claim_amt_1;
        if (cursor_claims_first.moveToFirst())
        {
            do {
                String string_app_amt = cursor_claims_first.getString(cursor_claims_first.getColumnIndex("app_amt"));
                String string_claimed_amt = cursor_claims_first.getString(cursor_claims_first.getColumnIndex("claimed_amt"));
                String string_claimed_amt_other = cursor_claims_first.getString(cursor_claims_first.getColumnIndex("claimed_amt_other"));

                // Values are read as text; an empty string is turned into 0 before parsing so
                // parseDouble does not throw.
                if (string_app_amt.equalsIgnoreCase(""))
                {
                    string_app_amt = "0";
                }
                if (string_claimed_amt.equalsIgnoreCase(""))
                {
                    string_claimed_amt = "0";
                }
                if (string_claimed_amt_other.equalsIgnoreCase(""))
                {
                    string_claimed_amt_other = "0";
                }

                app_amt_1 = Double.parseDouble(string_app_amt);
                // The claimed figure for the half is the sum of both claim columns, e.g. 300 from
                // heads -1/-2 plus 200 from other heads gives 500.0.
                claim_amt_1 = Double.parseDouble(string_claimed_amt) + Double.parseDouble(string_claimed_amt_other);


            } while (cursor_claims_first.moveToNext());

        } else {
            app_amt_1 = 0.0;
            claim_amt_1 = 0.0;
        }


        // The same four parts are rebuilt for the second half: half 2 join and day text greater
        // than '15'.
        query = "  IFNULL((select SUM(amount) " +
                "from expense e1 left join expense_submit on " +
                "strftime('%m',e1.date) = expense_submit.month and " +
                "strftime('%Y',e1.date) = expense_submit.year and " +
                "expense_submit.half=2 " +
                "  where strftime('%d',e1.date) >strftime(15)  and " +
                "strftime('%m',e1.date) = strftime('" + s + "') and  " +
                "strftime('%Y',e1.date) = strftime('" + year + "') and e1.is_approved=1),0 ) as app_amt";
        query_claimed = " IFNULL((select SUM(claimed_amt)" +
                "from expense e1 left join expense_submit on " +
                "strftime('%m',e1.date) = expense_submit.month and " +
                "strftime('%Y',e1.date) = expense_submit.year and " +
                "expense_submit.half=2 " +
                "  where strftime('%d',e1.date) >strftime(15)  and " +
                "strftime('%m',e1.date) = strftime('" + s + "') and  " +
                "strftime('%Y',e1.date) = strftime('" + year + "') and e1.is_claimed=1 And (head_id=-1 OR head_id=-2)),0 ) as claimed_amt";
        query_claimed_other = " IFNULL((select SUM(claimed_amt)" +
                "from expense e1 left join expense_submit on " +
                "strftime('%m',e1.date) = expense_submit.month and " +
                "strftime('%Y',e1.date) = expense_submit.year and " +
                "expense_submit.half=2 " +
                "  where strftime('%d',e1.date) >strftime(15)  and " +
                "strftime('%m',e1.date) = strftime('" + s + "') and  " +
                "strftime('%Y',e1.date) = strftime('" + year + "') and (head_id!=-1 AND head_id!=-2)),0 ) as claimed_amt_other";

        query_string_string = " from expense e1 left join expense_submit on " +
                "strftime('%m',e1.date) = expense_submit.month and " +
                "strftime('%Y',e1.date) = expense_submit.year and " +
                "expense_submit.half=2 " +
                "  where strftime('%d',e1.date) > strftime(15)  and " +
                "strftime('%m',e1.date) = strftime('" + s + "') and  " +
                "strftime('%Y',e1.date) = strftime('" + year + "')";


        final_query = "select IFNUll(sum(amount),0) as amount," + query + "," + query_claimed + " , " + query_claimed_other + query_string_string;

        Cursor cursor_claims_second = database.rawQuery(final_query, null);

        double app_amt_2, claim_amt_2;
        if (cursor_claims_second.moveToFirst())
        {
            do {
                String string_app_amt = cursor_claims_second.getString(cursor_claims_second.getColumnIndex("app_amt"));
                String string_claimed_amt = cursor_claims_second.getString(cursor_claims_second.getColumnIndex("claimed_amt"));
                String string_claimed_amt_other = cursor_claims_second.getString(cursor_claims_second.getColumnIndex("claimed_amt_other"));

                if (string_app_amt.equalsIgnoreCase(""))
                {
                    string_app_amt = "0";
                }
                if (string_claimed_amt.equalsIgnoreCase(""))
                {
                    string_claimed_amt = "0";
                }
                if (string_claimed_amt_other.equalsIgnoreCase(""))
                {
                    string_claimed_amt_other = "0";
                }

                app_amt_2 = Double.parseDouble(string_app_amt);
                claim_amt_2 = Double.parseDouble(string_claimed_amt) + Double.parseDouble(string_claimed_amt_other);

            } while (cursor_claims_second.moveToNext());

        }
        else
        {
            app_amt_2 = 0.0;
            claim_amt_2 = 0.0;
        }


        // Both claim cursors and the reopened connection are closed before the result string is
        // built.
        cursor_claims_first.close();
        cursor_claims_second.close();
        database.close();

        // amounts, submit/approve flags of both halves, then approved and claimed totals of both halves
        String final_string = amount_1st + "," + amount_2nd + "," + is_submitted + "," + is_approved + "," + is_submitted_2nd + "," + is_approved_2nd + "," + app_amt_1 + "," + claim_amt_1 + "," + app_amt_2 + "," + claim_amt_2;
        // Doubles are appended with Java's default formatting, so a zero total reads "0.0", while
        // the amount and flag fields keep the text form SQLite returned.
        return final_string;
    }

    /**
     * One expense_submit row: month and year as stored, the half number and the submitted and
     * approved flags.
     */
    class TodoEx {
        int month_int;
        int half;
        int is_submitted;
        int year;
        int is_approved;

        public TodoEx(int month_int, int half, int is_submitted, int year, int is_approved) {
            this.month_int = month_int;
            this.half = half;
            this.is_submitted = is_submitted;
            this.year = year;
            this.is_approved = is_approved;
        }

        public int getIs_approved() {
            return is_approved;
        }

        public void setIs_approved(int is_approved) {
            this.is_approved = is_approved;
        }

        public int getHalf() {
            return half;
        }

        public void setHalf(int half) {
            this.half = half;
        }


        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }
    }


    void getData()
    {
        arrayList = new ArrayList<>();
        for (int i = month.get(Calendar.MONTH); i >= 0; i--)
        {
            try
            {
                // Label is the English three-letter abbreviation, e.g. "May".
                String month_name = new SimpleDateFormat("MMM", Locale.ENGLISH).format(month.getTime());
                Log.d("finalcall", month_name + ",," + month.get(Calendar.MONTH));
                // The stored month is the zero-based Calendar value; getCountt later converts it
                // to two-digit text.
                ToDo obj = new ToDo(month_name, "2nd half", month.get(Calendar.MONTH), 2, month.get(Calendar.YEAR), -1);
                arrayList.add(obj);

                month.add(Calendar.MONTH, -1);

            }
            catch (NumberFormatException e)
            {
                // Failures show a dialog and the loop goes on; if the failure came before
                // month.add, the same month is tried again on the next pass.
                DataBaseHelper.open_alert_dialog(getActivity(), "Error Get Data", "" + e.toString());

            }
            catch (Exception e)
            {
                DataBaseHelper.open_alert_dialog(getActivity(), "Error Get Data", "" + e.toString());

            }
        }
    }

    /**
     * Grid adapter: each cell shows one month with its two halves, built from the summary string
     * of getCountt.
     */
    public class myExpense_Adapter extends ArrayAdapter<ToDo> {

        private final Activity context;
        ArrayList<ToDo> exp;

        public myExpense_Adapter(Activity context, ArrayList<ToDo> expp) {
            super(context, R.layout.expense_grid_item, expp);
            this.context = context;
            this.exp = expp;

        }

        /**
         * Inflates a fresh view on every call instead of reusing the recycled one, and runs the
         * four queries of getCountt on the calling thread each time a cell is bound.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent)
        {
            LayoutInflater inflater = context.getLayoutInflater();
            View rowView = inflater.inflate(R.layout.expense_grid_item, null, true);
            String counnt = getCountt(String.valueOf(exp.get(position).getMonth()), String.valueOf(exp.get(position).getYear()));
            // Indices: 0 and 1 half totals, 2 and 3 first-half submitted and approved, 4 and 5 the
            // same for the second half, 6 and 7 first-half approved and claimed, 8 and 9
            // second-half approved and claimed.
            final String[] vle = counnt.split(",");
            Log.d("inside", "," + exp.get(position).getMonth_str() + ",,," + counnt);
            LinearLayout linFirst = (LinearLayout) rowView.findViewById(R.id.linFirst);
            LinearLayout linSecond = (LinearLayout) rowView.findViewById(R.id.linSecond);
            TextView month_text = (TextView) rowView.findViewById(R.id.month_name);
            TextView amount_1st = (TextView) rowView.findViewById(R.id.amount_1st);
            TextView amount_2nd = (TextView) rowView.findViewById(R.id.amount_2nd);
            amount_1st.setText("Rs. " + vle[0]);
            amount_2nd.setText("Rs. " + vle[1]);
            month_text.setText(exp.get(position).getMonth_str());

            TextView appmt1 = (TextView) rowView.findViewById(R.id.appmt1);
            appmt1.setText("Approved amt Rs. " + vle[6]);
            TextView appmt2 = (TextView) rowView.findViewById(R.id.appmt2);
            appmt2.setText("Approved amt Rs. " + vle[8]);
            TextView claimamt1 = (TextView) rowView.findViewById(R.id.claimamt1);
            claimamt1.setText("Claimed amt Rs. " + vle[7]);
            TextView claimamt2 = (TextView) rowView.findViewById(R.id.claimamt2);
            claimamt2.setText("Claimed amt Rs. " + vle[9]);

            claimamt1.setVisibility(View.VISIBLE);
            claimamt2.setVisibility(View.VISIBLE);


            ImageView img_first = (ImageView) rowView.findViewById(R.id.imgFirst);
            ImageView img_second = (ImageView) rowView.findViewById(R.id.imgSecond);

            // Icon per half: submitted but not approved shows file_lock, submitted and approved
            // shows righte, neither shows file_pencil; approved without submitted matches no
            // branch and leaves the layout's default image.
            if (vle[2].equalsIgnoreCase("1") && vle[3].equalsIgnoreCase("0")) {
                img_first.setImageResource(R.drawable.file_lock);
            } else if (vle[2].equalsIgnoreCase("1") && vle[3].equalsIgnoreCase("1")) {
                img_first.setImageResource(R.drawable.righte);
            } else if (vle[2].equalsIgnoreCase("0") && vle[3].equalsIgnoreCase("0")) {
                img_first.setImageResource(R.drawable.file_pencil);
            }

            if (vle[4].equalsIgnoreCase("1") && vle[5].equalsIgnoreCase("0")) {
                img_second.setImageResource(R.drawable.file_lock);
            } else if (vle[4].equalsIgnoreCase("1") && vle[5].equalsIgnoreCase("1")) {
                img_second.setImageResource(R.drawable.righte);
            } else if (vle[4].equalsIgnoreCase("0") && vle[5].equalsIgnoreCase("0")) {
                img_second.setImageResource(R.drawable.file_pencil);
            }
            Log.d("month print", "," + exp.get(position).getMonth());

            // Year checks run after the flag checks and replace both icons; for 2016 and earlier
            // the claim lines are hidden too. The 2016 test does the same as the test for 2016 and
            // earlier.
            if (exp.get(position).getYear() == 2016)
            {
                img_first.setImageResource(R.drawable.righte);
                img_second.setImageResource(R.drawable.righte);
                claimamt1.setVisibility(View.GONE);
                claimamt2.setVisibility(View.GONE);
            }
            if (exp.get(position).getYear() <= 2016)
            {
                img_first.setImageResource(R.drawable.righte);
                img_second.setImageResource(R.drawable.righte);
                claimamt1.setVisibility(View.GONE);
                claimamt2.setVisibility(View.GONE);
            }
            // month is zero-based, so 7 covers January to August; these 2017 cells get righte
            // icons but keep their claim lines.
            if (exp.get(position).getMonth() <= 7 && exp.get(position).getYear() == 2017)
            {
                img_first.setImageResource(R.drawable.righte);
                img_second.setImageResource(R.drawable.righte);
                Log.d("monthstr", "," + exp.get(position).getMonth_str());
            }

            // Opens Half_summary for the first half of this cell's month, passing the zero-based
            // month, the year and both labels.
            linFirst.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Bundle args = new Bundle();
                    args.putInt("month", exp.get(position).getMonth());
                    args.putInt("half", 1);
                    args.putInt("year", exp.get(position).getYear());
                    args.putString("half_str", "1st half");
                    args.putString("month_str", exp.get(position).getMonth_str());
                    Log.d("checkMonth", "month_str " + exp.get(position).getMonth_str());
                    Fragment fragment = new Half_summary();
                    fragment.setHasOptionsMenu(true);


                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                    // set Fragmentclass Arguments

                    fragment.setArguments(args);
                    // add rather than replace keeps this fragment under the new one; the back
                    // stack entry lets Back return to the grid.
                    fragmentManager.beginTransaction().add(R.id.frame, fragment).addToBackStack("ex_half").commit();
                }
            });
            // Same as the first-half listener, with half 2 and the label "2nd half".
            linSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle args = new Bundle();
                    args.putInt("month", exp.get(position).getMonth());
                    args.putInt("half", 2);
                    args.putInt("year", exp.get(position).getYear());
                    args.putString("half_str", "2nd half");
                    args.putString("month_str", exp.get(position).getMonth_str());
                    Log.d("checkMonth", "month_str " + exp.get(position).getMonth_str());
                    Fragment fragment = new Half_summary();
                    fragment.setHasOptionsMenu(true);
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    // set Fragmentclass Arguments
                    fragment.setArguments(args);
                    fragmentManager.beginTransaction().add(R.id.frame, fragment).addToBackStack("ex_half").commit();
                }
            });

            return rowView;
        }
    }

    /**
     * Grid entry for one month: label, zero-based month, half number and its label, year and a
     * status value.
     */
    class ToDo
    {

        /**
         * Zero-based, as read from Calendar.MONTH in getData.
         */
        int month;
        int half;

        int year;
        /**
         * getData creates each entry with -1.
         */
        int status;

        public String getMonth_str() {

            return month_str;
        }

        public ToDo(String month_str, String half_str, int month, int half, int year, int status) {
            this.month_str = month_str;
            this.half_str = half_str;
            this.month = month;
            this.half = half;

            this.year = year;
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public void setMonth_str(String month_str) {
            this.month_str = month_str;
        }

        private String month_str;

        public String getHalf_str() {
            return half_str;

        }

        public void setHalf_str(String half_str) {
            this.half_str = half_str;
        }

        private String half_str;

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getHalf() {
            return half;
        }

        public void setHalf(int half) {
            this.half = half;
        }
    }
}
