/*
 * Shows the signed-in user's support tickets in a paged list, fetching them from the support
 * server 25 at a time through AsyncCalls and appending each page when its callback arrives.
 * onCreate reads session values from the MyPrefs preferences, wires the views and asks for the
 * first page. Scrolling to the last fully visible row adds a null placeholder, which the adapter
 * draws as a spinner, and asks for the next page. OnTaskComplete parses the JSON reply, removes
 * that placeholder, fills the shared supportPOJOS list and creates or refreshes the adapter. The
 * Go button runs a search for up to 1000 matches, and returning from AddTicket reloads from the
 * start.
 */
package com.zenlavex.supportticket;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.NativeCall;
import com.zenlavex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.utils.ResponseCodes;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyTickets extends AppCompatActivity implements ApiCallInterface, View.OnClickListener,
        SupportTicketAdapter.OnItemSelected{

    /**
     * Session values read by getSessionData from MyPrefs; each one is an empty string when its key
     * is absent.
     */
    String emp_id ,Db_name ,email_id ;
    /**
     * Paging window sent to the server: start is the offset of the next page and grows by 25 on
     * each scroll load, and limit is the page size.
     */
    int start = 0 , limit = 25;
    /**
     * True from when the spinner placeholder is added until OnTaskComplete removes it, so only one
     * scroll load is in flight at a time.
     */
    boolean isLoading = false;
    /**
     * Set while a search result is on screen; it turns off scroll paging, because a search asks
     * for every match at once.
     */
    boolean isSearching = false;
    RecyclerView myticket_rec;
    ImageView norecord ;
    FloatingActionButton addtickets;
    AsyncCalls asyncCalls;
    /**
     * The adapter holds this same list object, so changes made here appear once a notify call is
     * made; a null element marks the loading row.
     */
    ArrayList<SupportPOJO> supportPOJOS;
    SupportTicketAdapter supportTicketAdapter;
    EditText search ;
    Button go ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mytickets);
        setSupport();
        getSessionData();
        addtickets = findViewById(R.id.addtickets);
        myticket_rec = findViewById(R.id.myticket_rec);
        norecord = findViewById(R.id.norecord);
        search = findViewById(R.id.search);
        go = findViewById(R.id.go);
        addtickets.setOnClickListener(this);
        go.setOnClickListener(this);
        // The list starts hidden behind the empty-state image until a reply reports at least one
        // ticket.
        myticket_rec.setVisibility(View.GONE);
        norecord.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        myticket_rec.setLayoutManager(layoutManager);
        myticket_rec.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Before the first reply there is no adapter, and supportPOJOS may still be null.
                if (supportTicketAdapter == null)
                    return;
                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();
                if (!isLoading) {
                    // Loads more only when the last row is fully visible. For example, with 25
                    // rows, position 24 triggers it: start goes from 0 to 25 and the request asks
                    // for rows 25 to 49.
                    if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition()
                            == supportPOJOS.size() - 1) {
                        //bottom of list!

                        if (supportPOJOS.size() >= limit && !isSearching) {
                            // A first page shorter than limit already holds every ticket, so no
                            // further page is requested; during a search paging is skipped.
                            start += 25;
                            // The null entry becomes a loading row in the adapter, and isLoading
                            // is set right after it so later scroll events do not add a second
                            // placeholder.
                            supportPOJOS.add(null);
                            supportTicketAdapter.notifyItemInserted(supportPOJOS.size() - 1);
                            isLoading = true;
                            getMyTickets(start,limit, "");
                        }

                    }
                }
            }
        });
        getMyTickets(start,limit, "");
    }
    /**
     * Builds the form fields for the ticket list request and runs it in the background; the reply
     * comes back to OnTaskComplete tagged with ResponseCodes.MYTICKETS. A non-empty searchCha
     * ignores start and limit, clears the current rows first and asks for rows from 0 up to 1000
     * that match the text.
     */
    private void getMyTickets(int start ,int limit , String searchCha) {
        String url = NativeCall.getSupportURL()+"Ticket/fetchAllTickets/format/json";

        List<NameValuePair> namevalue = new ArrayList<>();
        namevalue.add(new BasicNameValuePair("dbname",Db_name));
        namevalue.add(new BasicNameValuePair("key","YOUR_API_KEY"));
        namevalue.add(new BasicNameValuePair("email",email_id));

        if(!searchCha.equalsIgnoreCase(""))
        {
            // Clearing here, before the reply arrives, leaves an empty list on screen while the
            // search runs.
            if(supportPOJOS != null) {
                supportPOJOS.clear();
                if(supportTicketAdapter != null)
                    supportTicketAdapter.notifyDataSetChanged();

            }
            namevalue.add(new BasicNameValuePair("start","0"));
            namevalue.add(new BasicNameValuePair("limit","1000"));
            namevalue.add(new BasicNameValuePair("search",searchCha));
        }
        else {
            namevalue.add(new BasicNameValuePair("start",""+start));
            namevalue.add(new BasicNameValuePair("limit",""+limit));
        }
        Log.d("FetchMyTicket",url);
        asyncCalls = new AsyncCalls(namevalue, (url),
                this, (this), ResponseCodes.MYTICKETS);
        // On API 11 and above the task runs on the shared thread pool rather than the default
        // serial executor.
        if (Build.VERSION.SDK_INT >= 11) {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            asyncCalls.execute();
        }
    }

    /**
     * Installs the toolbar as the action bar and gives the stored username to DataBaseHelper for
     * the toolbar. It shows the header text, larger on tablets, and turns on the up arrow.
     */
    private void setSupport() {
        boolean isTablet;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView txt = (TextView) toolbar.findViewById(R.id.txt);
        SharedPreferences prefs = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        String restoredText = prefs.getString("username", null);
        DataBaseHelper.setDateNameToToolbar(toolbar,restoredText);
        isTablet = getResources().getBoolean(R.bool.isTablet);
        txt.setVisibility(View.VISIBLE);
        if(isTablet){
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            txt.setText("Support Tickets");
        }
        else
            txt.setText("Support Tickets");
        // The default activity title is blanked so that only the custom txt view shows.
        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }


    private void getSessionData() {
        SharedPreferences prefs = getSharedPreferences("MyPrefs",
                MODE_PRIVATE);
        emp_id = prefs.getString("empID", "");
        Db_name = prefs.getString("dbname", "");
        email_id = prefs.getString("Emailemp", "");
    }

    @Override
    public void OnTaskComplete(String result, int responseCode) {
        Log.d("resMytickets", ""+result);
        // Only responseCode 80 is handled; replies with any other code are ignored.
        if (responseCode == 80) {
            try {
                int count = 0;
                {
                    if(supportPOJOS == null)
                    {
                        supportPOJOS = new ArrayList<>();
                    }
                    else {
                        // A start of 0 means a first load or a reload, so the old rows are
                        // replaced. Otherwise this is a scroll page, and the trailing null
                        // placeholder is removed first. For example, 25 rows plus the placeholder
                        // give size 26; removing index 25 leaves 25 rows and calls
                        // notifyItemRemoved(25).
                        if(start == 0)
                        {
                            supportPOJOS.clear();
                        }
                        else if(isLoading){
                            if(supportTicketAdapter != null) {
                                if (supportPOJOS.size() > 0) {
                                    supportPOJOS.remove(supportPOJOS.size() - 1);
                                    int scrollPosition = supportPOJOS.size();
                                    supportTicketAdapter.notifyItemRemoved(scrollPosition);
                                    isLoading = false;
                                }
                            }
                        }
                    }


                    JSONObject jobj = new JSONObject(result);
                    int totalTickets = jobj.getInt("totaltickets");
                    // A totaltickets of 0 shows the empty-state image; the data array is parsed
                    // only when the total is non-zero.
                    if(totalTickets == 0)
                    {
                        myticket_rec.setVisibility(View.GONE);
                        norecord.setVisibility(View.VISIBLE);
                    }
                    else {
                        myticket_rec.setVisibility(View.VISIBLE);
                        norecord.setVisibility(View.GONE);
                        JSONArray array = jobj.getJSONArray("data");
                        while (count < array.length()) {
                            JSONObject nobj = array.getJSONObject(count);
                            // Each element must carry ticket_id, number, status_id, subject,
                            // status and created; a missing key throws and ends parsing at that
                            // element.
                            SupportPOJO supportPOJO = new SupportPOJO(nobj.getInt("ticket_id"),
                                    nobj.getLong("number"), nobj.getInt("status_id"), nobj.getString("subject"),
                                    nobj.getString("status"), nobj.getString("created"));
                            supportPOJOS.add(supportPOJO);
                            count++;
                        }
                        Log.d("resMytickets","start "+start+" size "+supportPOJOS.size());
                        // The adapter is built once around supportPOJOS; later replies only notify
                        // it, because the list object is shared.
                        if (supportTicketAdapter == null) {
                            supportTicketAdapter = new SupportTicketAdapter(supportPOJOS, this,this);
                            myticket_rec.setAdapter(supportTicketAdapter);
                        } else {
                            supportTicketAdapter.notifyDataSetChanged();
                        }
                    }


                }


            }catch (Exception e)
            {

            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.addtickets:
            {
                Intent i = new Intent(MyTickets.this,AddTicket.class);
                i.putExtra("isEdit",false);
                // Request code 105 is not checked; onActivityResult reloads the list on any
                // result.
                startActivityForResult(i,105);
            }
            break;
            case R.id.go:
            {
                // An empty box turns search off and reloads the first page. A search passes start
                // unchanged, and getMyTickets ignores it for searches.
                if(search.getText().toString().equalsIgnoreCase(""))
                {
                    isSearching = false;
                    start = 0;
                    getMyTickets(start,limit, "");
                }
                else {
                    isSearching = true;
                    getMyTickets(start,limit, search.getText().toString().trim());
                }

            }
            break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onItemSelected(int position) {
        if(supportPOJOS != null)
        {
            Intent i = new Intent(MyTickets.this, ViewTickets.class);
            i.putExtra("isEdit",true);
            i.putExtra("ticket_id",supportPOJOS.get(position).getTicket_id());
            i.putExtra("subject",supportPOJOS.get(position).getSubject());
            startActivity(i);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from a launched screen resets paging and search and reloads the first page, so
        // that a newly added ticket shows.
        isSearching = false;
        start = 0;
        getMyTickets(start,limit, "");
    }
}
