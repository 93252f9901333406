/*
 * Shows the employees supervised by the signed-in user as a searchable list and opens per-employee
 * actions from it. onCreate reads the login context from the "MyPrefs" shared preferences and
 * loads the supervised employees from the local database into employees. onCreateView then builds
 * the RecyclerView over that list, so the load must come first. Typing in the action-bar search
 * box narrows the list by name through filter_all, which swaps the adapter's list. Tapping a row
 * opens a dialog of options whose OK button pushes a fragment or starts an activity for that
 * employee, and the top button opens the map for all supervised employees.
 */
package com.zalnevan;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Reports.EmployeeFeedback;
import com.zenlavex.AdminFrgment_for_MrSchedule;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.Employee;
import com.zenlavex.MapFragmentForAdmin;
import com.zenlavex.R;

import java.util.ArrayList;
import java.util.Locale;

public class Supervised_Emp_List extends Fragment {


    /**
     * Values copied from shared preferences in onCreate; supervised_emp is passed both to the
     * database query and to the map button.
     */
    private String supervised_emp, division_id, Db_name, user_id, is_client_approve_by_app;
    /**
     * Flags read as ints from preferences; they decide which options the row dialog shows.
     */
    int is_suh, is_emp_feedback_enabled;

    private MyRecyclerAdapter_open adapter;
    private RecyclerView mRecyclerView;
    /**
     * employees holds the full list loaded from the database, while employees_search is rebuilt on
     * each search change and may be handed to the adapter in its place.
     */
    private ArrayList<Employee> employees,employees_search;


    private SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so onCreateOptionsMenu is called and the search box is added to the action bar.
        setHasOptionsMenu(true);
        preferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        supervised_emp = preferences.getString("supervised_emp", "");
        Db_name = preferences.getString("dbname", "");
        user_id = preferences.getString("userId", "");
        division_id = preferences.getString("division_id", "");

        is_suh = preferences.getInt("is_suh", 0);
        is_emp_feedback_enabled= preferences.getInt("is_emp_feedback_enabled",0);
        // Defaults to "1" when the key is absent, which leaves the navigation option visible; the
        // two int flags default to 0, which hides the feedback option.
        is_client_approve_by_app = preferences.getString("is_client_approve_by_app","1");


        fetch_EMP_supervised(supervised_emp);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.recyler_super_emp, container, false);
        intializer(myView);
        return myView;
    }

    /**
     * Replaces employees with whatever the database helper returns for the supervised employee
     * value and division; the false argument is passed through unchanged.
     */
    private void fetch_EMP_supervised(String supervised_emp) {

        DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());

        employees = new ArrayList<>();
        employees = dataBaseHelper.emp_data(supervised_emp, division_id, false);
        Log.d("empl size", "," + "," + employees.size() + ",," + supervised_emp);

    }

    /**
     * Binds the list and the map button to the inflated layout and installs the adapter over the
     * full employee list.
     */
    private void intializer(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.cardList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Button admin_map = (Button) view.findViewById(R.id.viewall);
        admin_map.setVisibility(View.VISIBLE);
        admin_map.setVisibility(View.VISIBLE);


        if (employees.size() > 0) {
            Log.d("empl size inside", "," + "," + employees.size());
            adapter = new MyRecyclerAdapter_open(getActivity(), employees);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter = new MyRecyclerAdapter_open(getActivity(), employees);
            mRecyclerView.setAdapter(adapter);
        }


        // The map button sends the whole supervised_emp preference value as emp_id, not a single
        // row's id, and adds the map fragment over this one in R.id.frame with a back-stack entry
        // so Back returns here.
        admin_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();

                bundle.putString("emp_id", supervised_emp);
                Fragment fragment = new MapFragmentForAdmin();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragment.setArguments(bundle);
                fragmentManager.beginTransaction().add(R.id.frame, fragment).addToBackStack("first").commit();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        try {
            inflater.inflate(R.menu.search, menu);
            SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            androidx.appcompat.widget.SearchView searchView = (androidx.appcompat.widget.SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
            // Takes the searchable configuration registered for the hosting activity's component.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            searchView.setOnQueryTextListener(queryTextListener);
        } catch (Exception e) {

        }

    }

    /**
     * Filters on every keystroke; lowercasing with Locale.ENGLISH matches the lowercasing of names
     * in filter_all, so the match ignores case.
     */
    androidx.appcompat.widget.SearchView.OnQueryTextListener queryTextListener = new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {
            filter_all(newText.toLowerCase(Locale.ENGLISH));
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit handling to the SearchView's default behaviour, since
            // filtering has already happened on each change.
            return false;
        }
    };

    /**
     * Keeps each employee whose lowercased name contains the query. For example "an" keeps
     * "Anita", because "anita" contains "an". An empty query keeps everyone, since every string
     * contains "". When employees is empty, nothing is changed.
     */
    private void filter_all(String searchedString) {

        employees_search=new ArrayList<>();

            if (employees.size() > 0) {
                for (Employee model : employees) {
                    String name = model.getMR_name().toLowerCase(Locale.ENGLISH);
                    if (name.contains(searchedString)) {
                        employees_search.add(model);
                    }
                }

                // Both branches give the adapter the filtered list; when nothing matches, the
                // RecyclerView is also hidden, and it becomes visible again once a later query
                // matches.
                if (employees_search.size() > 0) {
                    adapter.setarr(employees_search);
                    adapter.notifyDataSetChanged();
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    adapter.setarr(employees_search);
                    adapter.notifyDataSetChanged();
                    mRecyclerView.setVisibility(View.GONE);
                }
            }

    }


    /**
     * Shows one name per row from arrayList. Because setarr can swap in the filtered list, row
     * positions and the click handlers below always refer to the list currently shown.
     */
    public class MyRecyclerAdapter_open extends RecyclerView.Adapter<MyRecyclerAdapter_open.CustomViewHolder> {

        ArrayList<Employee> arrayList;

        public MyRecyclerAdapter_open(Context context, ArrayList<Employee> arrayList) {

            this.arrayList = arrayList;
        }

        /**
         * Only replaces the reference; the caller must call notifyDataSetChanged for the list to
         * redraw.
         */
        public void setarr(ArrayList<Employee> arrayList1){
            this.arrayList=arrayList1;
        }

        @Override
        public int getItemCount() {
            // A null list is shown as an empty list rather than failing.
            if (this.arrayList == null) {
                return 0;
            } else {
                return arrayList.size();
            }

        }

        @Override
        public void onBindViewHolder(CustomViewHolder holder, int position) {
            Log.d("name of emplyee", "" + "" + arrayList.get(position).getMR_name());
            holder.name.setText(arrayList.get(position).getMR_name());
        }

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview, null);
            return new CustomViewHolder(cardView);
        }

        /**
         * Holds the name view and sets up the per-row click that opens the action dialog.
         */
        public class CustomViewHolder extends RecyclerView.ViewHolder {

            TextView name;

            public CustomViewHolder(View itemView) {
                super(itemView);
                itemView.setClickable(true);
                name = (TextView) itemView.findViewById(R.id.name_entry);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a new dialog on every tap. Because it is not cancelable, only the
                        // Cancel and OK buttons close it.
                        final Dialog dialog = new Dialog(getActivity());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.pop_up_admin);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.setCancelable(false);
                        dialog.show();

                        final RadioGroup group = dialog.findViewById(R.id.radiogroupId);
                        final RadioButton doit5 = group.findViewById(R.id.doit5);
                        final RadioButton feedback = group.findViewById(R.id.add_feed_back);
                        final RadioButton navigation = group.findViewById(R.id.doit6);
                        final RadioButton mr_schedule_details = group.findViewById(R.id.doit7);
                        // Options are shown or hidden from the preference flags read in onCreate;
                        // hiding a radio button leaves it in the group, so the child indexes used
                        // in the OK handler stay the same.
                        if(is_emp_feedback_enabled==0)
                        {
                            feedback.setVisibility(View.GONE);
                        }
                        else
                        {
                            feedback.setVisibility(View.VISIBLE);
                        }
                        if(is_client_approve_by_app.equalsIgnoreCase("0"))
                        {
                            navigation.setVisibility(View.GONE);
                        }else {
                            navigation.setVisibility(View.VISIBLE);
                        }

                        if(is_suh==1||is_suh==2)
                        {

                            mr_schedule_details.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            mr_schedule_details.setVisibility(View.GONE);
                        }

                        mr_schedule_details.setVisibility(View.GONE);
                        doit5.setVisibility(View.VISIBLE);
                        Button cancel = (Button) dialog.findViewById(R.id.cancel);
                        Button ok = (Button) dialog.findViewById(R.id.ok);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });
                        // OK first requires a network connection, then acts on the chosen option.
                        // With no option selected, a toast asks for one and the dialog stays open.
                        ok.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                if (!ConnectionDetector.checkNetworkStatus(getActivity())) {
                                    DataBaseHelper.open_alert_dialog(getActivity(), "", "Please connect your internet to continue to view details of your sub ordinate.");
                                    return;
                                }

                                int selectedId = group.getCheckedRadioButtonId();
                                View radioButton = group.findViewById(selectedId);
                                // indexOfChild gives the button's position among all children of
                                // the group in layout order, hidden ones included, and -1 when
                                // nothing is checked, because findViewById(-1) yields no view. The
                                // numbers compared below are these positions, not view ids.
                                int id = group.indexOfChild(radioButton);
                                if (id == -1) {
                                    Toast.makeText(getActivity(), "Please select some option otherwise press cancel", Toast.LENGTH_SHORT).show();
                                } else {

                                    dialog.cancel();
                                    Log.d("iddd", "" + id);
                                    // Position 6 starts an activity carrying the row's employee id
                                    // and name. Each later branch reads the row through
                                    // getAdapterPosition, so it uses the list currently shown,
                                    // filtered or not.
                                    if (id == 6) {
                                        if (!ConnectionDetector.checkNetworkStatus(getActivity())) {
                                            DataBaseHelper.open_alert_dialog( getActivity(),
                                                    "Internet connection required",
                                                    "Please connect your internet to continue");
                                            return;
                                        }

                                        Intent in = new Intent(getContext(), NewTargetAddEdit.class);
                                        in.putExtra("emp_id", arrayList.get(getAdapterPosition()).getMr_emp_id());
                                   in.putExtra("emp_name", arrayList.get(getAdapterPosition()).getMR_name());
                                        getActivity().startActivity(in);
                                    }
                                    // Position 0 adds the schedule fragment for the selected
                                    // employee on top of this list, with a back-stack entry.
                                    if (id == 0) {

                                        Bundle bundle = new Bundle();
                                        bundle.putString("emp_id", arrayList.get(getAdapterPosition()).getMr_emp_id());
                                        Fragment fragment = new AdminFrgment_for_MrSchedule();

                                        fragment.setArguments(bundle);
                                        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.frame, fragment).addToBackStack("first").commit();
                                    }
                                    if (id == 3) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("emp_id", arrayList.get(getAdapterPosition()).getMr_emp_id());
                                        bundle.putString("name", arrayList.get(getAdapterPosition()).getMR_name());
                                        Fragment fragment = new MapFragmentForAdmin();
                                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                        fragment.setArguments(bundle);
                                        fragmentManager.beginTransaction().add(R.id.frame, fragment).addToBackStack("first").commit();
                                    }
                                    // Position 1 adds the expense fragment with the employee's id
                                    // and name.
                                    if (id == 1) {

                                        Bundle bundle = new Bundle();
                                        bundle.putString("emp_id", arrayList.get(getAdapterPosition()).getMr_emp_id());
                                        bundle.putString("name", arrayList.get(getAdapterPosition()).getMR_name());
                                        Fragment fragment = new Expense_others();
                                        fragment.setArguments(bundle);
                                        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.frame, fragment).addToBackStack("first").commit();


                                    }

                                    if (id == 5) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("emp_id",  arrayList.get(getAdapterPosition()).getMr_emp_id());
                                        bundle.putString("name", arrayList.get(getAdapterPosition()).getMR_name());
                                        Fragment fragment = new Approve_Doctors_admin();
                                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                        fragment.setArguments(bundle);
                                        fragmentManager.beginTransaction().add(R.id.frame, fragment).addToBackStack("first").commit();
                                    }
                                    if (id == 4) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("emp_id",  arrayList.get(getAdapterPosition()).getMr_emp_id());
                                        bundle.putString("name", arrayList.get(getAdapterPosition()).getMR_name());
                                        // A user id of 0 stops the tour screen from opening and
                                        // shows a message instead, because the tour fragment needs
                                        // a non-zero user_id argument.
                                        if (arrayList.get(getAdapterPosition()).getUser_id() == 0) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            builder.setTitle("");
                                            builder.setMessage("Pleas update your data to continue. Go to command section and press 'EMP UPDATE' button. ");
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {

                                                    dialog.cancel();
                                                }
                                            });

                                            AlertDialog alert11 = builder.create();
                                            alert11.show();

                                        } else {
                                            bundle.putString("user_id", arrayList.get(getAdapterPosition()).getUser_id() + "");
                                            bundle.putString("emp_id",  arrayList.get(getAdapterPosition()).getMr_emp_id());
                                            bundle.putString("name", arrayList.get(getAdapterPosition()).getMR_name());
                                            Fragment fragment = new approve_tour();
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            fragment.setArguments(bundle);
                                            // Unlike the other options, this uses replace, so this
                                            // list fragment is removed from R.id.frame until Back
                                            // pops the entry.
                                            fragmentManager.beginTransaction().replace(R.id.frame, fragment).addToBackStack("first").commit();
                                            // The transaction commit is asynchronous while
                                            // editor.commit writes at once, so the saved value is
                                            // already removed before approve_tour starts.
                                            if (preferences.contains("selectValueAdminTour")) {
                                                SharedPreferences.Editor editor = preferences.edit();
                                                editor.remove("selectValueAdminTour");
                                                editor.commit();
                                            }
                                        }
                                    }


                                    // Checked separately from the position branches: when the
                                    // feedback radio button is the selected one, the feedback
                                    // activity starts with the junior employee's id and name.
                                    if (feedback.isChecked()) {
                                        Intent in = new Intent(getActivity(), EmployeeFeedback.class);
                                        in.putExtra("junior_emp_id", arrayList.get(getAdapterPosition()).getMr_emp_id());
                                        in.putExtra("junior_name", arrayList.get(getAdapterPosition()).getMR_name());
                                        startActivity(in);
                                    }

                                }
                            }
                        });


                    }
                });
            }
        }
    }


}
