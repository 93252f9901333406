/*
 * Builds a trade order for one customer. The floating button opens a product picker with request
 * code 120, and the product list it returns fills a RecyclerView. Each row's quantity field writes
 * into two maps keyed by product code, and tapping the place bar turns those maps into a JSON
 * order posted with Volley. qty_hash and qty_hash_price are added to, removed from and cleared
 * together, and sum_amount recomputes the total shown in rs from them. drugToDos is static and is
 * read by the adapter, the swipe handler and pop_up; parseData rebuilds it from each picker
 * result.
 */
package com.Melvero;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.MelveroMainDrawer;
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
import com.zenlavex.ConnectionDetector;
import com.zenlavex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.ServiceHandler;

/**
 * Screen that collects quantities for the picked products and submits them as one order; it also
 * handles clicks on the place bar.
 */
public class Add_order_list_view_main extends AppCompatActivity implements View.OnClickListener {
    /**
     * Bar whose click goes through onClick to pop_up, which builds and sends the order.
     */
    LinearLayout lay_place;
    /**
     * Filled from the intent extras; from decides which melvero_id callApi sends.
     */
    String customer_code, melvero_id, from;
    /**
     * Running order total written by sum_amount; it starts as "0".
     */
    TextView rs;
    BigDecimal sum_fi = new BigDecimal(0);
    /**
     * Quantity entered per product code; a code is present only while its row holds a nonzero
     * quantity.
     */
    HashMap<String, Integer> qty_hash = new HashMap<>();
    /**
     * Unit price per product code, copied from the row's DrugToDo whenever its quantity is stored,
     * so it has the same keys as qty_hash.
     */
    HashMap<String, BigDecimal> qty_hash_price = new HashMap<>();
    TextView place;
    /**
     * Selection state handed to the picker as "selected_product". parseData replaces it from the
     * picker's result and removeItem drops keys from it by drug name.
     */
    JSONObject jsonObject;
    private RecyclerView recyclerView;
    /**
     * Products in display order; adapter positions index straight into this list.
     */
    static ArrayList<DrugToDo> drugToDos;
    /**
     * Empty-state text, shown whenever the list has no rows.
     */
    TextView textView_hard;
    /**
     * Paint reused by the swipe background drawing on every frame.
     */
    private Paint p = new Paint();
    /**
     * Current list adapter, replaced whenever the list is rebuilt or emptied; the swipe callback
     * calls removeItem on it.
     */
    DataAdapter adapter;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_order_list_view);
        // The extras are read only when present; without them the toolbar title stays empty.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            customer_code = b.getString("customer_code");
            melvero_id = b.getString("melvero_id");
            from = b.getString("from");
            Log.d("cus_codeMain", customer_code);
        }

        // The "name" extra, or null without extras, becomes the toolbar's custom text.
        setSupport(b != null ? b.getString("name") : null);
        textView_hard = (TextView) findViewById(R.id.txt);
        place = (TextView) findViewById(R.id.place);
        rs = (TextView) findViewById(R.id.rupey);

        rs.setText("0");
        lay_place = (LinearLayout) findViewById(R.id.lay_place);
        recyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);
        lay_place.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // The list stays hidden behind the empty text until the picker returns products.
        recyclerView.setVisibility(View.GONE);
        textView_hard.setVisibility(View.VISIBLE);

        // adding item touch helper
        // only ItemTouchHelper.LEFT added to detect Right to Left swipe
        initSwipe();
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is opened only when the network check passes; otherwise an alert
                // explains why.
                if (!ConnectionDetector.checkNetworkStatus(Add_order_list_view_main.this)) {
                    DataBaseHelper.open_alert_dialog(Add_order_list_view_main.this, "",
                            "Please connect your internet to continue to place order.");

                } else {
                    Intent b = new Intent(Add_order_list_view_main.this, ProductList_addorder_popup.class);
                    b.putExtra("from", "trade");
                    b.putExtra("distributorcode", customer_code);
                    b.putExtra("customercode", customer_code);
                    // The picker always gets a selected_product string. When nothing has been
                    // picked yet, an empty object is created and kept in the field for later
                    // opens.
                    if (jsonObject != null) {
                        b.putExtra("selected_product", jsonObject.toString());
                    } else {
                        jsonObject = new JSONObject();
                        b.putExtra("selected_product", jsonObject.toString());
                    }

                    // The result arrives in onActivityResult, which reacts only to this request
                    // code.
                    startActivityForResult(b, 120);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.lay_place) {
            if (!ConnectionDetector.checkNetworkStatus(this)) {
                DataBaseHelper.open_alert_dialog(this, "", "Please connect your internet to continue to place order.");

            } else {
                pop_up();
            }

        }
    }


    /**
     * Turns every product that has a stored quantity into one JSON order line and sends the array.
     * Products without a quantity are skipped.
     */
    private void pop_up() {
        // drugToDos stays null until the first picker result, so nothing can be ordered before
        // then.
        if (drugToDos == null) {
            Toast.makeText(this, "No items added", Toast.LENGTH_SHORT).show();
        } else {
            JSONArray finalOrder = new JSONArray();
            int s = 0;
            for (s = 0; s < drugToDos.size(); s++) {
                JSONObject order = new JSONObject();
                try {
                    DrugToDo dd = drugToDos.get(s);
                    order.put("drug_id", dd.getId());
                    order.put("pack", "No");
                    if (qty_hash.containsKey(dd.getProductCode())) {
                        // The price sent is the line total, not the unit price. For example, a
                        // quantity of 3 at 12.505 gives 37.515, which HALF_UP rounds to 37.52.
                        BigDecimal newPrice = BigDecimal.valueOf(qty_hash.get(dd.getProductCode())).multiply(qty_hash_price.get(dd.getProductCode())).setScale(2, RoundingMode.HALF_UP);
                        Log.d("newPrice", newPrice + "");
                        order.put("price", newPrice);
                        order.put("product_code", dd.getProductCode());
                        order.put("qty", qty_hash.get(dd.getProductCode()));
                        order.put("type", "Trade");
                        order.put("institute_code", "0");
                        if (from.equalsIgnoreCase("Dist")) {
                            order.put("customer_code", customer_code);
                        } else {
                            order.put("customer_code", customer_code);
                        }
                        finalOrder.put(order);
                    }

                } catch (Exception e) {

                }

            }
            // An empty array means no row had a quantity, so the user is asked to enter some and
            // nothing is sent.
            if (finalOrder.length() > 0) {
                Log.d("dataAddOrder", finalOrder.toString());
                callApi(finalOrder);

            } else {
                DataBaseHelper.open_alert_dialog(Add_order_list_view_main.this, "", "Please enter quantities");

            }

        }
    }

    /**
     * Posts the order lines and the session's database name and employee id as form parameters.
     * The reply goes to ParseData, and failures go to an alert chosen by the error type.
     */
    private void callApi(JSONArray finalOrder) {

        String url = Apis.BaseUrl + "mobileapp/orderformentryMelvero/format/json";
        Map<String, String> params = new HashMap<String, String>();
        // Both session values are read from SessionManager under the keys "dbname" and "empID".
        params.put("dbname", SessionManager.getValue(this, "dbname"));
        params.put("key", "YOUR_API_KEY");
        params.put("data", finalOrder.toString());
        params.put("type", "Trade");
        params.put("institute_code", "0");
        params.put("email", "0");
        params.put("mr_id", SessionManager.getValue(this, "empID"));
        // Both branches send the same customer_code. Only melvero_id differs: "0" when coming
        // from Dist, otherwise the id passed in the intent.
        if (from.equalsIgnoreCase("Dist")) {
            params.put("customer_code", customer_code);
            params.put("melvero_id", "0");
        } else {
            params.put("customer_code", customer_code);
            params.put("melvero_id", melvero_id);
        }

        // the request parameters carry the API key, so only the order data is logged
        Log.d("dataAddOrder", finalOrder.toString());
        // The progress dialog is dismissed first in both the success and the error listener, so it
        // never outlives the request.
        final ProgressDialog progressDialog = ServiceHandler.createProgressDialog(this);
        // Creating volley request obj
        Apicall stringRequest = new Apicall(Request.Method.POST, url,
                params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        ParseData(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                        // Each known Volley error type gets its own alert. ParseError and any
                        // other type close the dialog without a message.
                        if (error instanceof TimeoutError) {
                            DataBaseHelper.open_alert_dialog(Add_order_list_view_main.this, "Timeout",
                                    "Connection timeout");
                        } else if (error instanceof NoConnectionError) {
                            DataBaseHelper.open_alert_dialog(Add_order_list_view_main.this, "Connectivity error",
                                    "Not connected to inernet");
                        } else if (error instanceof AuthFailureError) {
                            DataBaseHelper.open_alert_dialog(Add_order_list_view_main.this, "AuthFailureError", "");
                        } else if (error instanceof ServerError) {
                            DataBaseHelper.open_alert_dialog(Add_order_list_view_main.this, "ServerError",
                                    "Something went wrong");
                        } else if (error instanceof NetworkError) {
                            DataBaseHelper.open_alert_dialog(Add_order_list_view_main.this, "NetworkError",
                                    "Something went wrong");
                        } else if (error instanceof ParseError) {
                        } else {

                        }
                    }
                }
        );

        // Caching is off so that each submission reaches the server.
        stringRequest.setShouldCache(false);
        // 5000 × 60000 gives 300,000,000 ms, which still fits in an int. The policy allows one
        // retry with the default backoff multiplier.
        int socketTimeout = 5000 * 60000;//1000 = 1 sec
        DefaultRetryPolicy policy = new DefaultRetryPolicy(
                socketTimeout,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // The url is passed as the request's tag in the app-wide queue.
        AppSingleton.getInstance(
                getApplicationContext()).addToRequestQueue(stringRequest,
                url);
    }

    /**
     * Reads the server reply. A "status" of "True" in any letter case shows a dialog that can only
     * be closed with OK. Any other status shows the server's "msg" text.
     */
    private void ParseData(String data) {
        try {
            JSONObject json = new JSONObject(data);
            if (json.getString("status").equalsIgnoreCase("True")) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Add_order_list_view_main.this);
                alertDialogBuilder.setTitle("");
                alertDialogBuilder.setMessage("Order Successfully Placed");
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // OK finishes this screen and starts MelveroMainDrawer with NEW_TASK and
                        // CLEAR_TASK, so the back stack is replaced rather than returned to.
                        finish();
                        Intent pushdata = new Intent(Add_order_list_view_main.this, MelveroMainDrawer.class);
                        pushdata.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        Add_order_list_view_main.this.startActivity(pushdata);
                    }
                });

                alertDialogBuilder.show();

            } else {
                DataBaseHelper.open_alert_dialog(this, "", json.getString("msg"));
            }

        } catch (Exception e) {
            DataBaseHelper.open_alert_dialog(this, "", "Something wnet wrong");
        }
    }

    /**
     * Installs the toolbar as the action bar and shows the given text in its txtdate view. The
     * default title is blanked so only the custom text appears, and the Up arrow is enabled.
     */
    private void setSupport(String date) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView txtdate = (TextView) toolbar.findViewById(R.id.txtdate);
        txtdate.setText(date);
        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    /**
     * Recomputes the total from scratch instead of adjusting it, so adds, edits and removals all
     * stay consistent. Each line is rounded before it is added: 2 × 10.005 = 20.01 plus 1 × 5.5 =
     * 5.50 gives 25.51. An empty map leaves the total at "0".
     */
    private void sum_amount() {
        BigDecimal bigDecimal = new BigDecimal(0);
        Iterator it1 = qty_hash.entrySet().iterator();
        while (it1.hasNext()) {
            Map.Entry me = (Map.Entry) it1.next();
            bigDecimal = bigDecimal.add(BigDecimal.valueOf(qty_hash.get(me.getKey())).multiply(qty_hash_price.get(me.getKey())).setScale(2, RoundingMode.HALF_UP));
        }
        rs.setText("" + bigDecimal);

    }

    /**
     * Attaches a swipe helper that does not allow dragging and allows swiping only to the left. A
     * completed left swipe removes the row the same way as confirming the delete icon.
     */
    private void initSwipe() {
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // false refuses every move request, so rows cannot be reordered.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The position is read when the swipe completes, which is the row's current place
                // in drugToDos.
                int position = viewHolder.getAdapterPosition();
                if (direction == ItemTouchHelper.LEFT) {
                    adapter.removeItem(position);

                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                Bitmap icon;
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                    View itemView = viewHolder.itemView;
                    float height = (float) itemView.getBottom() - (float) itemView.getTop();
                    float width = height / 3;

                    // dX ≤ 0 covers leftward movement and the resting position, so the background
                    // is drawn only for this screen's single swipe direction.
                    if (!(dX > 0)) {
                        p.setColor(Color.parseColor("#D32F2F"));
                        RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                        c.drawRect(background, p);
                        icon = BitmapFactory.decodeResource(Add_order_list_view_main.this.getResources(), android.R.drawable.ic_menu_delete);
                        RectF icon_dest = new RectF((float) itemView.getRight() - 2 * width, (float) itemView.getTop() + width, (float) itemView.getRight() - width, (float) itemView.getBottom() - width);
                        c.drawBitmap(icon, null, icon_dest, p);
                    }
                }
                // The superclass call moves the row itself by dX. Without it the row would not
                // follow the finger.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 120 && resultCode == Activity.RESULT_OK) {
            parseData(data.getStringExtra("jsondata"), data.getStringExtra("jsondata_sel"));

        }

    }

    /**
     * Rebuilds drugToDos from the picker's array and keeps an entered quantity only for product
     * codes that are still present. For example, if A had 2 and B had 1 and the picker returns A
     * and C, then A keeps 2, B is dropped and C starts blank.
     */
    private void parseData(String jsondata, String jsondata_sel) {
        try {
            // Copies of the old maps are taken before clearing, so quantities can be carried over
            // to the new list.
            HashMap<String, Integer> qty_hash_new = new HashMap<>();
            HashMap<String, BigDecimal> qty_hash_price_new = new HashMap<>();
            qty_hash_new.putAll(qty_hash);
            qty_hash_price_new.putAll(qty_hash_price);
            qty_hash.clear();
            qty_hash_price.clear();
            drugToDos = new ArrayList<DrugToDo>();
            JSONArray array = new JSONArray(jsondata);
            // A null or empty selection string keeps the previous jsonObject.
            if (jsondata_sel != null && !jsondata_sel.equalsIgnoreCase("")) {
                jsonObject = new JSONObject(jsondata_sel);
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);

                // Each product starts with the placeholder values 0, "" and "", its name, its
                // integer drug_id, its price parsed as a BigDecimal and its product code.
                DrugToDo dd = new DrugToDo(jsonObject.getString("product_name"), "", "", Integer.parseInt(jsonObject.getString("drug_id")),
                        0, new BigDecimal(jsonObject.getString("product_price")), jsonObject.getString("product_code"));

                drugToDos.add(dd);
                if (qty_hash_price_new.containsKey(jsonObject.getString("product_code"))) {
                    Log.d("inside", "inside");
                    qty_hash.put(jsonObject.getString("product_code"), qty_hash_new.get(jsonObject.getString("product_code")));
                    qty_hash_price.put(jsonObject.getString("product_code"), qty_hash_price_new.get(jsonObject.getString("product_code")));
                }
            }
            // Both branches install a new adapter so the list rebinds from the new drugToDos; only
            // the visibility of the list and the empty text differ.
            if (drugToDos.size() > 0) {
                adapter = new DataAdapter();
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
                textView_hard.setVisibility(View.GONE);
            } else {
                adapter = new DataAdapter();
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.GONE);
                textView_hard.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Binds drugToDos rows. Quantities are read from qty_hash instead of being stored in the
     * views, so recycled rows show the quantity of the product they now hold.
     */
    public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {


        @Override
        public DataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.add_order_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final DataAdapter.ViewHolder holder, final int position) {

            holder.dname.setText(drugToDos.get(position).getDrugName());
            holder.d_price.setText("" + drugToDos.get(position).getPrice());
            // A product with no stored quantity gets a blank field.
            if (qty_hash.containsKey(drugToDos.get(position).getProductCode())) {
                holder.txt.setText("" + String.valueOf(qty_hash.get(drugToDos.get(position).getProductCode())));
            } else {
                holder.txt.setText("");
            }


        }

        @Override
        public int getItemCount() {
            // Sizes the list from the shared static list, which parseData has set before any
            // adapter is installed.
            return drugToDos.size();
        }

        /**
         * Deletes one row. The maps and the selection are updated before the item leaves
         * drugToDos, because its product code and name are read from that position. The total is
         * then recomputed.
         */
        public void removeItem(int position) {
            if (qty_hash.containsKey(drugToDos.get(position).getProductCode())) {
                qty_hash.remove(drugToDos.get(position).getProductCode());
                qty_hash_price.remove(drugToDos.get(position).getProductCode());
            }
            if (jsonObject!=null) {
                // Selection keys are removed by drug name, not by product code.
                jsonObject.remove(drugToDos.get(position).getDrugName());
            }
            sum_amount();
            drugToDos.remove(position);
            notifyItemRemoved(position);
            // Rebinding the rows from this position onward refreshes their positions after the
            // shift.
            notifyItemRangeChanged(position, drugToDos.size());
            // When the last row goes, a fresh adapter is installed and the empty text is shown
            // again.
            if (drugToDos.size() == 0) {
                adapter = new DataAdapter();
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.GONE);
                textView_hard.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Holds one row's views and wires its quantity watcher and delete icon to the activity's
         * shared maps and list.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView dname;
            public TextView d_price;
            public EditText txt;
            ImageView delete_row;

            public ViewHolder(View view) {
                super(view);
                dname = (TextView) view.findViewById(R.id.d_name);
                d_price = (TextView) view.findViewById(R.id.d_price);
                txt = (EditText) view.findViewById(R.id.txtqty);
                txt = (EditText) view.findViewById(R.id.txtqty);
                delete_row = (ImageView) view.findViewById(R.id.delete);
                txt.addTextChangedListener(new TextWatcher() {

                    // Stores a nonzero quantity together with the row's current unit price. An
                    // empty field or a zero value removes both entries. Either way the total is
                    // recomputed: "0" removes the entry, "05" stores 5, and "3" at 12.50 adds
                    // 37.50.
                    public void afterTextChanged(Editable s) {
                        if (s.length() > 0) {
                            if (txt.getText().toString().trim().length() > 0) {
                                if (Double.parseDouble(s.toString()) != 0 &&
                                        Double.parseDouble(txt.getText().toString()) != 0 && !txt.getText().toString().equalsIgnoreCase("")) {
                                    // The row is found through getAdapterPosition at the moment of
                                    // the edit, so the change lands on the product the row
                                    // currently shows.
                                    qty_hash.put(drugToDos.get(getAdapterPosition()).getProductCode(), Integer.parseInt(txt.getText().toString()));
                                    qty_hash_price.put(drugToDos.get(getAdapterPosition()).getProductCode(), drugToDos.get(getAdapterPosition()).getPrice());
                                    sum_amount();

                                } else {
                                    qty_hash.remove(drugToDos.get(getAdapterPosition()).getProductCode());
                                    qty_hash_price.remove(drugToDos.get(getAdapterPosition()).getProductCode());
                                    sum_amount();
                                }
                            }

                        } else {
                            qty_hash.remove(drugToDos.get(getAdapterPosition()).getProductCode());
                            qty_hash_price.remove(drugToDos.get(getAdapterPosition()).getProductCode());
                            sum_amount();
                        }


                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }


                });


                // Deleting asks for confirmation in a dialog that can only be closed with its
                // buttons. YES removes the row at its current position, the same way a left swipe
                // does.
                delete_row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Add_order_list_view_main.this);
                        alertDialogBuilder.setTitle("");
                        alertDialogBuilder.setMessage("Do you really want to delete this item?");
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                removeItem(getAdapterPosition());
                            }
                        });

                        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // NO only closes the dialog; the row, its quantity and the total
                                // stay as they were.
                                dialog.cancel();
                            }
                        });

                        alertDialogBuilder.show();

                    }
                });


            }
        }
    }
}
