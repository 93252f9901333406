/*
 * Lists doctors in a RecyclerView through ViewSelectedDoctorsAdapter, in one of two modes chosen
 * by the intent extras. With a "from" extra it shows the parcelable "listdata" list as doctors
 * left out of the tour plan for the given "month" and offers to create the tour anyway; otherwise
 * it loads the clients whose ids are in "client_ids" and "deviated_ids" from the local client
 * table. Submit finishes with RESULT_OK and the toolbar's home button with 2000.
 */
package com.zalnevan;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.ViewSelectedDoctorsAdapter;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.Employee;
import com.zenlavex.R;

import java.util.ArrayList;

public class ViewSelectedClientsTourPlan extends AppCompatActivity {
    /**
     * Replaced by the passed list in "from" mode and refilled from the database by getClients
     * otherwise.
     */
    ArrayList<Employee> arr = new ArrayList();
    ViewSelectedDoctorsAdapter setAdapter;
    private RecyclerView mRecyclerView;
    ImageView cloud;
    LinearLayout lay;
    Bundle bundle;
    Button submit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_client_create_tour_layout);
        // The extras are dereferenced right away, so this activity must be started with extras.
        bundle = getIntent().getExtras();
        mRecyclerView = (RecyclerView) findViewById(R.id.cardList);
        submit=(Button)findViewById(R.id.submit);
        TextView hardObjections=(TextView)findViewById(R.id.txthard);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        cloud = (ImageView) findViewById(R.id.cloud);
        lay=(LinearLayout)findViewById(R.id.lay);
        // The layout holding the notice is hidden unless the "from" mode shows it.
        lay.setVisibility(View.GONE);

        if (bundle.containsKey("from")) {
            lay.setVisibility(View.VISIBLE);
            hardObjections.setVisibility(View.VISIBLE);
            submit.setText("Create Tour Anyways");
            hardObjections.setText("You have not selected following doctors in tour plan for month "+bundle.getString("month")+"");

            // An empty passed list shows the cloud image instead of the list.
            arr=bundle.getParcelableArrayList("listdata");
            if(arr.size()>0){
                ViewSelectedDoctorsAdapter adapter=new ViewSelectedDoctorsAdapter(ViewSelectedClientsTourPlan.this,arr);
                mRecyclerView.setAdapter(adapter);
                cloud.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            else{
                cloud.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }

            setSupport("Unselected Doctors");
        } else {
            // Missing or empty id strings become "0" so the joined string always has two parts;
            // client_ids "12,15" with no deviated ids gives "12,15,0".
            String clientIds = bundle.getString("client_ids");
            String deviatedIds = bundle.getString("deviated_ids");

            if (clientIds == null || clientIds.equalsIgnoreCase("")) {
                clientIds = "0";
            }

            if (deviatedIds == null || deviatedIds.equalsIgnoreCase("")) {
                deviatedIds = "0";
            }

            Log.d("clientsIds", clientIds+","+deviatedIds);

            getClients(clientIds + "," + deviatedIds);
            setSupport("Selected Doctors");
        }


        // Both modes return RESULT_OK with an empty intent.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                setResult(RESULT_OK, i);
                finish();
            }
        });
    }

    /**
     * Makes the toolbar the action bar, shows header_txt as its title, and passes the saved
     * username to DataBaseHelper.setDateNameToToolbar.
     */
    private void setSupport(String header_txt) {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.txt);
        DataBaseHelper.setDateNameToToolbar(toolbar, getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("username", null));
        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
        tvTitle.setVisibility(View.VISIBLE);
        if (tabletSize) {
            // On tablets the title size comes from a dimension resource, applied in pixels.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            tvTitle.setText(header_txt);

        } else {
            tvTitle.setText(header_txt);
        }

//        to disable app name
        setTitle("");

        // The up arrow is handled by onOptionsItemSelected as the home item.
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes with result code 2000; every item returns true, and other items do
        // nothing.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                Intent greetIntent = new Intent();
                this.setResult(2000, greetIntent);
                finish();
        }
        return true;
    }
    /**
     * Splits the comma-separated ids, trims each, skips blanks and binds one "?" per id, so "12,
     * ,15,0" gives "?,?,?" with arguments 12, 15 and 0. An id listed twice still matches its row
     * once, and rows come back ordered by category, then name.
     */
    private void getClients(String clientIds) {
        arr.clear();

        DataBaseHelper db = new DataBaseHelper(this);
        SQLiteDatabase sd = db.getReadableDatabase();
        ArrayList<String> idArgs = new ArrayList<>();
        StringBuilder placeholders = new StringBuilder();
        for (String id : clientIds.split(",")) {
            String trimmed = id.trim();
            if (trimmed.length() == 0) {
                continue;
            }
            if (placeholders.length() > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
            idArgs.add(trimmed);
        }
        String query = "select  * from client  where client_id IN (" + placeholders + ") ORDER BY category,DrName ";

        Log.d("selelnewquery", query);

        Cursor c = sd.rawQuery(query, idArgs.toArray(new String[0]));
        if (c.moveToFirst()) {
            do {
                String DrName = c.getString(c.getColumnIndex("DrName"));
                String client_id = c.getString(c.getColumnIndex("client_id"));
                String Zone_id = c.getString(c.getColumnIndex("Zone_id"));
                String category = c.getString(c.getColumnIndex("category"));
                String isActive = c.getString(c.getColumnIndex("isActive"));
                String Drcity = c.getString(c.getColumnIndex("Drcity"));
                String qualification = c.getString(c.getColumnIndex("qualification"));
                int is_deleted_request = c.getInt(c.getColumnIndex("is_deleted_request"));
                int max_visits = c.getInt(c.getColumnIndex("max_visits"));
                int is_for_me = c.getInt(c.getColumnIndex("is_for_me"));
                int is_for_all = c.getInt(c.getColumnIndex("is_for_all"));
                int is_for_team = c.getInt(c.getColumnIndex("is_for_team"));

                String doc_priority = c.getString(c.getColumnIndex("doc_priority"));
                String doc_priority_id = c.getString(c.getColumnIndex("doc_priority_id"));

                // A category or priority stored as SQL NULL or as the text "null" becomes empty.
                if (category == null || category.equalsIgnoreCase("null"))
                    category = "";

                if (doc_priority == null || doc_priority.equalsIgnoreCase("null"))
                    doc_priority = "";


                // Fields not read from the row are passed as fixed 0, -1 and false values.
                Employee list1 = new Employee(DrName, client_id, Zone_id, category, isActive, Drcity, qualification, 0, is_deleted_request, max_visits, 0, is_for_me, is_for_team, is_for_all, -1, doc_priority, doc_priority_id, false, false, false);
                arr.add(list1);
            } while (c.moveToNext());
            sd.close();
        } else {
            sd.close();
        }
        c.close();

        // Shows the list when any client matched, otherwise the cloud image.
        if (arr.size() > 0) {
            ViewSelectedDoctorsAdapter adapter = new ViewSelectedDoctorsAdapter(ViewSelectedClientsTourPlan.this, arr);
            mRecyclerView.setAdapter(adapter);
            cloud.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            cloud.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }
}
