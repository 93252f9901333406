/*
 * Lists the signed-in manager's subordinates for leave handling, fetched by a background POST once
 * the fragment's view is built. If the reply has no subordinates, the host activity finishes and
 * Leave_dash opens. Otherwise the recycler shows a "Mine" entry at position 0, followed by one row
 * per subordinate with its unapproved count. Tapping a row opens Leave_dash, flagged as the user's
 * own view for position 0 or carrying the chosen employee's id and name for other rows. Preference
 * values read in onCreate supply the request parameters and the ids placed in each Employee.
 */
package com.TalviNex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.ConnectionDetector;
import com.zenlavex.Employee;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.zenlavex.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class list_supordinates extends Fragment {


    private RecyclerView mRecyclerView;
    private MyRecyclerAdapter_open adapter;
    private SharedPreferences preferences;
    /**
     * user_id must parse as an integer because it is stored in every Employee. With the empty
     * default, the parse throws and the catch leaves the list empty.
     */
    private String supervised_emp, Db_name, user_id, division_id, user_name, emp_id;
    /**
     * Built in onPostExecute, and the adapter holds this same list instance.
     */
    private ArrayList<Employee> employees;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        supervised_emp = preferences.getString("supervised_emp", "");
        Db_name = preferences.getString("dbname", "");
        user_id = preferences.getString("userId", "");
        division_id = preferences.getString("division_id", "");
        user_name = preferences.getString("username", "");
        emp_id = preferences.getString("empID", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recyler_super_emp, container, false);
        intializer(view);
        return view;
    }

    private void intializer(View view) {
        mRecyclerView = view.findViewById(R.id.cardList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Button viewall=view.findViewById(R.id.viewall);
        viewall.setVisibility(View.GONE);
        // When offline, a dialog offers two buttons. RETRY rechecks the connection and either
        // starts the fetch or shows the dialog again, and CANCEL finishes the host activity.
        if (ConnectionDetector.checkNetworkStatus(getActivity())) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                new back().executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
            else
                new back().execute();
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setMessage("Please check your internet connection.");
            alertDialog.setPositiveButton("RETRY",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (ConnectionDetector.checkNetworkStatus(getActivity())) {
                                dialog.cancel();
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                                    new back().executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
                                else
                                    new back().execute();
                            } else {
                                dialog.cancel();
                                alertDialog.show();
                            }
                        }
                    });
            alertDialog.setNegativeButton("CANCEL",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            getActivity().finish();
                        }
                    });
            alertDialog.show();
        }
    }

    /**
     * Runs the subordinate request while a non-cancelable progress dialog blocks the screen until
     * onPostExecute dismisses it.
     */
    class back extends AsyncTask<String, String, String> {
        ProgressDialog dialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Please wait");
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ServiceHandler jsonParser = new ServiceHandler();
            String url = LoginActivity.BaseUrl + "employee/fetchEmpIdUnderManagerwithname/format/json";
            List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();

            list.add(new BasicNameValuePair("dbname", Db_name));
            // The manager is identified by user_id, and the type parameter asks for LEAVE data.
            list.add(new BasicNameValuePair("managerUserid", user_id));
            list.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
            list.add(new BasicNameValuePair("type", "LEAVE"));
            // Postdata runs off the UI thread here, and its raw string result is parsed in
            // onPostExecute.
            return jsonParser.Postdata(url, list, getActivity());
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before parsing, so a bad reply still clears it. A parsing
            // exception is only logged, and then no list appears.
            dialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(s);
                JSONArray array = jsonObject.getJSONArray("results");
                // With no subordinates, the host activity finishes and Leave_dash is started in
                // its place.
                if (array.length() == 0) {
                    Intent intent = new Intent(getActivity(),Leave_dash.class);
                    getActivity().finish();
                    startActivity(intent);
                } else if (array.length() > 0) {
                    employees = new ArrayList<>();
                    String empid = "";
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject1 = array.getJSONObject(i);
                        // countunapproved arrives as a string and is parsed here. A non-numeric
                        // value throws and aborts the whole list.
                        Employee employee = new Employee(
                                jsonObject1.getString("name"),
                                jsonObject1.getString("id"),
                                Integer.parseInt(user_id),
                                Integer.parseInt(jsonObject1.getString("countunapproved")), "");
                        employees.add(employee);
                        if (i == 0)
                            empid = emp_id;
                        else
                            empid += "," + emp_id;
                    }

                    Employee employee = new Employee("Mine", emp_id, Integer.parseInt(user_id), 0, "");
                    // Inserted at index 0 after the loop so the user's own entry comes first. For
                    // example, three results give four rows with Mine at the top.
                    employees.add(0, employee);

                    if (employees.size() > 0) {
                        adapter = new MyRecyclerAdapter_open(getActivity(), employees);
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        adapter = new MyRecyclerAdapter_open(getActivity(), employees);
                        mRecyclerView.setAdapter(adapter);
                    }
                } else {
                    employees = new ArrayList<>();
                    Employee employee = new Employee("Mine", emp_id, Integer.parseInt(user_id), 0, "");
                    employees.add(employee);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Renders the employee list as cards. Binding only sets the name and the badge text and
     * visibility.
     */
    public class MyRecyclerAdapter_open extends RecyclerView.Adapter<MyRecyclerAdapter_open.CustomViewHolder> {
        ArrayList<Employee> arrayList;

        public MyRecyclerAdapter_open(Context context, ArrayList<Employee> employees) {
            this.arrayList = employees;
        }


        @Override
        public int getItemCount() {
            // A null list shows no rows.
            return (arrayList != null) ? arrayList.size() : 0;
        }

        @Override
        public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {

            customViewHolder.name.setText(arrayList.get(i).getMR_name());
            int pending_leave_count = arrayList.get(i).getPending_leave_count();


            // Counts below 10 get a leading zero, so 7 shows "07" and 12 shows "12", while 0 or
            // less hides the badge. The text is cleared in that case because holders are reused
            // for other rows.
            if (pending_leave_count > 0) {
                if (pending_leave_count < 10) {
                    customViewHolder.pending_leave_count_txt.setText("0" + pending_leave_count);
                } else {
                    customViewHolder.pending_leave_count_txt.setText("" + pending_leave_count);
                }
                customViewHolder.pending_leave_count_txt.setVisibility(View.VISIBLE);
            } else {
                customViewHolder.pending_leave_count_txt.setText("");
                customViewHolder.pending_leave_count_txt.setVisibility(View.GONE);
            }

        }

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = null;

            LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
            view = mInflater.inflate(R.layout.cardview, null);

            CustomViewHolder viewHolder = new CustomViewHolder(view);

            return viewHolder;
        }

        /**
         * Installs the click handler once per holder and reads the position at click time, so a
         * reused holder opens the employee it currently shows.
         */
        public class CustomViewHolder extends RecyclerView.ViewHolder {
            TextView name, pending_leave_count_txt;

            public CustomViewHolder(View view) {
                super(view);
                view.setClickable(true);
                name = (TextView) view.findViewById(R.id.name_entry);
                pending_leave_count_txt = view.findViewById(R.id.pending_leave_count);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Position 0 is the user's own entry
                        if (getAdapterPosition() == 0) {
                            // Position 0 passes only fromAdminMine, with no employee id or name.
                            Intent m = new Intent(getActivity(), Leave_dash.class);
                            m.putExtra("fromAdminMine", "admin");
                            startActivity(m);
                        } else {
                            Intent m = new Intent(getActivity(), Leave_dash.class);
                            m.putExtra("from", "admin");
                            // Other rows pass from="admin" together with the tapped employee's id
                            // and name.
                            m.putExtra("empId", arrayList.get(getAdapterPosition()).getMr_emp_id());
                            m.putExtra("name", arrayList.get(getAdapterPosition()).getMR_name());

                            startActivity(m);

                        }
                    }
                });

            }
        }
    }






}
