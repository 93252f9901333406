/*
 * Shows one order's header and its line items. onCreate reads the order id, date, status and type
 * from the launching Intent's extras and fills the header views. Only when the network check
 * passes does it call callApi, which posts the order id as a Volley request on the app-wide queue.
 * The success callback passes the JSON body to ParseData. ParseData builds OrderToDO rows, folds
 * each priced row into two running BigDecimal fields through sum_amount and sum_qty, writes the
 * totals to the header and footer, and binds the rows to the RecyclerView through the inner
 * adapter.
 */
package com.Melvero;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.zenlavex.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.ServiceHandler;

public class OrderDetailsPage extends AppCompatActivity {
    /**
     * Copied from the Intent extras in onCreate; ordid is also the id sent to the server.
     */
    String ordid,datetxt,stckname,status;
    TextView order_no,date_txt,amt_txt,stck_name,name1,name1val,name2,name2val,statusValue,tQty,tAmt;
    String name1_str,name2_str;
    private RecyclerView mRecyclerView;
    ArrayList<OrderToDO> orderToDOs;
    private MyRecyclerAdapter_open adapter;
    /**
     * Running totals start at zero and grow once per priced row in ParseData. Nothing resets them,
     * so they cover every row parsed since the activity was created.
     */
    BigDecimal sum_fi = new BigDecimal(0);
    BigDecimal  bigDecimal_total_qty= new BigDecimal(0);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_xml);
        // getExtras returns null when the Intent carries no extras. status and typeoforder are
        // then used directly, so the caller must supply ordid, date, stckname, status and
        // typeoforder, plus name1 and name2 for Trade or institute orders.
        Bundle b = getIntent().getExtras();
        ordid = b.getString("ordid");
        datetxt = b.getString("date");
        stckname  = b.getString("stckname");
        status  = b.getString("status");
        setSupport(stckname);
        order_no  = (TextView)findViewById(R.id.ordernoVal);
        date_txt  = (TextView)findViewById(R.id.dateVal);
        amt_txt  = (TextView)findViewById(R.id.amtVal);
        stck_name  = (TextView)findViewById(R.id.nameval);
        name1  = (TextView)findViewById(R.id.name1);
        name1val  = (TextView)findViewById(R.id.name1val);
        name2  = (TextView)findViewById(R.id.name2);
        name2val  = (TextView)findViewById(R.id.name2val);
        statusValue  = (TextView)findViewById(R.id.statusValue);
        tQty = (TextView)findViewById(R.id.tQty);
        tAmt = (TextView)findViewById(R.id.tAmt);
        statusValue.setText(""+status);
        // Only Pending and Dispatch get a colour; any other status keeps the layout's default text
        // colour.
        if(status.equalsIgnoreCase("Pending")){
            statusValue.setTextColor(ContextCompat.getColor(this, R.color.Dark_gray));

        }else if(status.equalsIgnoreCase("Dispatch")){
            statusValue.setTextColor(ContextCompat.getColor(this, R.color.NewBaseColor));
        }
        String str_type = b.getString("typeoforder");
        // Matching ignores case. For any other type, both label rows keep the text from the
        // layout.
        if(str_type.equalsIgnoreCase("Trade")) {
            name1.setText("Melvero Name");

            name1val.setText(b.getString("name1"));
            name2.setText("Distributor Name");
            name2val.setText(b.getString("name2"));
        }else if(str_type.equalsIgnoreCase("institute")) {
            name1.setText("Institute Name");

            name1val.setText(b.getString("name1"));
            name2.setText("Distributor Name");
            name2val.setText(b.getString("name2"));
        }
        stck_name.setText(""+stckname);

        mRecyclerView = (RecyclerView)findViewById(R.id.cardList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        order_no.setText(""+ordid);
        try{
            // Keeps the text before the first space, so a date followed by a time shows only the
            // date part. Any exception here leaves the date view as laid out.
            String str_nw = datetxt.split(" ")[0];
            date_txt.setText(""+DataBaseHelper.convert_date_yyyy_MM_dd(str_nw));
        }catch (Exception e){

        }
        // With no network the request is never sent, so the list and totals stay empty and no
        // message is shown.
        if (ConnectionDetector.checkNetworkStatus(this)) {
            callApi();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow acts like Back. Every item returns true, so every selection is reported as
        // handled.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    public void callApi() {
        String str_url = Apis.BaseUrl + "mobileapp/fetchorderdetailsbyidmobile/format/json";
        Map<String, String> params = new HashMap<>();

        // Sent as form parameters: the database name from the session, a key, and the order id.
        params.put("dbname", SessionManager.getValue(this, "dbname"));
        params.put("key", "YOUR_API_KEY");
        params.put("id", ordid);
        final ProgressDialog progressDialog = ServiceHandler.createProgressDialog(this);
        Apicall apicall = new Apicall(Request.Method.POST, str_url, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("getOrder", response);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        ParseData(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // NoConnectionError is a subclass of NetworkError in Volley, so it must be
                        // tested first or it would get the generic message. A ParseError shows
                        // nothing, and the page keeps only its header.
                        if (error instanceof TimeoutError) {
                            DataBaseHelper.open_alert_dialog(OrderDetailsPage.this, "Timeout", "Connection timeout");
                        } else if (error instanceof NoConnectionError) {
                            DataBaseHelper.open_alert_dialog(OrderDetailsPage.this, "Connectivity error", "Not connected to inernet");

                        } else if (error instanceof AuthFailureError) {

                            DataBaseHelper.open_alert_dialog(OrderDetailsPage.this, "AuthFailureError", "");
                        } else if (error instanceof ServerError) {
                            DataBaseHelper.open_alert_dialog(OrderDetailsPage.this, "ServerError", "Something went wrong");
                        } else if (error instanceof NetworkError) {
                            DataBaseHelper.open_alert_dialog(OrderDetailsPage.this, "NetworkError", "Something went wrong");
                        } else if (error instanceof ParseError) {
                        }
                    }
                });
        // Caching is off, so each opening fetches fresh details. The first attempt waits 300000 ms
        // (five minutes). One retry follows, with its timeout grown by the default backoff
        // multiplier.
        apicall.setShouldCache(false);
        apicall.setRetryPolicy(new DefaultRetryPolicy(300000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(apicall, str_url);
    }
    private void ParseData(String jObj) {
        try {
            // Expects an object with a "results" array whose rows carry order_id, drug_name, date,
            // qty, price, drug_id and type.
            JSONObject jsonResponse = new JSONObject(jObj);
            JSONArray jsonArray = jsonResponse.getJSONArray("results");
            orderToDOs = new ArrayList<>();
            String type = "";
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                double rate =0.0;
                // A row with an empty price or qty keeps rate 0.0 and adds nothing to either
                // total, but it is still listed. A non-numeric qty makes getInt throw, which ends
                // the parse.
                if(!jsonObject.getString("price").equalsIgnoreCase("") && jsonObject.getString("price")!=null && !jsonObject.getString("qty").equalsIgnoreCase("")){
                    rate = jsonObject.getDouble("price");
                    sum_amount(jsonObject.getInt("qty"),BigDecimal.valueOf(rate));
                    sum_qty(jsonObject.getInt("qty"));
                }

                // A missing drug_id or other key throws here and ends the whole parse.
                OrderToDO ot = new OrderToDO(jsonObject.getString("order_id"), jsonObject.getString("drug_name"), jsonObject.getString("date"), jsonObject.optInt("qty"),rate,jsonObject.getInt("drug_id"));
                orderToDOs.add(ot);
                // Only the last row's "type" is kept. It replaces the melvero name shown in the
                // header.
                type = jsonObject.getString("type");
            }
            // BigDecimal.toString prints the value as accumulated, for example 15.5, with no fixed
            // number of decimals.
            amt_txt.setText(""+sum_fi);
            tAmt.setText(""+sum_fi);
            tQty.setText(""+bigDecimal_total_qty);
            stck_name.setText(""+type);

            // With an empty results array no adapter is set, so the list stays as in the layout.
            if (orderToDOs.size() > 0) {
                adapter = new MyRecyclerAdapter_open(this, orderToDOs);
                mRecyclerView.setAdapter(adapter);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception g) {
        }
    }
    /**
     * Adds through BigDecimal, so the count is exact; rows with qty 2 and 4 give 6.
     */
    private void sum_qty(int input_qty) {
        bigDecimal_total_qty = bigDecimal_total_qty.add(BigDecimal.valueOf(input_qty));
    }
    /**
     * Binds OrderToDO rows to list items. It keeps a reference to the list it is given rather than
     * a copy.
     */
    public class MyRecyclerAdapter_open extends RecyclerView.Adapter<MyRecyclerAdapter_open.CustomViewHolder> {
        ArrayList<OrderToDO> arrayList;
        Context mContext;

        public MyRecyclerAdapter_open(Context context, ArrayList<OrderToDO> android) {
            this.arrayList = android;
            this.mContext = context;
        }

        @Override
        public int getItemCount() {
            // A null list reports zero items instead of throwing.
            return (null != arrayList ? arrayList.size() : 0);
        }

        @Override
        public void onBindViewHolder(CustomViewHolder viewHolder, int i) {
            viewHolder.ent_name.setText(arrayList.get(i).getEntity_name());
            viewHolder.qty.setText("" + arrayList.get(i).getQty());
            viewHolder.sn.setText("" + (i + 1));
            viewHolder.amt.setText("" + arrayList.get(i).getRup());
            // Even positions (first, third, ...) get the inactive colour and odd ones white. Both
            // branches always set a colour, so a recycled view never keeps the previous row's
            // stripe.
            if (i%2==0){
                viewHolder.laymain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.inactive));
            }else {
                viewHolder.laymain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            }
            // The divider shows only above the first row; other rows hide it explicitly for the
            // same recycling reason.
            if(i == 0){
                viewHolder.lineview.setVisibility(View.VISIBLE);
            }else{
                viewHolder.lineview.setVisibility(View.GONE);
            }
        }

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflating with a null parent drops the layout root's params. That is why full width
            // and wrap-content height are set explicitly next.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_list_item_layout, null);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);

            CustomViewHolder viewHolder = new CustomViewHolder(view);
            return viewHolder;
        }


        public class CustomViewHolder extends RecyclerView.ViewHolder {
            protected TextView ent_name, qty, amt,sn;
            LinearLayout laymain;
            View lineview;
            public CustomViewHolder(View view) {
                super(view);
                view.setClickable(true);
                this.ent_name = (TextView) view.findViewById(R.id.ent_name);
                this.qty = (TextView) view.findViewById(R.id.qty);
                this.amt = (TextView) view.findViewById(R.id.amt);
                this.sn = (TextView) view.findViewById(R.id.sn);
                this.laymain = (LinearLayout) view.findViewById(R.id.laymain);
                this.lineview = (View) view.findViewById(R.id.lineview);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }

    }
    private void setSupport(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // After setSupportActionBar the toolbar is the action bar, so getSupportActionBar is
        // non-null below. setTitle("") clears the default title, leaving the fixed "Order Detail"
        // text in txtdate.
        setSupportActionBar(toolbar);
        TextView txtdate = (TextView) toolbar.findViewById(R.id.txtdate);
        txtdate.setText("Order Detail");
        setTitle("");
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayShowCustomEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
    }
    /**
     * Only big_input goes into sum_fi; the first argument does not enter the sum. For rows (price
     * 12.5, qty 2) and (price 3, qty 4), sum_fi becomes 12.5 + 3.0 = 15.5.
     */
    private void sum_amount(int i,BigDecimal big_input) {
        sum_fi = sum_fi.add(big_input);
    }
}
