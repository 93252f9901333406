package com.Melvero;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;
import com.zenlavex.ServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The orders the representative placed for one distributor or melvero/retailer (extras
 * "melvero_id", "melvero_name", "customer_code" and "type", DISTRIBUTOR or MELVERO), as the server
 * lists them. A tap opens the order's lines in OrderDetailsPage.
 */
public class OrderHistoryMelvero extends AppCompatActivity {
    String melvero_id, melvero_name, customer_code, type;
    private RecyclerView mRecyclerView;
    private ImageView cloud;
    ArrayList<OrderToDO> orderToDOs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_history_melvero);
        Bundle b = getIntent().getExtras();
        melvero_id = b.getString("melvero_id");
        melvero_name = b.getString("melvero_name");
        customer_code = b.getString("customer_code");
        type = b.getString("type");
        setSupport(melvero_name);
        mRecyclerView = (RecyclerView) findViewById(R.id.cardList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cloud = (ImageView) findViewById(R.id.cloud);
        // The openers check the network first; without one the list stays empty.
        if (ConnectionDetector.checkNetworkStatus(this)) {
            callApi();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    private void setSupport(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView txt = (TextView) toolbar.findViewById(R.id.txt);
        TextView txtdate = (TextView) toolbar.findViewById(R.id.txtdate);
        if (getResources().getBoolean(R.bool.isTablet)) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
        }
        txt.setText("Order History");
        txtdate.setText(title);
        setTitle("");
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayShowCustomEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Asks for the representative's orders of this firm: a distributor by its customer code, a
     * melvero by its id.
     */
    public void callApi() {
        String str_url = Apis.BaseUrl + Apis.fetchOrdersMr;
        Map<String, String> params = new HashMap<>();
        params.put("dbname", SessionManager.getValue(this, "dbname"));
        params.put("key", "YOUR_API_KEY");
        params.put("mr_id", SessionManager.getValue(this, "empID"));
        params.put("melvero_id", melvero_id);
        params.put("customer_code", customer_code);
        params.put("type", type);
        final ProgressDialog progressDialog = ServiceHandler.createProgressDialog(this);
        Apicall apicall = new Apicall(Request.Method.POST, str_url, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("getOrders", response);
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
                        if (error instanceof TimeoutError) {
                            DataBaseHelper.open_alert_dialog(OrderHistoryMelvero.this, "Timeout", "Connection timeout");
                        } else if (error instanceof NoConnectionError) {
                            DataBaseHelper.open_alert_dialog(OrderHistoryMelvero.this, "Connectivity error", "Not connected to inernet");
                        } else if (error instanceof AuthFailureError) {
                            DataBaseHelper.open_alert_dialog(OrderHistoryMelvero.this, "AuthFailureError", "");
                        } else if (error instanceof ServerError) {
                            DataBaseHelper.open_alert_dialog(OrderHistoryMelvero.this, "ServerError", "Something went wrong");
                        } else if (error instanceof NetworkError) {
                            DataBaseHelper.open_alert_dialog(OrderHistoryMelvero.this, "NetworkError", "Something went wrong");
                        }
                    }
                });
        apicall.setShouldCache(false);
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(apicall, str_url);
    }

    /**
     * results[]: order_id, firm_name, date, type (Trade or Institute), status, amount,
     * distributor_name, institute_name. No orders show the empty-list image.
     */
    private void ParseData(String response) {
        orderToDOs = new ArrayList<>();
        try {
            JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.getInt("numResults") > 0) {
                JSONArray jsonArray = jsonResponse.getJSONArray("results");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject order = jsonArray.getJSONObject(i);
                    String amount = order.getString("amount");
                    orderToDOs.add(new OrderToDO(order.getString("order_id"), order.getString("firm_name"),
                            order.getString("date"), melvero_name, Double.parseDouble(amount), order.getString("type"),
                            order.getString("status"), order.optString("distributor_name"),
                            order.optString("institute_name"), amount));
                }
            }
        } catch (Exception e) {
            Log.d("getOrders", "" + e);
        }
        if (orderToDOs.size() > 0) {
            mRecyclerView.setAdapter(new OrderAdapter(orderToDOs));
            mRecyclerView.setVisibility(View.VISIBLE);
            cloud.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            cloud.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One row an order: number, date, amount and status.
     */
    public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.CustomViewHolder> {
        ArrayList<OrderToDO> arrayList;

        public OrderAdapter(ArrayList<OrderToDO> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_history_item, viewGroup, false);
            return new CustomViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CustomViewHolder holder, int i) {
            OrderToDO order = arrayList.get(i);
            holder.order_no.setText("Order No. " + order.getOrder_no());
            holder.date.setText(DataBaseHelper.convert_date_short_form(order.getDate().split(" ")[0]));
            holder.amount.setText(order.getAmount());
            holder.status.setText(order.getStatus());
        }

        public class CustomViewHolder extends RecyclerView.ViewHolder {
            TextView order_no, date, amount, status;

            public CustomViewHolder(View view) {
                super(view);
                order_no = (TextView) view.findViewById(R.id.ordernoVal);
                date = (TextView) view.findViewById(R.id.dateVal);
                amount = (TextView) view.findViewById(R.id.amtVal);
                status = (TextView) view.findViewById(R.id.statusValue);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        open_order(arrayList.get(getAdapterPosition()));
                    }
                });
            }
        }
    }

    /**
     * The order's lines, with the firm and the distributor (or the institute) it was placed for.
     */
    private void open_order(OrderToDO order) {
        Intent intent = new Intent(this, OrderDetailsPage.class);
        intent.putExtra("ordid", order.getOrder_no());
        intent.putExtra("date", order.getDate());
        intent.putExtra("stckname", order.getStck_detail());
        intent.putExtra("status", order.getStatus());
        intent.putExtra("typeoforder", order.getOrder_type());
        if (order.getOrder_type().equalsIgnoreCase("institute")) {
            intent.putExtra("name1", order.getInstitute_name());
        } else {
            intent.putExtra("name1", order.getEntity_name());
        }
        intent.putExtra("name2", order.getCustomer_name());
        startActivity(intent);
    }
}
