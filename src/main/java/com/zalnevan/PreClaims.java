/*
 * Lists expense entries that have a matching claim history row as cards, and on tap shows the tour
 * plan city, deviation and claim reason for that entry's date in a dialog. onCreateView reads the
 * joined rows once from the local database into ExpenseTodo objects, then closes the cursor and
 * database and hands the list to MyRecyclerAdapter_open. An empty result shows the cloud image
 * instead, and no adapter is set. The adapter only reads that list. Binding formats the date and
 * picks the TA/DA label and colours, while each holder's click listener runs a second query keyed
 * on the row's date string.
 */
package com.zalnevan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PreClaims extends Fragment {
    private RecyclerView mRecyclerView;
    private MyRecyclerAdapter_open adapter;
    /**
     * Filled only in onCreateView and passed by reference to the adapter, so the fragment and
     * adapter share the same rows.
     */
    private ArrayList<ExpenseTodo> arrayList;
    @Nullable @Override public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recyclerview_pre_claims, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.cardList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        ImageView cloud = (ImageView) view.findViewById(R.id.cloud);
        DataBaseHelper database2 = new DataBaseHelper(getActivity());
        SQLiteDatabase database = database2.getReadableDatabase();
        // Inner join: an expense appears once for each claim_history row whose expense_id equals
        // its expense_id_server. An expense with two history rows is listed twice, and one with
        // none is left out.
        String query = "SELECT nn.* From expense nn,claim_history mm where nn.expense_id_server=mm.expense_id";
        Cursor cursor = database.rawQuery(query, null);
        arrayList = new ArrayList<>();
        // moveToFirst returns false on an empty result, which skips the do-while and leaves the
        // list empty instead of reading from an empty cursor.
        if (cursor.moveToFirst()) {
            do {
                // The Range suppression silences the lint check on getColumnIndex, which returns
                // -1 when a column name is absent from the result.
                @SuppressLint("Range") String Head = cursor.getString(cursor.getColumnIndex("head"));
                @SuppressLint("Range") String Head_id = cursor.getString(cursor.getColumnIndex("head_id"));
                @SuppressLint("Range") String Date = cursor.getString(cursor.getColumnIndex("date"));
                @SuppressLint("Range") String Amount = cursor.getString(cursor.getColumnIndex("amount"));
                // The kms column goes into the constructor's app argument, which the constructor
                // stores as distance_from_server_TA.
                @SuppressLint("Range") String App = cursor.getString(cursor.getColumnIndex("kms"));
                @SuppressLint("Range") String Is_app = cursor.getString(cursor.getColumnIndex("is_approved"));
                @SuppressLint("Range") String Expense_id = cursor.getString(cursor.getColumnIndex("expense_id_server"));
                @SuppressLint("Range") String row_id = cursor.getString(cursor.getColumnIndex("id"));
                @SuppressLint("Range") String Remark = cursor.getString(cursor.getColumnIndex("remark"));
                @SuppressLint("Range") String Start_loc = cursor.getString(cursor.getColumnIndex("start_loc"));
                @SuppressLint("Range") String End_loc = cursor.getString(cursor.getColumnIndex("end_loc"));
                @SuppressLint("Range") String updated_kms_TA = cursor.getString(cursor.getColumnIndex("updated_kms_TA"));
                // The updated amount and updated kms are passed to the constructor in that order,
                // filling amount_updated and then distance_updated.
                @SuppressLint("Range") String update_amt_TA = cursor.getString(cursor.getColumnIndex("updated_amt_TA"));
                @SuppressLint("Range") String reason_claim = cursor.getString(cursor.getColumnIndex("claim_reason"));
                ExpenseTodo expenseTodo = new ExpenseTodo(Head, Head_id, Date, Amount, App, Is_app, Expense_id, row_id, Remark, Start_loc, End_loc, update_amt_TA, updated_kms_TA, reason_claim);
                arrayList.add(expenseTodo);
            } while (cursor.moveToNext());
        }
        // Closing here is possible because every needed column has already been copied into
        // ExpenseTodo strings before the adapter is built.
        cursor.close();
        database.close();
        // With no rows, the RecyclerView gets no adapter at all and only the cloud image is
        // visible.
        if (arrayList.size() > 0) {
            cloud.setVisibility(View.GONE);
            adapter = new MyRecyclerAdapter_open(getActivity(), arrayList);
            mRecyclerView.setAdapter(adapter);
        }
        else
        {
            cloud.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Holds one expense row as strings. is_supervisor_approved, is_admin_approved and file_path
     * are not set by the constructor, so they stay null unless their setters are called.
     */
    class ExpenseTodo {

        String Head;
        String Head_id;
        String date;
        String Amount;
        String distance_from_server_TA;
        String is_supervisor_approved;
        String is_admin_approved;
        String Is_app;
        String Expense_id;
        String row_id;
        String Remark;
        String file_path;
        String start_loc;
        String end_loc;
        String amount_updated;
        String distance_updated;
        String amount_from_server_TA;
        String reason_claim;

        public String getReason_claim() {
            return reason_claim;
        }

        public void setReason_claim(String reason_claim) {
            this.reason_claim = reason_claim;
        }

        public String getAmount_updated() {
            return amount_updated;
        }

        public void setAmount_updated(String amount_updated) {
            this.amount_updated = amount_updated;
        }

        public String getDistance_updated() {
            return distance_updated;
        }

        public void setDistance_updated(String distance_updated) {
            this.distance_updated = distance_updated;
        }

        public String getIs_admin_approved() {
            return is_admin_approved;
        }

        public void setIs_admin_approved(String is_admin_approved) {
            this.is_admin_approved = is_admin_approved;
        }

        public String getDistance_from_server_TA() {
            return distance_from_server_TA;
        }

        public void setDistance_from_server_TA(String distance_from_server_TA) {
            this.distance_from_server_TA = distance_from_server_TA;
        }

        public String getIs_supervisor_approved() {
            return is_supervisor_approved;
        }

        public void setIs_supervisor_approved(String is_supervisor_approved) {
            this.is_supervisor_approved = is_supervisor_approved;
        }

        public String getStart_loc() {
            return start_loc;
        }

        public void setStart_loc(String start_loc) {
            this.start_loc = start_loc;
        }

        public String getEnd_loc() {
            return end_loc;
        }

        public void setEnd_loc(String end_loc) {
            this.end_loc = end_loc;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public String getFile_path() {
            return file_path;
        }

        public void setFile_path(String file_path) {
            this.file_path = file_path;
        }

        public String getIs_app() {
            return Is_app;
        }

        public void setIs_app(String is_app) {
            Is_app = is_app;
        }

        public String getRow_id() {
            return row_id;
        }

        public void setRow_id(String row_id) {
            this.row_id = row_id;
        }

        public String getHead_id() {
            return Head_id;
        }

        public void setHead_id(String head_id) {
            Head_id = head_id;
        }

        public String getExpense_id() {
            return Expense_id;
        }

        public void setExpense_id(String expense_id) {
            Expense_id = expense_id;
        }

        /**
         * Arguments map to fields by position, not by name. app fills distance_from_server_TA, and
         * the last three arguments fill amount_updated, distance_updated and reason_claim.
         */
        public ExpenseTodo(String head, String head_id, String date, String amount, String app, String is_app, String expense_id, String row_id, String remark, String start_loc, String end_loc, String amount_updated, String distance_updated, String reason_claim) {
            this.Head = head;
            this.Head_id = head_id;
            this.date = date;
            this.Amount = amount;
            this.distance_from_server_TA = app;
            this.Is_app = is_app;
            this.Expense_id = expense_id;
            this.row_id = row_id;
            Remark = remark;
            this.start_loc = start_loc;
            this.end_loc = end_loc;
            this.amount_updated = amount_updated;
            this.distance_updated = distance_updated;
            this.reason_claim = reason_claim;
        }

        public String getHead() {
            return Head;
        }

        public void setHead(String head) {
            this.Head = head;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String amount) {
            this.Amount = amount;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
    /**
     * Reads the list it is given without copying it. getItemCount treats a null list as empty, and
     * the Context argument is not stored.
     */
    public class MyRecyclerAdapter_open extends RecyclerView.Adapter<MyRecyclerAdapter_open.CustomViewHolder> {
        ArrayList<ExpenseTodo> arrayList;
        public MyRecyclerAdapter_open(Context main, ArrayList<ExpenseTodo> persons) {
            this.arrayList = persons;
        }
        @Override public int getItemCount() {
            return (arrayList != null) ? arrayList.size() : 0;
        }

        @Override public void onBindViewHolder(CustomViewHolder customViewHolder, final int i) {
            // Claimed shows the updated amount, and Orignal shows the amount column. A null value
            // is concatenated as the text null.
            customViewHolder.amount_claim.setText("Claimed :"+arrayList.get(i).getAmount_updated());
            customViewHolder.orignalamt.setText("Orignal :"+arrayList.get(i).getAmount());
            String date_created = arrayList.get(i).getDate();
            // Both formatters are built on every bind. The stored yyyy-MM-dd text is reparsed into
            // day, short English month, a space-comma and the year; for example, day 07 of month
            // 03 prints as 07 Mar followed by the year.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            @SuppressLint("SimpleDateFormat") SimpleDateFormat formate_yyy = new SimpleDateFormat("dd MMM ,yyyy", Locale.ENGLISH);
            try {
                String converted_date = formate_yyy.format(formateDate.parse(date_created));
                customViewHolder.amount_main.setText(converted_date);
            } catch (ParseException e) {
                e.printStackTrace();
                customViewHolder.amount_main.setText("" + arrayList.get(i).getDate());
            }
            // head id -1 marks a travel allowance entry, anything else a daily allowance
            if (arrayList.get(i).getHead_id().equalsIgnoreCase("-1")) {
                customViewHolder.head.setText("TA");
            } else {
                customViewHolder.head.setText("DA");
            }
            // Only the text 1, compared ignoring case, counts as approved. Every other value takes
            // the second background and text colour pair.
            if (arrayList.get(i).getIs_app().equalsIgnoreCase("1")) {
                customViewHolder.color_app.setBackgroundResource(R.color.statusBAr);
                customViewHolder.amount_claim.setTextColor(Color.parseColor("#42a15c"));

            }
            else
            {
                customViewHolder.color_app.setBackgroundResource(R.color.Red);
                customViewHolder.amount_claim.setTextColor(Color.parseColor("#FF0000"));

            }
        }
        @Override public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The view is inflated with a null parent, so the XML root's layout params are not
            // applied. The params are set explicitly below to full width and wrap-content height.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_for_pre_expense_claims, null);
            CustomViewHolder viewHolder = new CustomViewHolder(view);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return viewHolder;
        }

        // View lookup cache
        public class CustomViewHolder extends RecyclerView.ViewHolder {
            TextView head;
            TextView amount_main;
            TextView orignalamt;
            TextView amount_claim;
            /**
             * The strip whose background resource signals the approval state chosen in
             * onBindViewHolder.
             */
            LinearLayout color_app;

            public CustomViewHolder(View view) {
                super(view);
                head = (TextView) view.findViewById(R.id.txtid);
                amount_main = (TextView) view.findViewById(R.id.Date);
                amount_claim = (TextView) view.findViewById(R.id.claimamt);
                color_app = (LinearLayout) view.findViewById(R.id.txtapp);
                orignalamt=(TextView)view.findViewById(R.id.orignalamt);

                // getAdapterPosition is read when the click happens, so the listener follows
                // whichever row this recycled holder currently shows.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        String date=arrayList.get(getAdapterPosition()).getDate();
                        // Matches tour_plan rows whose visit_date equals the expense's stored date
                        // string exactly. The date is passed as a bound argument.
                        String query = "Select * from tour_plan where visit_date=?";
                        DataBaseHelper database2 = new DataBaseHelper(getActivity());
                        SQLiteDatabase database = database2.getReadableDatabase();
                        Cursor cursor = database.rawQuery(query, new String[]{date});
                        String city=null;
                        String deviation=null;

                        // When several rows match, each pass overwrites city and deviation, so the
                        // dialog shows the values from the last row.
                        if (cursor.moveToFirst()) {
                            do {
                                city = cursor.getString(cursor.getColumnIndex("city"));
                                deviation = cursor.getString(cursor.getColumnIndex("deviation"));
                            }while(cursor.moveToNext());


                        }
                        // The dialog has no title bar and spans the full width. Its child views
                        // are looked up after show, once setContentView has created them.
                        final Dialog dia = new Dialog(getActivity());
                        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dia.setContentView(R.layout.pop_show_pre_claims_detail);
                        dia.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        dia.show();
                        TextView tpvalue=(TextView)dia.findViewById(R.id.tpValue);
                        TextView dviationvalue=(TextView)dia.findViewById(R.id.deviationValue);
                        TextView claimReason=(TextView)dia.findViewById(R.id.calimReasonValue);
                        Button ok=(Button)dia.findViewById(R.id.ok);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancelling closes the dialog, and nothing else depends on the
                                // button.
                                dia.cancel();
                            }
                        });

                        try{
                        // A literal null string is shown as a bare colon. If no tour_plan row
                        // matched, city is still null, the call throws, and the empty catch leaves
                        // the field with its layout text.
                        if (!city.equalsIgnoreCase("null")) {
                            tpvalue.setText(": " + city);
                        } else {
                            tpvalue.setText(":");
                        }
                        } catch (Exception e) {
                        }

                        try{
                        // Same handling as city. A missing deviation leaves the layout text, and a
                        // literal null string gives a bare colon.
                        if (!deviation.equalsIgnoreCase("null")) {
                            dviationvalue.setText(": " + deviation);
                        } else {
                            dviationvalue.setText(":");
                        }
                        } catch (Exception e) {
                        }
                        try {

                            // The claim reason is read again for the position at click time. A
                            // null reason is concatenated as : null.
                            claimReason.setText(": "+arrayList.get(getAdapterPosition()).getReason_claim());
                        } catch (Exception e) {
                        }
                    }
                });
            }

        }
    }
}
