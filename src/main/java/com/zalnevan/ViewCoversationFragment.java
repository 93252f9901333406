/*
 * Fetches a client's recent visits from a remote JSON service the first time this fragment becomes
 * visible, and shows each visit as a card in a RecyclerView. onCreateView reads the client id from
 * the host activity's intent extras and the database name and user fields from the "MyPrefs"
 * shared preferences. setUserVisibleHint then starts getLastFiveVisit once: its background step
 * posts the database name and client id, and its post-execute step parses the results into
 * conversationToDo items for MyRecyclerAdapter_open. While binding a card, the adapter parses that
 * visit's post_call_analysis JSON and appends product blocks built by addDataTolayout.
 * onPostExecute uses the views and values that onCreateView sets, so the task relies on that
 * having run first.
 */
package com.zalnevan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.zenlavex.ServiceHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ViewCoversationFragment extends Fragment {
    String Db_Name, User_Id, User_Name, emp_id;
    ListView lst;
    /**
     * Visits parsed by onPostExecute are appended here, and the adapter is given this same list
     * object; it is never cleared, so the single-load flag is what keeps it from filling twice.
     */
    ArrayList<conversationToDo> convToDo = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private MyRecyclerAdapter_open adapter;
    ImageView cloud;
    /**
     * Set once the first load has started, so later visibility changes never trigger another
     * request for this fragment instance.
     */
    boolean _areLecturesLoaded = false;
    String date_for_database_rem;
    /**
     * Taken from the "DR.id" intent extra and sent as client_id; it stays null when the activity
     * was started without extras.
     */
    String DrId;
    int color;

    public ViewCoversationFragment() {
    }

    public ViewCoversationFragment(int color) {
        this.color = color;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container.
        View view = inflater.inflate(R.layout.recycler_for_convresation, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.cardList);
        cloud = (ImageView) view.findViewById(R.id.cloud);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The client id comes from the hosting activity's intent, not from fragment arguments, so
        // every fragment in that activity sees the same id.
        Bundle bd = getActivity().getIntent().getExtras();
        if (bd != null) {
            DrId = bd.getString("DR.id");
        }
        Log.d("Dr id", DrId + "");

        // Each value is null when its key is absent from the preferences.
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Db_Name = sharedpreferences.getString("dbname", null);
        User_Id = sharedpreferences.getString("userId", null);
        User_Name = sharedpreferences.getString("username", null);
        emp_id = sharedpreferences.getString("empID", null);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Loads only on the first transition to visible; the flag is set right after loadData
        // returns, while the request is still running in the background.
        if (isVisibleToUser && !_areLecturesLoaded) {

            loadData();
            _areLecturesLoaded = true;
        }
    }

    private void loadData() {
        // From Honeycomb on, execute() runs tasks one after another on a single serial executor,
        // so the thread pool is used to keep this request from waiting behind other AsyncTasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            new getLastFiveVisit().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            new getLastFiveVisit().execute();
    }

    /**
     * Shows a blocking progress dialog, posts the request off the main thread, then fills the list
     * and adapter on the main thread.
     */
    public class getLastFiveVisit extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by the user; only onPostExecute dismisses it.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getActivity().getResources().getString(R.string.loderstring));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            // The endpoint path is appended to LoginActivity.BaseUrl, so the base URL must end
            // with a separator.
            String url = LoginActivity.BaseUrl + "setting/lastfivevisits/format/json";
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("dbname", Db_Name));
            params.add(new BasicNameValuePair("client_id", DrId));
            params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));///service key
            ServiceHandler jsonParser = new ServiceHandler();
            // The raw response string is returned unchanged and parsed in onPostExecute.
            String json = jsonParser.Postdata(url, params, getActivity());
            Log.d("resposnselast", json);
            return json;
        }

        @Override
        protected void onPostExecute(String json) {
            // The dialog is dismissed before parsing so it closes even when the response cannot be
            // parsed.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            try {
                JSONObject obj = new JSONObject(json);
                // Results are read only when numResults is positive; with numResults 0 nothing
                // changes, and the cloud image keeps whatever visibility the layout gives it. If
                // numResults is, say, 3 but "results" is an empty array, the list stays empty and
                // the cloud is shown.
                if (obj.getInt("numResults") > 0) {
                    JSONArray jsonArray = obj.getJSONArray("results");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject js = jsonArray.getJSONObject(i);

                        // Each result maps to a visit with empty conversation text and admin note,
                        // color and id "0", date from start_date, and the raw post_call_analysis
                        // JSON string kept for the adapter to parse per card. A missing key throws
                        // and skips the adapter step, though items added before it stay in
                        // convToDo.
                        String post_call_analysis = js.getString("post_call_analysis");
                        conversationToDo cnv = new conversationToDo("", "0", js.getString("start_date"), "0", "", js.getString("objective_name"), js.getString("objective_remark"), post_call_analysis,js.getString("empnames"),js.getString("accompaniedby"));
                        convToDo.add(cnv);
                    }
                    Log.d("conversaSize", "SIZE " + convToDo.size());
                    if (convToDo.size() > 0) {
                        Log.d("admin", "admin  size" + convToDo.size());
                        adapter = new MyRecyclerAdapter_open(getActivity(), convToDo);
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        cloud.setVisibility(View.VISIBLE);
                    }
                }

            } catch (Exception e) {
                // Invalid JSON or a missing key is only logged, leaving the list without an
                // adapter.
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds one visit as plain strings; only the ten-argument constructor is used by this
     * fragment.
     */
    class conversationToDo {
        String conver_text, color, date, id, admin_note, call_objective, call_objective_remark, post_call_analysis ,empname,accompanied_by;

        public String getAdmin_note() {
            return admin_note;
        }

        public void setAdmin_note(String admin_note) {
            this.admin_note = admin_note;
        }

        /**
         * Leaves call objective, remark, post-call analysis, employee name and accompanied-by
         * null.
         */
        public conversationToDo(String conver_text, String color, String date, String id, String admin_note) {
            this.conver_text = conver_text;
            this.color = color;
            this.date = date;
            this.id = id;
            this.admin_note = admin_note;
        }

        public String getDate() {

            return date;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getConver_text() {
            return conver_text;
        }

        public void setConver_text(String conver_text) {
            this.conver_text = conver_text;
        }

        public String getColor() {
            return color;
        }

        public String getEmpname() {
            return empname;
        }

        public void setEmpname(String empname) {
            this.empname = empname;
        }

        public String getCall_objective() {
            return call_objective;
        }

        public void setCall_objective(String call_objective) {
            this.call_objective = call_objective;
        }

        public String getCall_objective_remark() {
            return call_objective_remark;
        }

        public void setCall_objective_remark(String call_objective_remark) {
            this.call_objective_remark = call_objective_remark;
        }

        public String getPost_call_analysis() {
            return post_call_analysis;
        }

        public void setPost_call_analysis(String post_call_analysis) {
            this.post_call_analysis = post_call_analysis;
        }

        public void setColor(String color) {
            this.color = color;
        }


        public String getAccompanied_by() {
            return accompanied_by;
        }

        public void setAccompanied_by(String accompanied_by) {
            this.accompanied_by = accompanied_by;
        }

        /**
         * Called from onPostExecute with the fields in this parameter order.
         */
        public conversationToDo(String conver_text, String color, String date, String id, String admin_note, String call_objective, String call_objective_remark, String post_call_analysis,String empname,String accompanied_by) {
            this.conver_text = conver_text;
            this.color = color;
            this.date = date;
            this.id = id;
            this.admin_note = admin_note;
            this.call_objective = call_objective;
            this.call_objective_remark = call_objective_remark;
            this.post_call_analysis = post_call_analysis;
            this.empname=empname;
            this.accompanied_by=accompanied_by;
        }
    }

    /**
     * Parses the entry's value as a JSON array of objects with a drug_name and appends a titled
     * block (a title line and a text line) to lin. With rank true each drug gets its own line with
     * an optional rank suffix; with the title "Prescribing Products" each drug gets its own line
     * with its prescribe frequency; any other title joins names with commas on one line.
     */
    private void addDataTolayout(String title, Map.Entry<String, String> map, boolean rank, String name, LinearLayout lin) {
        int textSize;
        // 25 on tablets and 18 otherwise; setTextSize(float) takes scaled pixels.
        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) {
            textSize = 25;
        } else {
            textSize = 18;
        }
        LinearLayout product_lin = new LinearLayout(getActivity());
        product_lin.setOrientation(LinearLayout.VERTICAL);
        product_lin.setPadding(0, 0, 0, 10);
        product_lin.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        String rank_string;
        String value = map.getValue();
        // A null or empty value adds no block at all.
        if (value != null && !value.equalsIgnoreCase("")) {
            StringBuilder sb = new StringBuilder();
            try {
                JSONArray jsonarray = new JSONArray(value);
                // An empty array also returns before any view is built, so no title is shown
                // without products.
                if (jsonarray.length() == 0) {
                    return;
                }
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject json = jsonarray.getJSONObject(i);

                    // For {"drug_name":"A","rank":"2"} this appends "A-2" and a newline; a rank of
                    // "0" or no rank key gives just "A".
                    if (rank) { ///in case of top 5 prod..
                        if (json.has("rank") && !json.getString("rank").equalsIgnoreCase("0"))
                            rank_string = "-" + json.getString("rank");
                        else
                            rank_string = "";

                        sb.append(json.getString("drug_name") + rank_string + "\n");

                    } else {
                        // The title string selects this format, so it must match the caller's
                        // text, case aside. {"drug_name":"A","prescribe_frequency":"3"} gives "A -
                        // 3"; without the frequency key getString throws and the line is just "A".
                        if (title.equalsIgnoreCase("Prescribing Products")) {
                            String freq = "";
                            try {
                                freq = " - " + json.getString("prescribe_frequency");
                            } catch (Exception e) {
                                freq = "";
                            }

                            if (sb.length() == 0) {
                                sb.append(json.getString("drug_name") + freq + "\n");
                            } else {
                                sb.append(json.getString("drug_name") + freq + "\n");
                            }
                        } else {
                            // Names A and B give "A,B" with no trailing newline.
                            if (sb.length() == 0) {
                                sb.append(json.getString("drug_name"));
                            } else {
                                sb.append(",");
                                sb.append(json.getString("drug_name"));
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // A parse error stops the loop but the block is still added, showing the lines
                // built so far, or just the title when the value was not a JSON array.
                e.printStackTrace();
            }
            TextView textView1 = new TextView(getActivity());
            LinearLayout.LayoutParams nam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView1.setText(title);
            textView1.setTextColor(getResources().getColor(R.color.light_grey_text));
            textView1.setPadding(0, 2, 2, 2);
            textView1.setTextSize(textSize);
            product_lin.addView(textView1);

            TextView textView2 = new TextView(getActivity());
            LinearLayout.LayoutParams opt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView2.setText(sb.toString());
            textView2.setPadding(0, 2, 2, 2);
            textView2.setTextSize(textSize);
            product_lin.addView(textView2);

            // Blocks go to the end of lin, so call order sets their order on the card.
            lin.addView(product_lin);
        }

    }

    /**
     * Binds each conversationToDo to a card, rebuilding the card's product blocks on every bind.
     */
    public class MyRecyclerAdapter_open extends RecyclerView.Adapter<MyRecyclerAdapter_open.CustomViewHolder> {
        ArrayList<conversationToDo> arrayList;

        public MyRecyclerAdapter_open(Context context, ArrayList<conversationToDo> arrayList) {

            this.arrayList = arrayList;
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty.
            return (arrayList != null ? arrayList.size() : 0);
        }

        @Override
        public void onBindViewHolder(final CustomViewHolder holder, final int position) {
            try {
                String jobId = "0";
                if (arrayList.get(position).getColor().equals(jobId)) {
                } else {

                }
            } catch (Exception e) {
            }

            // Converts a yyyy-MM-dd start date into day, English short month and year form; on a
            // ParseException the date text is left as set by an earlier bind of this holder.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM,yyyy", Locale.ENGLISH);
            try {
                String date_new = sdf2.format((sdf.parse(arrayList.get(position).getDate())));
                holder.date.setText(date_new);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // If post_call_analysis is not a JSON object, or lacks "Other Notes", the rest of the
            // bind is skipped, including objective, name and accompanied-by.
            final String post_call_analysis = arrayList.get(position).getPost_call_analysis();
            JSONObject js;
            try {
                Log.d("dataPost", post_call_analysis);
                js = new JSONObject(post_call_analysis);
                holder.other_notes.setText(js.getString("Other Notes"));
                holder.callObjective.setText(arrayList.get(position).getCall_objective());
                holder.callObjectiveRemark.setText(arrayList.get(position).getCall_objective_remark());

                // Every top-level key of the analysis is copied with its value's string form; an
                // array value becomes its JSON text, which addDataTolayout parses again.
                Map<String, String> mapt = new HashMap<>();
                try {
                    Iterator<String> iter = js.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        if (mapt.containsKey(key)) {

                        } else {
                            Object value = js.get(key);
                            mapt.put(key, value.toString());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Views added by earlier binds of a recycled holder, after the layout's own rows,
                // are removed before blocks are appended to holder.lin.
                holder.lin.removeViews(holder.layoutRows, holder.lin.getChildCount() - holder.layoutRows);
                // Promoted products are added first, so they appear above the prescribed blocks;
                // keys match case-insensitively.
                for (Map.Entry<String, String> map : mapt.entrySet()) {//start popu promoted
                    if (map.getKey().equalsIgnoreCase("promoted")) {
                        addDataTolayout("Promoted Products", map, false, "", holder.lin);
                    }
                }

                for (Map.Entry<String, String> map : mapt.entrySet()) {//start popu prescribe
                    if (map.getKey().equalsIgnoreCase("prescribed")) {
                        // The same "prescribed" array is shown twice: once with frequencies and
                        // once as a ranked list.
                        addDataTolayout("Prescribing Products", map, false, "", holder.lin);
                        addDataTolayout("Top 5 Products", map, true, "", holder.lin);
                    }
                }
                Log.d("empName", arrayList.get(position).getEmpname());
                holder.name.setText(arrayList.get(position).getEmpname());
                holder.accompaniedBy.setText(arrayList.get(position).getAccompanied_by());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public MyRecyclerAdapter_open.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            // Inflating with a null parent drops the layout root's own parameters, so match-parent
            // width and wrap-content height are set explicitly.
            View view = layoutInflater.inflate(R.layout.card_view_for_conversation, null);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            MyRecyclerAdapter_open.CustomViewHolder viewHolder = new MyRecyclerAdapter_open.CustomViewHolder(view);
            return viewHolder;
        }

        public class CustomViewHolder extends RecyclerView.ViewHolder {
            TextView text, accompaniedBy, name, remHardobj, callObjective, remHard, callObjectiveRemark, lesscallreason, other_notes, date;
            LinearLayout color, lin;
            /**
             * Number of children lin has from the XML alone, captured before any bind adds blocks;
             * onBindViewHolder removes every child past this count.
             */
            int layoutRows;

            public CustomViewHolder(View view) {
                super(view);
                view.setClickable(true);
                text = (TextView) view.findViewById(androidx.loader.R.id.text);
                accompaniedBy = (TextView) view.findViewById(R.id.accompaniedBy);
                name = (TextView) view.findViewById(R.id.ename);
                remHardobj = (TextView) view.findViewById(R.id.remHardobj);
                callObjective = (TextView) view.findViewById(R.id.callObjective);
                remHard = (TextView) view.findViewById(R.id.remHard);
                callObjectiveRemark = (TextView) view.findViewById(R.id.callObjectiveRemark);
                other_notes = (TextView) view.findViewById(R.id.other_notes);
                date = (TextView) view.findViewById(R.id.date);
                color = (LinearLayout) view.findViewById(R.id.color);
                lin = (LinearLayout) view.findViewById(R.id.lin);
                layoutRows = lin.getChildCount();
            }
        }
    }

}
