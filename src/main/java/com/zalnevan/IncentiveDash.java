/*
 * Builds a grid dashboard of incentive-related tiles and opens the matching screen when a tile is
 * tapped. onCreate reads the stored is_suh flag and binds the grid view. Each onResume rebuilds
 * the tile labels from session flags. It then either binds the grid at once or, when is_suh is 2
 * and the network is up, first asks the server whether a SUH exists in the territory. That answer
 * arrives in OnTaskComplete, which may append an Impersonate tile before binding. The inner
 * adapter picks each tile's icon and click target by case-insensitive comparison with fixed label
 * strings, so a label changed in onResume must also change in setClick and setImg.
 */
package com.zalnevan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.Melvero.SessionManager;
import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.adapter.DoctorBusinessActivity;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.utils.ResponseCodes;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class IncentiveDash extends AppCompatActivity implements ApiCallInterface {

    /**
     * Tile labels in display order; replaced with a fresh list on every resume and possibly
     * extended by the SUH response.
     */
    List<String> item_array;
    GridView gridView;
    /**
     * Filled from MyPrefs just before the SUH request; if the prefs lack a dbname entry these keep
     * their earlier values, which are null before the first fill.
     */
    String empidd, dbname, supervised_emp, division_id;
    /**
     * Pending SUH request, kept so onDestroy can cancel it; null until the first request is built.
     */
    AsyncCalls asyncCalls;
    /**
     * Read once in onCreate from MyPrefs, defaulting to 0; only the value 2 leads to the SUH
     * request.
     */
    int is_suh;
    String userid;
    /**
     * Set from the SUH response: true only when suh_available is exactly 1.
     */
    boolean is_suh_available;

    @Override
    public void onResume() {
        super.onResume();

        // A new list on every resume stops the Impersonate tile, which the response appends, from
        // being added a second time when the user returns to this screen.
        item_array = new ArrayList<>();
        // This first tile is added unconditionally; the next two appear only when their session
        // flag is exactly 1.
        item_array.add("Target Vs\nAchievement");
        if (SessionManager.getValue_int(this, "is_incentive_show") == 1)
            item_array.add("Incentive");
        if (SessionManager.getValue_int(this, "is_product_incentive_show") == 1)
            item_array.add("Product \nAchievement");

        // The grid is bound here only when no request is sent; otherwise binding waits for
        // OnTaskComplete, so on the first resume the grid stays empty until the reply arrives.
        if (is_suh == 2 && ConnectionDetector.checkNetworkStatus(this)) {
            callApiToCheckSUHforZone();
        } else {
            // Every adapter built in this file gets visit count 0, doctor count 0 and an empty
            // term, so no count badge is shown on any tile.
            gridView.setAdapter(new DashBoardGridAdapter_new(IncentiveDash.this, item_array, 0, 0, ""));
        }


    }

    /**
     * Sends the SUH-in-territory request for the signed-in employee; the reply comes back to
     * OnTaskComplete tagged ResponseCodes.SUHCHECK.
     */
    private void callApiToCheckSUHforZone() {
        // With no network it returns without sending anything, and the grid is not bound by this
        // path.
        if (!ConnectionDetector.checkNetworkStatus(this)) {
            return;
        }

        SharedPreferences shpref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The four values are read only when the prefs hold a dbname entry; an absent empID reads
        // as null.
        if (shpref.contains("dbname")) {
            empidd = shpref.getString("empID", null);
            dbname = shpref.getString("dbname", "");
            supervised_emp = shpref.getString("supervised_emp", "");
            division_id = shpref.getString("division_id", "");
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("emp_id", empidd));
        params.add(new BasicNameValuePair("dbname", dbname));
        params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));

        String BaseUrl = LoginActivity.BaseUrl;

        // The endpoint path is appended to the base URL held by LoginActivity, so changing that
        // base moves this call too.
        String url = BaseUrl + "sfachanges/issuhinterritory/format/json";

        // This activity is passed as the callback, so the response is delivered through
        // OnTaskComplete.
        asyncCalls = new AsyncCalls(params, url, IncentiveDash.this, this, ResponseCodes.SUHCHECK);
        int currentapiVersion = Build.VERSION.SDK_INT;
        // From Honeycomb on, plain AsyncTask.execute runs tasks one at a time on a shared serial
        // executor; the thread pool lets this request run alongside other AsyncTasks instead of
        // queueing behind them.
        if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            asyncCalls.execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.dashboard_new);

        SharedPreferences shpref2 = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Read here rather than in onResume, so a change to is_suh while the activity is alive is
        // not seen until it is recreated.
        is_suh = shpref2.getInt("is_suh", 0);

        LinearLayout lay_startworking = findViewById(R.id.lay_startworking);
        // The shared dashboard layout contains a start-working block that this screen hides.
        lay_startworking.setVisibility(View.GONE);

        // Bound here because onResume, which runs after onCreate, sets its adapter.
        gridView = findViewById(R.id.gridview);

        setSupport();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so all selections count as handled; only the toolbar's home
        // arrow does anything, and it acts like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    private void setSupport() {
        Toolbar toolbarCustom = (Toolbar) findViewById(R.id.toolbar);
        toolbarCustom.setVisibility(View.VISIBLE);
        // The toolbar must become the support action bar before getSupportActionBar is called
        // below, otherwise that call returns no bar.
        setSupportActionBar(toolbarCustom);
        TextView txt = (TextView) toolbarCustom.findViewById(R.id.txt);

        SharedPreferences shpref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // username may be absent, in which case null is passed to the toolbar helper.
        String nametosettool = shpref.getString("username", null);

        DataBaseHelper.setDateNameToToolbar(toolbarCustom, nametosettool);

        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            txt.setVisibility(View.VISIBLE);
            // getDimension returns a pixel value, so the unit is given as PX to avoid scaling it a
            // second time.
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            txt.setText("Incentive");
        } else {
            txt.setVisibility(View.VISIBLE);
            txt.setText("Incentive");
        }
        // Clears the default activity title so only the custom TextView text is visible.
        this.setTitle("");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public void OnTaskComplete(String result, int reqCode) {
        // reqCode is not checked: this activity issues only the SUH request, so every result is
        // parsed as that reply.
        parseSUHCheckResponse(result);
    }

    private void parseSUHCheckResponse(String result) {
        try {
            Log.d("suhCheckRes", result);
            JSONObject jsonObject = new JSONObject(result);
            // getInt returns an int that is turned into text and compared: 1 gives "1" and true,
            // while 0 or 2 give false. A missing or non-numeric value throws JSONException
            // instead.
            String suh_available = jsonObject.getInt("suh_available") + "";
            if (suh_available.equals("1")) {
                is_suh_available = true;
            } else {
                is_suh_available = false;
            }

            if (is_suh_available) {
                gridView.setAdapter(new DashBoardGridAdapter_new(IncentiveDash.this, item_array, 0, 0, ""));
            } else {
                // Appended to the list the adapter reads, so Impersonate appears as the last grid
                // cell.
                item_array.add("Impersonate");
                gridView.setAdapter(new DashBoardGridAdapter_new(IncentiveDash.this, item_array, 0, 0, ""));
            }
        } catch (Exception e) {
            // On any failure, such as unparsable text, the tiles built in onResume are still
            // bound, without Impersonate.
            gridView.setAdapter(new DashBoardGridAdapter_new(IncentiveDash.this, item_array, 0, 0, ""));
        }
    }

    @Override
    public void onDestroy() {
        // cancel(true) is the standard AsyncTask cancel, which interrupts the worker thread and
        // skips onPostExecute; cancelTask is also invoked on the AsyncCalls object. Both run
        // before super.onDestroy.
        if (asyncCalls != null) {
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }
        super.onDestroy();
    }

    /**
     * Renders one tile per string in val; the list is held by reference as passed in, not copied.
     */
    public class DashBoardGridAdapter_new extends BaseAdapter {
        private Activity context;
        private final List<String> val;
        private final String term_Doctors;
        /**
         * count_visit feeds the badge on a VISITS tile.
         */
        private final int count_visit, count_doctor;

        @Override
        public int getCount() {
            return val.size();
        }

        /**
         * getItem and getItemId return fixed values; tiles are looked up by position in val
         * instead.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        public DashBoardGridAdapter_new(Activity context, List<String> val, int count_visit, int count_doctor, String term_Doctors) {
            super();
            this.context = context;
            this.val = val;
            this.count_visit = count_visit;
            this.count_doctor = count_doctor;
            this.term_Doctors = term_Doctors;
        }

        @Override
        public View getView(int position, View view_position, ViewGroup viewGroup) {
            // A new tile is inflated on every call rather than reusing view_position.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gridView;

            gridView = inflater.inflate(R.layout.dashboard_item, null);

            TextView maintxt = (TextView) gridView.findViewById(R.id.maintxt);
            TextView count = (TextView) gridView.findViewById(R.id.count);
            maintxt.setText(val.get(position));

            final LinearLayout main = gridView.findViewById(R.id.main);
            final ImageView imgPic = (ImageView) gridView.findViewById(R.id.img);


            // Only CLIENTS and VISITS get special badge handling; every other label hides the
            // badge and clears its text.
            if (val.get(position).equalsIgnoreCase("CLIENTS")) {
                count.setVisibility(View.GONE);
                if (term_Doctors != null && !term_Doctors.equalsIgnoreCase("")) {
                    maintxt.setText(term_Doctors);
                    maintxt.setText("Doctors");

                }
            } else if (val.get(position).equalsIgnoreCase("VISITS")) {
                count.setVisibility(View.VISIBLE);
                // The badge shows the visit count padded to two digits: 7 becomes "07" and 12
                // stays "12"; 0 hides the badge.
                if (count_visit == 0) {
                    count.setVisibility(View.GONE);
                } else {
                    if (count_visit < 10) {
                        count.setText("0" + count_visit);
                    } else {
                        count.setText(count_visit + "");
                    }

                }
            } else {
                count.setVisibility(View.GONE);
                count.setText("");
            }

            // The icon depends only on the label at this position.
            setImg(imgPic, position);

            // The click is attached to the inner main layout, which is passed on so setClick can
            // tint it.
            main.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    setClick(position, main);
                }
            });

            return gridView;
        }

        /**
         * Opens the screen for the tapped label. Each of the seven branches checks the network
         * first: Sales shows a short toast and the others an alert, and nothing is started
         * offline. A label with no branch here does nothing when tapped.
         */
        private void setClick(int position, LinearLayout main) {

            Intent home_learn_intent;
            if (val.get(position).equalsIgnoreCase("Sales")) {

                if (!ConnectionDetector.checkNetworkStatus(context)) {
                    Toast.makeText(context, "Please connect your internet to continue to use this feature", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent in = new Intent(context, DoctorBusinessActivity.class);
                // The two DoctorBusinessActivity entries differ only by this from extra: self
                // here, other for Sub-ordinates Sales.
                in.putExtra("from", "self");
                context.startActivity(in);
            } else if (val.get(position).equalsIgnoreCase("Target")) {
                if (!ConnectionDetector.checkNetworkStatus(context)) {
                    DataBaseHelper.open_alert_dialog(context, "", "Internet Connection Required");
                    return;
                }
                Log.d("Target", "setClick: Target New");
                // Tints the tile green before leaving; Sales is the one branch that skips this.
                main.setBackgroundResource(R.drawable.green_dashboard);
                home_learn_intent = new Intent(context, TargetFragment.class);
                context.startActivity(home_learn_intent);

            } else if (val.get(position).equalsIgnoreCase("Target Vs\nAchievement")) {
                if (!ConnectionDetector.checkNetworkStatus(context)) {
                    DataBaseHelper.open_alert_dialog(context, "", "Internet Connection Required");
                    return;
                }
                Log.d("Target", "setClick: Target New");
                main.setBackgroundResource(R.drawable.green_dashboard);
                home_learn_intent = new Intent(context, TargetAchFragment.class);
                context.startActivity(home_learn_intent);

            } else if (val.get(position).equalsIgnoreCase("Sub-ordinates Sales")) {

                if (!ConnectionDetector.checkNetworkStatus(context)) {
                    DataBaseHelper.open_alert_dialog(context, "", "Internet Connection Required");
                    return;
                }
                main.setBackgroundResource(R.drawable.green_dashboard);
                Intent in = new Intent(context, DoctorBusinessActivity.class);
                in.putExtra("from", "other");
                context.startActivity(in);
            } else if (val.get(position).equalsIgnoreCase("Impersonate")) {

                if (!ConnectionDetector.checkNetworkStatus(context)) {
                    DataBaseHelper.open_alert_dialog(context, "", "Internet Connection Required");
                    return;
                }
                main.setBackgroundResource(R.drawable.green_dashboard);
                // Impersonate opens a different screen from Sub-ordinates Sales but passes the
                // same from value.
                Intent in = new Intent(context, SubOrdinateDoctorBusimessVacant.class);
                in.putExtra("from", "other");
                context.startActivity(in);
            } else if (val.get(position).equalsIgnoreCase("Incentive")) {

                if (!ConnectionDetector.checkNetworkStatus(context)) {
                    DataBaseHelper.open_alert_dialog(context, "", "Internet Connection Required");
                    return;
                }
                main.setBackgroundResource(R.drawable.green_dashboard);
                Intent incentive = new Intent(context, IncentiveReport.class);
                context.startActivity(incentive);
            } else if (val.get(position).equalsIgnoreCase("Product \nAchievement")) {

                if (!ConnectionDetector.checkNetworkStatus(context)) {
                    DataBaseHelper.open_alert_dialog(context, "", "Internet Connection Required");
                    return;
                }
                main.setBackgroundResource(R.drawable.green_dashboard);
                Intent incentive = new Intent(context, ProductAchievement.class);
                context.startActivity(incentive);
            }


        }

        /**
         * Labels with no match get the melvero icon. "Incentive" and "Product \nAchievement" both
         * use the cup icon.
         */
        private void setImg(ImageView imgPic, int position) {
            // Branches are tested in order and the first case-insensitive match wins, so the
            // lowercase impersonate and target checks below still match the capitalised labels.
            if (val.get(position).equalsIgnoreCase("VISITS")) {
                imgPic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.visit_dash));
            } else if (val.get(position).equalsIgnoreCase("CLIENTS")) {
                imgPic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.clients));
            } else if (val.get(position).equalsIgnoreCase("FILES")) {
                imgPic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.files_dash));
            } else if (val.get(position).equalsIgnoreCase("CALENDAR")) {
                imgPic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.calendar_3));
            } else if (val.get(position).equalsIgnoreCase("EXPENSES")) {
                imgPic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.rupees_white));
            } else if (val.get(position).equalsIgnoreCase("LMS")) {
                imgPic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.calendar_3));
            } else if (val.get(position).equalsIgnoreCase("OKEP")) {
                imgPic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.help_2));
            } else if (val.get(position).equalsIgnoreCase("WALL")) {
                imgPic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.chat));
            } else if (val.get(position).equalsIgnoreCase("ADMIN")) {
                imgPic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.admin));
            } else if (val.get(position).equalsIgnoreCase("ORDERS")) {
                imgPic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.melvero_dash));
            } else if (val.get(position).equalsIgnoreCase("ADD ORDER")) {
                imgPic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.melvero_dash));
            } else if (val.get(position).equalsIgnoreCase("MELVERO/DISTRIBUTORS")) {
                imgPic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.melvero_dash));
            } else if (val.get(position).equalsIgnoreCase("REPORTS")) {
                imgPic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.files_dash));
            } else if (val.get(position).equalsIgnoreCase("EHS")) {
                imgPic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.files_dash));

            } else if (val.get(position).equalsIgnoreCase("My Info")) {
                imgPic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.clients));

            } else if (val.get(position).equalsIgnoreCase("Sales")) {
                imgPic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.check_sales));

            } else if (val.get(position).equalsIgnoreCase("Sub-ordinates Sales")) {
                imgPic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.check_subordrsales));

            } else if (val.get(position).equalsIgnoreCase("impersonate")) {
                imgPic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.check_impersonate));

            } else if (val.get(position).equalsIgnoreCase("target")) {
                imgPic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.check_target));
            } else if (val.get(position).equalsIgnoreCase("Target Vs\nAchievement")) {
                imgPic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.targetvsachi));
            } else if (val.get(position).equalsIgnoreCase("Incentive")) {
                imgPic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.cup));
            } else if (val.get(position).equalsIgnoreCase("Product \nAchievement")) {
                imgPic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.cup));
            } else {
                imgPic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.melvero_dash));

            }
        }
    }
}
