/*
 * Shows the signed-in employee's earned-leave summary. onCreate binds the views, loads the session
 * values from the MyPrefs preferences, hides rows according to the stored option, builds the
 * toolbar and, only when a network is available, starts one server request. The reply comes back
 * through OnTaskComplete, which copies JSON fields into the text views. onDestroy cancels a
 * request that is still pending.
 */
package com.TalviNex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.utils.ResponseCodes;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ELDetails extends AppCompatActivity implements ApiCallInterface {

    /**
     * Value fields of the summary card, filled only by OnTaskComplete from keys of the same
     * meaning in the server's JSON reply.
     */
    TextView el_last_year_unused,el_added,el_consumed_year,total,encashable_el,bonus,el_laspsed,summary;
    String emp_id;

    LinearLayout bonus_lay;
    AsyncCalls asyncCalls;
    String Db_name;
    LinearLayout el_lapsed_july_lay,encashable_july_layout;

    /**
     * The values "Option-1" and "Option-2", compared without case, decide which rows onCreate
     * hides; any other value, including the empty default, hides none and leaves the summary
     * heading as the layout sets it.
     */
    String option_selected;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el_details_layout);

        el_last_year_unused=(TextView)findViewById(R.id.el_last_year_unused);
        el_added=(TextView)findViewById(R.id.el_added);
        el_consumed_year=(TextView)findViewById(R.id.el_consumed_year);
        total=(TextView)findViewById(R.id.total);
        encashable_el=(TextView)findViewById(R.id.encashable_el);
        bonus=(TextView)findViewById(R.id.bonus);
        summary=(TextView)findViewById(R.id.summary);
        el_laspsed=(TextView)findViewById(R.id.el_laspsed);
        bonus_lay=(LinearLayout)findViewById(R.id.bonus_lay);
        el_lapsed_july_lay=(LinearLayout)findViewById(R.id.el_lapsed_july_lay);
        encashable_july_layout=(LinearLayout)findViewById(R.id.encashable_july_layout);
        // Must run before the option check below, because option_selected stays null until it is
        // read here.
        getSessionData();

        // Option-1 hides the bonus row, while Option-2 hides the two July rows (encashable and
        // lapsed) instead.
        if(option_selected.equalsIgnoreCase("Option-1")){
            bonus_lay.setVisibility(View.GONE);
            summary.setText("Earned Leave Summary (you have selected Option-1: EL Encashment)");
        }
        else if(option_selected.equalsIgnoreCase("Option-2")){
            encashable_july_layout.setVisibility(View.GONE);
            el_lapsed_july_lay.setVisibility(View.GONE);
            summary.setText("Earned Leave Summary (you have selected Option-2: EL Accumulation)");
        }

        setSupport();

        // Without a network the request is never sent, and every value keeps its layout text.
        if (ConnectionDetector.checkNetworkStatus(ELDetails.this)) {
            callApi();
        }

    }
    private void getSessionData() {
        SharedPreferences sharedPreferences=getSharedPreferences("MyPrefs",0);

        // Missing keys fall back to empty strings, which are then sent unchanged as request
        // parameters.
        emp_id=sharedPreferences.getString("empID","");
        Db_name=sharedPreferences.getString("dbname","");
        option_selected=sharedPreferences.getString("option_selected","");
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Only the toolbar's home arrow has an action, yet true is returned for every item, so
        // each menu event counts as handled.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
    private void setSupport() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        TextView textViewT = (TextView) toolbar.findViewById(R.id.txt);

        // On tablets the title gets a pixel text size from a dimension resource, and the toolbar
        // is passed to DataBaseHelper.setDateNameToToolbar with the stored username, which is null
        // when none was saved; phones get only the title text.
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);

        textViewT.setVisibility(View.VISIBLE);
        SharedPreferences shrd = getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        String uname = shrd.getString("username", null);

        if (isTablet) {
            textViewT.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            textViewT.setText("EL Details");
            DataBaseHelper.setDateNameToToolbar(toolbar, uname);

        } else {
            textViewT.setText("EL Details");
        }
        // Clearing the default title leaves the custom TextView as the only visible heading.
        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
    /**
     * Builds form-style parameters (database name, key, employee id and a fixed ent_id) and starts
     * AsyncCalls, which reports back to this activity's OnTaskComplete with the ELDETAILS code.
     */
    private void callApi() {
        String url = LoginActivity.BaseUrl + "setting/fetcheldesc/format/json";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("dbname", Db_name));
        params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        params.add(new BasicNameValuePair("emp_id", emp_id));
        params.add(new BasicNameValuePair("ent_id", "3"));
        asyncCalls = new AsyncCalls(params, url, ELDetails.this, ELDetails.this, ResponseCodes.ELDETAILS);
        // The thread-pool executor lets this request run in parallel with other AsyncTasks instead
        // of waiting behind them on the default serial executor.
        if (Build.VERSION.SDK_INT >= 11) {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            asyncCalls.execute();
        }
    }

    @Override
    public void OnTaskComplete(String result, int task) {
        // Only replies tagged 59 are handled; any other task code is ignored.
        if (task == 59) {
            Log.d("responseEL","ELDetails"+result);
            // getString throws on the first missing key, so fields set before that key keep their
            // new values, the rest keep their old text, and the exception is only printed.
            try {
                JSONObject jsonObject=new JSONObject(result);
                el_last_year_unused.setText(""+jsonObject.getString("unused_leave"));
                el_added.setText(jsonObject.getString("el_added"));
                el_consumed_year.setText(jsonObject.getString("el_consumption"));
                encashable_el.setText(jsonObject.getString("total_encashed"));
                el_laspsed.setText(jsonObject.getString("total_lapsed"));
                total.setText(jsonObject.getString("total"));
                bonus.setText(""+jsonObject.getString("bonus"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.d("onDestroy", "CreateTour");
        // cancel(true) stops onPostExecute from running, so a late reply does not touch the views
        // of a destroyed activity.
        if (asyncCalls != null) {
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }
        super.onDestroy();
    }
}
