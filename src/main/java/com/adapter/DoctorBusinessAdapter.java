/*
 * Binds a list of DoctorBusinessTodo items to a RecyclerView that mixes client rows (TEXT_MAIN)
 * with header rows (TEXT_HEAGER). Client rows show the name, city, speciality and an editable
 * amount with its value in words. Each edit is written back into the item and the total is
 * recomputed. The total goes either through an installed SetTotal callback or by summing every
 * amount into the TextView passed to the constructor. An amount of -1 means no amount: it is shown
 * blank and counted as 0. When enabled, each client row also lists other employees' amounts for
 * that client, taken from the item's map and excluding entries for the current user's empID.
 */
package com.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctorBusinessAdapter extends RecyclerView.Adapter {

    /**
     * Written only by calculatTotal, and only when no SetTotal callback is installed.
     */
    TextView total;
    Activity activity;
    ArrayList<DoctorBusinessTodo> doctorBusinessTodos;
    boolean isShowClientId;
    SharedPreferences sharedPreferences;
    /**
     * The "empID" preference, used in setDataDynamic to skip the current user's own entries.
     */
    String myempid;
    boolean isShowDynamicView;
    public DoctorBusinessAdapter(ArrayList<DoctorBusinessTodo> doctorToDos, Activity activity, TextView total,boolean isShowDynamicView) {
        this.activity = activity;
        this.doctorBusinessTodos = doctorToDos;
        this.total = total;
        sharedPreferences = activity.getSharedPreferences("MyPrefs", 0);
        myempid = sharedPreferences.getString("empID", null);
        this.isShowDynamicView = isShowDynamicView;
    }

    /**
     * Once set, calculatTotal hands all total work to this callback and leaves the total TextView
     * untouched.
     */
    SetTotal setTotal;

    public void setInterface(SetTotal setTotal) {
        this.setTotal = setTotal;
    }

    /**
     * When true, client rows show the id after the name, for example "City Clinic (#42)".
     */
    public void setShowClientId(boolean showClientId) {
        isShowClientId = showClientId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // create a new view
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);

        switch (viewType) {
            case DoctorBusinessTodo.TEXT_MAIN:
                // The rows are inflated without a parent, so they get no layout params from the
                // XML; lp is set explicitly to give full width and wrapped height.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_row_layout, null);
                v.setLayoutParams(lp);
                CustomeView view = new CustomeView(v);
                return view;
            case DoctorBusinessTodo.TEXT_HEAGER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_total_amt_row_layout, null);
                v.setLayoutParams(lp);
                header h = new header(v);
                return h;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // - get data from your itemsData at this position
        // - replace the contents of the view with that itemsData
        int viewType = getItemViewType(position);

        switch (viewType) {
            case DoctorBusinessTodo.TEXT_MAIN:
                // cast holder to CustomeView and set data
                if(isShowClientId) {
                    ((CustomeView) holder).dname.setText(doctorBusinessTodos.get(position).getClient_name()+" (#"+doctorBusinessTodos.get(position).getClient_id() +")");
                }else{
                    ((CustomeView) holder).dname.setText(doctorBusinessTodos.get(position).getClient_name());
                }

                ((CustomeView) holder).city.setText(doctorBusinessTodos.get(position).getcity());
                // Only null hides the speciality; an empty string still shows an empty, visible
                // line.
                if (doctorBusinessTodos.get(position).getSpeciality() != null) {
                     Log.d("specChange","adpt "+doctorBusinessTodos.get(position).getSpeciality());
                    ((CustomeView) holder).speciality_text.setText(doctorBusinessTodos.get(position).getSpeciality() + "");
                    ((CustomeView) holder).speciality_text.setVisibility(View.VISIBLE);
                } else {
                    ((CustomeView) holder).speciality_text.setVisibility(View.GONE);
                    Log.d("specChange","adpt gone");


                }
                // -1 clears both the amount and the words. Any other value shows the float's text
                // form, so 1500 appears as "1500.0".
                if(doctorBusinessTodos.get(position).getBusiness_amount() == -1)
                {
                    ((CustomeView) holder).amount.setText("");
                    ((CustomeView) holder).inwords.setText("");
                }

                else {
                    ((CustomeView) holder).amount.setText(doctorBusinessTodos.get(position).getBusiness_amount() + "");
                    String word = EnglishNumberToWords.convertToIndianCurrency(doctorBusinessTodos.get(position).getBusiness_amount() + "");
                    // The words are shown only if the converter's result is non-null, non-empty
                    // and not just "Rupees "; otherwise the line is cleared.
                    if (word != null && !word.equalsIgnoreCase("") && !word.equalsIgnoreCase("Rupees "))
                        ((CustomeView) holder).inwords.setText(word);
                    else
                        ((CustomeView) holder).inwords.setText("");
                }
                ((CustomeView) holder).amount.setEnabled(doctorBusinessTodos.get(position).isEditable());
                if(isShowDynamicView){
                    // The other-employee list is rebuilt on every bind of a client row.
                    setDataDynamic(position,((CustomeView) holder).lay_other_business);
                }
                break;
            case DoctorBusinessTodo.TEXT_HEAGER:
                ((header) holder).txtType.setText(doctorBusinessTodos.get(position).getClient_name());
                ((header) holder).tamt.setText(doctorBusinessTodos.get(position).getBusiness_amount() + "");
                break;
        }

    }
    /**
     * Looks up the client's entries by parsing client_id as an int (for example "42" becomes key
     * 42). The container is emptied first, so a recycled row never keeps the previous client's
     * entries. If there is no array, the container stays empty. Each entry adds one row showing
     * empname and amt.
     */
    private void setDataDynamic(int position,LinearLayout lay_other_businessint) {

        HashMap hashMap_business = doctorBusinessTodos.get(position).getHashMap_business();
        if(lay_other_businessint!= null)
            lay_other_businessint.removeAllViews();
        JSONArray othervalueJso = (JSONArray) hashMap_business.get(Integer.parseInt(doctorBusinessTodos.get(position).getClient_id()));
        if(othervalueJso == null) return;
        Log.d("clientamtJso",hashMap_business.get(Integer.parseInt(doctorBusinessTodos.get(position).getClient_id()))+"");

        for (int i = 0; i < othervalueJso.length(); i++) {
            try {
                JSONObject jsonObject = othervalueJso.getJSONObject(i);
                // Entries whose emp_id matches the user's empID, ignoring case, are skipped. An
                // entry that fails a JSON read drops into the catch and the loop moves on.
                if(!myempid.equalsIgnoreCase(jsonObject.getString("emp_id"))) {
                    View child_view_other = activity.getLayoutInflater().inflate(R.layout.other_amt_client_layout, null);
                    final TextView name = child_view_other.findViewById(R.id.name);
                    final TextView amt = child_view_other.findViewById(R.id.amt);
                    amt.setText( jsonObject.getString("amt")+"");
                    name.setText( jsonObject.getString("empname")+"");
                    lay_other_businessint.addView(child_view_other);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any view_type other than the two constants gives -1.
        switch (doctorBusinessTodos.get(position).getView_type()) {
            case DoctorBusinessTodo.TEXT_MAIN:

                return DoctorBusinessTodo.TEXT_MAIN;
            case DoctorBusinessTodo.TEXT_HEAGER:
                return DoctorBusinessTodo.TEXT_HEAGER;
        }
        return -1;
    }


    /**
     * The TextWatcher is attached once, when the holder is created. It writes to the item at
     * getAdapterPosition, so it always updates whichever item the holder is showing now.
     */
    public class CustomeView extends RecyclerView.ViewHolder {
        TextView dname, city,inwords,speciality_text;
        EditText amount;
        LinearLayout lay_other_business;

        public CustomeView(View itemView) {
            super(itemView);
            dname = (TextView) itemView.findViewById(R.id.dname);
            city = (TextView) itemView.findViewById(R.id.city);
            amount = (EditText) itemView.findViewById(R.id.amount);
            inwords = (TextView) itemView.findViewById(R.id.inwords);
            speciality_text = (TextView) itemView.findViewById(R.id.speciality_text);
            lay_other_business = (LinearLayout) itemView.findViewById(R.id.lay_other_business);

            // Binding also fires this watcher, because setText on amount triggers it. So each bind
            // stores the shown value again and recomputes the total.
            amount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String value = amount.getText().toString();
                    // Empty text or "-1" stores -1, clears the words and recomputes the total.
                    // Text that does not parse, such as "12a", returns early and leaves the stored
                    // amount and total unchanged. "250" stores 250.0, updates the words and
                    // recomputes the total.
                    if (!value.equalsIgnoreCase("") && !value.equalsIgnoreCase("-1")) {
                        // ignore input that is not a valid number
                        try {
                            Float.parseFloat(value);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            return;
                        }

                        doctorBusinessTodos.get(getAdapterPosition()).setBusiness_amount(Float.parseFloat(value));
                        String word = EnglishNumberToWords.convertToIndianCurrency(value);
                        if (word != null && !word.equalsIgnoreCase("") && !word.equalsIgnoreCase("Rupees "))
                            inwords.setText(word);
                        else
                            inwords.setText("");
                        calculatTotal();
                        return;
                    }
                    doctorBusinessTodos.get(getAdapterPosition()).setBusiness_amount(-1);
                    inwords.setText("");
                    calculatTotal();
                }
            });


        }
    }

    /**
     * Holder for header rows, showing a label and the total amount.
     */
    public static class header extends RecyclerView.ViewHolder {
        TextView txtType, tamt;

        public header(View itemView) {
            super(itemView);
            txtType = (TextView) itemView.findViewById(R.id.header);
            tamt = (TextView) itemView.findViewById(R.id.tamt);
        }
    }

    @Override
    public int getItemCount() {
        Log.w("getItemCount", "" + doctorBusinessTodos.size());
        return doctorBusinessTodos.size();
    }

    /**
     * The loop covers every item, header rows included, and counts -1 as 0. For example, 100, -1
     * and 250.5 give 350.5, which is shown rounded to two places.
     */
    private void calculatTotal() {
        if (setTotal != null) {
            setTotal.Calculate();
            return;
        }
        float total_amt = 0;
        for (int i = 0; i < doctorBusinessTodos.size(); i++) {
            JSONObject joClient = new JSONObject();
            try {
                joClient.put("client_id", doctorBusinessTodos.get(i).getClient_id());
                float amt = doctorBusinessTodos.get(i).getBusiness_amount();
                if(amt == -1)
                    amt = 0;
                total_amt += amt;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d("calaculate", total_amt + "");
        total.setText(round(total_amt, 2) + "");

    }
    /**
     * A negative decimalPlace throws IllegalArgumentException. The double is rounded HALF_UP at
     * the given scale and then turned into the nearest float, so 350.456 with 2 gives 350.46.
     */
    public static float round(double d, int decimalPlace) {
        if(decimalPlace < 0)
        {
            throw new IllegalArgumentException();
        }

        // Create an object BigDecimal and pass value as parameter
        BigDecimal bd = new BigDecimal(d);
        bd = bd.setScale(decimalPlace, RoundingMode.HALF_UP);

        // Returning value in float after rounding
        return bd.floatValue();
    }

    /**
     * Replaces the list reference and redraws every row, so later edits and totals use the items
     * in the new list.
     */
    public void filterList(ArrayList<DoctorBusinessTodo> filteredList) {
        doctorBusinessTodos = filteredList;
        notifyDataSetChanged();
    }

    /**
     * Lets the host compute the total itself instead of the adapter's own sum.
     */
    public interface SetTotal {
        void Calculate();
    }

}
