/*
 * Lists report rows as a name beside a visit count, and when a non-zero count is tapped it opens a
 * dialog that lays out one card per visit from that row's JSON payload. onCreateViewHolder
 * inflates each row, onBindViewHolder fills the name and count from reportPoJos, and the click
 * listener in CustomViewHolder looks up the same list by the holder's current position before
 * calling openVisitDetails. openVisitDetails builds every card in code, choosing per visit between
 * a plain feedback array and a post-call analysis object, and hands product lists to
 * addDataTolayout. The Activity in mContext supplies the dialog, every created view and all colour
 * and boolean resources.
 */
package com.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Report_view_holder extends RecyclerView.Adapter<Report_view_holder.CustomViewHolder> {

    Activity mContext;
    /**
     * Indexed by adapter position both when binding and when a count is tapped, so item order here
     * is the on-screen order.
     */
    ArrayList<ReportPoJo> reportPoJos;
    String final_date;

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent drops the row's XML layout params, so the next line sets
        // them explicitly; without it the row would not stretch to the list's width.
        View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_count_row_layout,
                null);
        v2.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        CustomViewHolder vh = new CustomViewHolder(v2);
        return vh;
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that list only show after the
     * adapter is notified.
     */
    public Report_view_holder(Activity context, ArrayList<ReportPoJo> reportPoJos, String final_date) {
        this.mContext = context;
        this.reportPoJos = reportPoJos;
        this.final_date = final_date;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        holder.DrName.setText(reportPoJos.get(position).getName());
        // Concatenating with an empty string turns the count into text; a bare int passed to
        // setText would be read as a string resource id instead.
        holder.countt.setText(reportPoJos.get(position).getCount() + "");

    }

    /**
     * Builds and shows the visit dialog. A numResults of "0" only shows a toast and the dialog is
     * never shown; otherwise each entry of results becomes a white card added to linMain, and the
     * dialog is shown after all cards are built. A JSONException anywhere in the loop skips
     * show(), so no dialog appears.
     */
    private void openVisitDetails(JSONObject jsonObject, String name) {
        Log.d("selected",jsonObject.toString());
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_last_five_visit);
        LinearLayout linMain = (LinearLayout) dialog.findViewById(R.id.linMain);

        TextView doc_Name = (TextView) dialog.findViewById(R.id.doc_name);
        doc_Name.setText(name);

        Button ok = (Button) dialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        try {
            // getString coerces a numeric 0 to "0" as well, so both forms match; a missing key
            // throws and lands in the outer catch.
            if (jsonObject.getString("numResults").equalsIgnoreCase("0")) {
                Toast.makeText(mContext, "Doctor has not been visited yet", Toast.LENGTH_LONG).show();
            } else {
                JSONArray jsonArray = jsonObject.getJSONArray("results");

                // The isTablet boolean resource picks the base text size: 18 on tablets, 14
                // otherwise.
                boolean isTablet = mContext.getResources().getBoolean(R.bool.isTablet);
                for (int i = 0; i < jsonArray.length(); i++) {
                    int fontSize = 14;
                    if (isTablet) {
                        fontSize = 18;
                    }

                    LinearLayout linLayout = new LinearLayout(mContext);
                    linLayout.setPadding(10, 5, 5, 10);
                    LinearLayout.LayoutParams linMainLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The 20px bottom margin keeps consecutive visit cards visibly apart inside
                    // linMain.
                    linMainLayout.setMargins(0, 0, 0, 20);
                    linLayout.setLayoutParams(linMainLayout);
                    linLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    linLayout.setOrientation(LinearLayout.VERTICAL);

                    JSONObject obj = jsonArray.getJSONObject(i);

                    TextView empname = new TextView(mContext);
                    empname.setText("Employee Name" + " : " + obj.getString("empnames"));
                    empname.setTextColor(mContext.getResources().getColor(R.color.light_grey_text));
                    empname.setPadding(0, 0, 0, 10);
                    empname.setTextSize(fontSize);
                    linLayout.addView(empname);

                    TextView tv = new TextView(mContext);
                    tv.setText("Visit Date" + " : " + DataBaseHelper.convert_date_yyyy_MM_dd(obj.getString("start_date")));
                    tv.setPadding(0, 0, 0, 10);
                    tv.setTextColor(mContext.getResources().getColor(R.color.light_grey_text));
                    tv.setTextSize(fontSize);
                    linLayout.addView(tv);

                    // Both an empty string and "0" mean there was no companion, and the companion
                    // row is skipped; any other value is printed as it arrives.
                    String usersId = obj.getString("accompaniedby");
                    if (usersId != null && !usersId.equalsIgnoreCase("") && !usersId.equalsIgnoreCase("0")) {
                        TextView mr_name = new TextView(mContext);
                        mr_name.setText("Accompanied by" + " : " + obj.getString("accompaniedby"));
                        mr_name.setPadding(0, 0, 0, 10);
                        mr_name.setTextColor(mContext.getResources().getColor(R.color.light_grey_text));
                        mr_name.setTextSize(fontSize);
                        linLayout.addView(mr_name);
                    }
                    TextView tv1 = new TextView(mContext);
                    tv1.setText("Feedback");
                    tv1.setPadding(0, 0, 0, 10);
                    tv1.setTextColor(mContext.getResources().getColor(R.color.light_grey_text));
                    tv1.setTextSize(fontSize);

                    LinearLayout feedbackNewLayout = new LinearLayout(mContext);

                    ViewGroup.LayoutParams feedbackParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    feedbackNewLayout.setLayoutParams(feedbackParams);
                    feedbackNewLayout.setOrientation(LinearLayout.VERTICAL);

                    // With no post_call_analysis key, or a value of "" or "0", the visit falls
                    // back to the older feedback array; any other value is parsed as a JSON object
                    // in the else branch.
                    String post_data = null;
                    if (obj.has("post_call_analysis")){
                        post_data = obj.getString("post_call_analysis");
                    }
                    if (post_data == null || post_data.equalsIgnoreCase("0") || post_data.equalsIgnoreCase("")) {
                        // The feedback field holds a JSON array as a string, so it is parsed again
                        // here; each element is an object whose keys become "key : value" rows.
                        String s = obj.getString("feedback");
                        JSONArray feedbackArray = new JSONArray(s);


                        for (int k = 0; k < feedbackArray.length(); k++) {
                            JSONObject k_th_obj = feedbackArray.getJSONObject(k);
                            Iterator<String> keys = k_th_obj.keys();

                            while (keys.hasNext()) {
                                LinearLayout linLayout1 = new LinearLayout(mContext);
                                linLayout1.setOrientation(LinearLayout.HORIZONTAL);
                                String key = keys.next();
                                String val = k_th_obj.get(key).toString();

                                TextView k_tv = new TextView(mContext);
                                k_tv.setText(key + " : ");
                                // The "Other Notes" key is shown under the label Client's Feedback
                                // rather than its raw name.
                                if(key.equalsIgnoreCase("Other Notes")){
                                    k_tv.setText("Client's Feedback : ");
                                }
                                k_tv.setTextColor(mContext.getResources().getColor(R.color.light_grey_text));
                                k_tv.setPadding(0, 0, 0, 10);

                                TextView v_tv = new TextView(mContext);
                                v_tv.setText(val);
                                v_tv.setPadding(0, 0, 0, 10);
                                try {
                                    // This question's key and value are left out, but the empty
                                    // horizontal row is still appended to feedbackNewLayout
                                    // further down.
                                    if(!key.equalsIgnoreCase("Was the doctor ready for trial?")){
                                        linLayout1.addView(k_tv);
                                        linLayout1.addView(v_tv);
                                    }

                                } catch (Exception e) {
                                }


                                // Only tablets set sizes here, raising them to 20; on phones the
                                // key and value views keep the default TextView size, not the 14
                                // used elsewhere in the card.
                                if (isTablet) {
                                    empname.setTextSize(20);
                                    tv.setTextSize(20);
                                    tv1.setTextSize(20);
                                    k_tv.setTextSize(20);
                                    v_tv.setTextSize(20);
                                }
                                feedbackNewLayout.addView(linLayout1);
                            }

                        }
                    } else {
                        try {
                            Log.d("dataPost",post_data);
                            // If this parse fails, the catch below skips the whole branch, so the
                            // card keeps only its name, date and companion rows.
                            JSONObject post_call = new JSONObject(post_data);

                            //call objective
                            TextView objective = new TextView(mContext);
                            // The objective name and remark come from the visit object itself, not
                            // from the post-call analysis.
                            objective.setText("Call Objective"+" : "+ obj.getString("objective_name"));
                            objective.setTextColor(mContext.getResources().getColor(R.color.light_grey_text));
                            objective.setPadding(0, 0, 0, 10);
                            objective.setTextSize(fontSize);
                            linLayout.addView(objective);

                            TextView objectiveRemark = new TextView(mContext);
                            objectiveRemark.setText("Call Objective Remark"+" : "+ obj.getString("objective_remark"));
                            objectiveRemark.setTextColor(mContext.getResources().getColor(R.color.light_grey_text));
                            objectiveRemark.setPadding(0, 0, 0, 10);
                            objectiveRemark.setTextSize(fontSize);
                            linLayout.addView(objectiveRemark);

                            // Flattens the analysis into string values; nested arrays become their
                            // JSON text, which addDataTolayout parses again.
                            HashMap<String, String> hashMap = new HashMap<>();
                            try {
                                Iterator<String> iter = post_call.keys();
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    if (hashMap.containsKey(key)) {

                                    } else {
                                        hashMap.put(key, post_call.get(key).toString());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Two separate passes fix the order regardless of HashMap iteration:
                            // the promoted block always comes before the prescribed blocks, and
                            // the key match ignores case.
                            for (Map.Entry<String, String> entry1 : hashMap.entrySet()) {
                                if (entry1.getKey().equalsIgnoreCase("promoted")) {
                                    String name_add = "Promoted Products";
                                    addDataTolayout(name_add, entry1,false,"",feedbackNewLayout);
                                }
                            }
                            for (Map.Entry<String, String> entry1 : hashMap.entrySet()) {
                                if (entry1.getKey().equalsIgnoreCase("prescribed")) {
                                    String name_add = "Prescribing Products";
                                    addDataTolayout(name_add, entry1,false,"",feedbackNewLayout);
                                    // The same prescribed entry is rendered twice: once as the
                                    // full list and once filtered to items flagged is_top_five.
                                    addDataTolayout("Top 5 Products", entry1,true,"",feedbackNewLayout);
                                }
                            }
                            // add other notes
                            TextView notesView = new TextView(mContext);
                            // This lookup is case-sensitive, unlike the ones above; a missing key
                            // yields null, which string concatenation prints as the word null.
                            String s = hashMap.get("Other Notes");
                            notesView.setText("Client's Feedback: " + s);
                            notesView.setTextColor(mContext.getResources().getColor(R.color.light_grey_text));
                            notesView.setPadding(0, 0, 0, 10);
                            notesView.setTextSize(fontSize);
                            // Objective, remark and notes go straight onto the card, while product
                            // lists sit in feedbackNewLayout, which is appended last, so on screen
                            // the notes come before the product lists.
                            linLayout.addView(notesView);

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    linLayout.addView(feedbackNewLayout);
                    linMain.addView(linLayout);
                }

                // Reached only when numResults is not "0" and every visit parsed without a
                // JSONException.
                dialog.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Widens the dialog window to the screen's width; this also runs in the toast-only case,
        // where the dialog is never shown.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
    }

    /**
     * Adds a heading and a comma-joined list of drug_name values for one analysis entry. Example
     * value
     * [{"drug_name":"A","is_top_five":true},{"drug_name":"B","is_top_five":false},{"drug_name":"C","is_top_five":true}]
     * gives "A,B,C", or "A,C" when isTopFive is set. A null, empty or empty-array value returns
     * before anything is added, so no heading appears.
     */
    private void addDataTolayout(String namePrescribing, Map.Entry<String, String> entry,boolean isTopFive,String accompaniedBy, LinearLayout feedbackNewLayout) {
        boolean isTablet = mContext.getResources().getBoolean(R.bool.isTablet);
        int fontSize = 14;
        if (isTablet){
            fontSize = 18;
        }
        LinearLayout productsLayout = new LinearLayout(mContext);
        productsLayout.setOrientation(LinearLayout.VERTICAL);
        productsLayout.setPadding(0,0,0,10);
        LinearLayout.LayoutParams prodLayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        productsLayout.setLayoutParams(prodLayoutParam);

        String value = entry.getValue();
        if(value == null  || value.equalsIgnoreCase("")){
            return;
        }

        StringBuilder builder = new StringBuilder();
        try {
            JSONArray jsonArray = new JSONArray(value);
            if(jsonArray.length() == 0){
                return;
            }
            for(int k=0;k<jsonArray.length();k++){
                JSONObject jsonObject = jsonArray.getJSONObject(k);
                if(isTopFive){
                    // A comma is written only once the builder already holds a name, so the list
                    // never starts with a separator; with isTopFive set and no flagged items, the
                    // heading still shows above empty text.
                    if(builder.length() == 0){
                        if(jsonObject.getBoolean("is_top_five")){
                            builder.append(jsonObject.getString("drug_name"));
                        }
                    }else{
                        if(jsonObject.getBoolean("is_top_five")){
                            builder.append(",");
                            builder.append(jsonObject.getString("drug_name"));
                        }
                    }
                }else{
                    if(builder.length() == 0){
                        builder.append(jsonObject.getString("drug_name"));
                    }else{
                        builder.append(",");
                        builder.append(jsonObject.getString("drug_name"));
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setText(namePrescribing);
        textView.setTextColor(mContext.getResources().getColor(R.color.light_grey_text));
        textView.setPadding(0,2,2,2);
        textView.setTextSize(fontSize);
        productsLayout.addView(textView);

        TextView textValue = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        textValue.setText(builder.toString());
        textValue.setPadding(0,2,2,2);
        textValue.setTextSize(fontSize);
        productsLayout.addView(textValue);

        feedbackNewLayout.addView(productsLayout);
    }

    @Override
    public int getItemCount() {
        // One row per report item, and the same list backs both binding and the click lookup.
        return reportPoJos.size();
    }

    private void getDataforClient(String final_date, String clientName) {

    }

    /**
     * Looks up usernames for a comma-separated list of employee ids spliced into the IN clause;
     * group_concat returns a single row, so ids "3,7" yield one comma-joined string of the
     * matching usernames. No match gives a NULL aggregate, which is mapped to "0", the same "none"
     * marker that openVisitDetails checks for.
     */
    private String getMrNameById(String usersId, SQLiteDatabase db) {
        String mrname = "0";
        Cursor cursor = db.rawQuery("SELECT group_concat(username) as uname FROM all_mrs where emp_id IN("+usersId+")", null);
        if (cursor.moveToFirst()){
            do{
                mrname = cursor.getString(cursor.getColumnIndex("uname"));

            }while(cursor.moveToNext());
        }
        if(mrname == null || mrname.equalsIgnoreCase("")){
            return "0";
        }else{
            Log.d("accBy",mrname);
            return mrname;
        }

    }

    /**
     * Holds the name and count views of one row; only the count view responds to taps.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        protected TextView DrName, countt;

        public CustomViewHolder(final View itemView) {
            super(itemView);

            DrName = (TextView) itemView.findViewById(R.id.name);
            countt = (TextView) itemView.findViewById(R.id.countt);

            countt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it follows the row after inserts or
                    // moves; a count of zero ignores the tap, so the dialog's numResults check is
                    // a second guard.
                    if (reportPoJos.get(getAbsoluteAdapterPosition()).getCount() == 0) {
                        return;
                    }
                    // Passes the row's visit payload and the name shown in the dialog header.
                    openVisitDetails(reportPoJos.get(getAbsoluteAdapterPosition()).getJsonArrayVisits(),
                            reportPoJos.get(getAbsoluteAdapterPosition()).getName());
                }
            });

        }
    }
}
