/*
 * Shows one ticket's thread. The subject and ticket id come from the launching intent, and
 * fetchTicketInfo is called for that id. The reply's data array is drawn as one view per post,
 * each inflated from tickets_thread_layout with the poster, the formatted time and the body, and
 * appended to main_lay in array order. The extras bundle must be read before setSupport, which
 * puts the ticket id into the toolbar.
 */
package com.zenlavex.supportticket;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.NativeCall;
import com.zenlavex.R;
import com.utils.ResponseCodes;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewTickets extends AppCompatActivity implements ApiCallInterface {
    /**
     * Session values read from MyPrefs; each one is an empty string when its key is absent.
     */
    String emp_id ,Db_name ,email_id,name,contactno;
    TextView subject;
    AsyncCalls asyncCalls;
    LinearLayout main_lay;
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_tickets);
        getSessionData();
        // Read before setSupport, which uses the ticket_id extra for the toolbar text.
        bundle = getIntent().getExtras();
        setSupport();
        main_lay = findViewById(R.id.main_lay);
        subject = findViewById(R.id.subject);
        // The empty-string prefix makes a missing subject extra display as the text null rather
        // than throw.
        subject.setText(""+bundle.getString("subject"));
        // Bundle.getInt returns 0 when ticket_id is absent.
        callApi(bundle.getInt("ticket_id"));

    }
    private void getSessionData() {
        SharedPreferences prefs = getSharedPreferences("MyPrefs",
                MODE_PRIVATE);
        emp_id = prefs.getString("empID", "");
        Db_name = prefs.getString("dbname", "");
        email_id = prefs.getString("Emailemp", "");

        name = prefs.getString("username", "");
        contactno = prefs.getString("contactno", "");
    }
    /**
     * Sets up the toolbar as in MyTickets, except that the header shows the ticket id prefixed
     * with # instead of a fixed title.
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
        if(isTablet)
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
        txt.setText("#"+bundle.getInt("ticket_id"));
        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Sends only the key and the ticket id; the reply arrives in OnTaskComplete tagged with
     * ResponseCodes.FETCHTICKETS.
     */
    private void callApi(int ticketID) {
        String url = NativeCall.getSupportURL()+"Ticket/fetchTicketInfo/format/json";

        List<NameValuePair> namevalue = new ArrayList<>();
        namevalue.add(new BasicNameValuePair("key","YOUR_API_KEY"));
        namevalue.add(new BasicNameValuePair("ticket_id",""+ticketID));
        Log.d("fetchMyTicket",url);
        asyncCalls = new AsyncCalls(namevalue, (url),
                this, (this), ResponseCodes.FETCHTICKETS);
        if (Build.VERSION.SDK_INT >= 11) {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            asyncCalls.execute();
        }
    }

    @Override
    public void OnTaskComplete(String result, int responseCode) {
        Log.d("CreatedBy",result);
        // Only code 82 is handled; a reply without a data array throws inside the try, and nothing
        // is drawn.
        if (responseCode == 82) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                renderView(jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Each post is parsed inside its own try, so a malformed entry is skipped and the remaining
     * posts still appear.
     */
    private void renderView(JSONArray jsonArray) {
        for(int i = 0; i < jsonArray.length(); i++)
        {
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                View v = getLayoutInflater().inflate(R.layout.tickets_thread_layout,null);
                TextView poster_name = v.findViewById(R.id.poster_name);
                TextView post_time = v.findViewById(R.id.post_time);
                TextView body = v.findViewById(R.id.body);
                WebView web_body = v.findViewById(R.id.web_body);
                Log.d("CreatedBy",object.getString("created"));

                poster_name.setText(""+object.getString("poster"));
                post_time.setText(""+DataBaseHelper.convert_date_short_form_month_year_time(object.
                        getString("created")));

                // Bodies whose format is html go to the WebView with no base URL. Any other format
                // is shown as plain text in the TextView, and the WebView keeps its layout
                // visibility.
                if(object.getString("format").equalsIgnoreCase("html")) {
                    body.setVisibility(View.GONE);
                    web_body.setVisibility(View.VISIBLE);
                    web_body.loadDataWithBaseURL(null, object.getString("body"), "text/html", "UTF-8", null);
                }
                else
                {
                    body.setText(""+object.getString("body"));
                }
                // Views are appended, so posts appear in array order, each below the one before.
                main_lay.addView(v);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
