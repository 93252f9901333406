/*
 * Builds an institute order: products picked in a pop-up product list come back as JSON and become
 * rows in a RecyclerView, where the user types a quantity and a unit price for each row. Two maps
 * keyed by product code hold those values. The text watchers write them, sum_amount reads them to
 * show the running total, and pop_up reads them again to build the order rows. The floating button
 * opens the product list with request code 120 and onActivityResult passes the reply to parseData.
 * The place-order bar posts every row with a nonzero quantity to the server, and rows are removed
 * by a left swipe or a delete icon, both through removeItem.
 */
package com.Melvero;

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
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.ServiceHandler;

/**
 * Serves as the click listener for the place-order bar; the floating button has its own anonymous
 * listener.
 */
public class Add_order_list_view_main_institute extends AppCompatActivity implements View.OnClickListener {
    TextView place;
    TextView textView_hard;
    LinearLayout lay_place;
    private RecyclerView recyclerView;
    DataAdapter adapter;
    /**
     * Rows now on screen, one per returned product. Being static, it belongs to the class rather
     * than to one activity instance, and it stays null until parseData first assigns it, which is
     * what pop_up checks.
     */
    static ArrayList<DrugToDo> drugToDos;
    TextView rs;
    /**
     * Reused paint for the red swipe background and the delete icon drawn in onChildDraw.
     */
    private Paint p = new Paint();
    /**
     * Whole quantity per product code, written by the quantity watcher; 0 stands for an empty,
     * zero or unparsable entry. Entries are removed in removeItem and rebuilt in parseData.
     */
    HashMap<String, Integer> qty_hash = new HashMap<>();
    /**
     * Unit price per product code, written by the price watcher; sum_amount and pop_up multiply
     * each quantity by the price stored under the same code.
     */
    HashMap<String,BigDecimal> qty_hash_price=new HashMap<>();
    String customer_code,melvero_id,from;
    /**
     * Selection object returned by the product list as jsondata_sel. It is sent back on the next
     * open so the list can show what is already chosen, and removeItem deletes a row's key from
     * it.
     */
    JSONObject jsonObject;
    /**
     * Institute identifiers from the launching intent; ins_code goes into every order row and into
     * the request parameters.
     */
    String ins_id,ins_code;
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_order_list_view);
        // Identifiers come from the launching intent; from later decides which melvero id callApi
        // sends.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ins_id= extras.getString("ins_id");
            ins_code= extras.getString("ins_code");
            customer_code = extras.getString("customer_code");
            melvero_id = extras.getString("melvero_id");
            from = extras.getString("from");
        }
        // The name extra becomes the toolbar text.
        setSupport(extras.getString("name"));


        textView_hard = (TextView) findViewById(R.id.txt);
        place = (TextView) findViewById(R.id.place);
        rs = (TextView) findViewById(R.id.rupey);
        // The total starts at zero and is rewritten by sum_amount after every quantity or price
        // edit.
        rs.setText("0");
        lay_place = (LinearLayout) findViewById(R.id.lay_place);
        recyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);
        lay_place.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this.getApplicationContext());
        recyclerView.setLayoutManager(llm);
        // The list stays hidden and the placeholder text shows until parseData receives at least
        // one product.
        recyclerView.setVisibility(View.GONE);
        textView_hard.setVisibility(View.VISIBLE);
        // Swipe handling is attached before any adapter exists; onSwiped reaches the adapter
        // through the field that parseData sets later.
        initSwipe();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the product list needs a connection; without one only an alert is shown.
                Boolean isInternetPresent = ConnectionDetector.checkNetworkStatus(Add_order_list_view_main_institute.this);
                if (!isInternetPresent) {
                    DataBaseHelper.open_alert_dialog(Add_order_list_view_main_institute.this, "", "Please connect your internet to continue to place order.");
                }else {
                    Intent i = new Intent(Add_order_list_view_main_institute.this, ProductList_addorder_popup.class);
                    i.putExtra("from","institute");
                    // The current selection is passed so the product list can pre-select it. When
                    // nothing has been chosen yet, an empty object is created and kept, so
                    // jsonObject is non-null from then on.
                    if (jsonObject != null) {
                        i.putExtra("selected_product", jsonObject.toString());
                    } else {
                        jsonObject = new JSONObject();
                        i.putExtra("selected_product", jsonObject.toString());
                    }
                    // Request code 120 is the one onActivityResult checks before reading the
                    // reply.
                    startActivityForResult(i, 120);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {

        // Only the place-order bar uses this listener, and it also requires a connection before
        // pop_up runs.
        if (v.getId() == R.id.lay_place) {
            Boolean isInternetPresent = ConnectionDetector.checkNetworkStatus(this);
            if (!isInternetPresent) {
                DataBaseHelper.open_alert_dialog(this, "", "Please connect your internet to continue to place order.");
            }else {
                pop_up();
            }
        }
    }

    /**
     * Turns each row into one order entry. A row is included only when a nonzero quantity is
     * stored for its code, and its price field is the line total, quantity times unit price fixed
     * to two decimals: quantity 4 at 2.5 gives 10.0, sent as 10.00. An exception while building a
     * row is swallowed, so that row is left out. If no row qualifies, the user is asked for
     * quantities and nothing is sent.
     */
    private void pop_up() {
        // drugToDos is null only before the first product list reply, which covers placing an
        // order right after the page opens.
        if(drugToDos==null){
            Toast.makeText(this,"No items added",Toast.LENGTH_SHORT).show();
        }else{

            JSONArray jsonArray=new JSONArray();
            for(int i=0;i<drugToDos.size();i++){
                JSONObject jsonObject=new JSONObject();
                DrugToDo dtd;
                try {
                    dtd=drugToDos.get(i);
                    jsonObject.put("drug_id", dtd.getId());

                    jsonObject.put("pack", "No");
                    if(qty_hash.containsKey(dtd.getProductCode()) && qty_hash.get(dtd.getProductCode())!=0){
                        BigDecimal bigDecimal= BigDecimal.valueOf(qty_hash.get(dtd.getProductCode())).multiply(qty_hash_price.get(dtd.getProductCode()));
                        BigDecimal newPrice=bigDecimal.setScale(2);
                        Log.d("newPrice",""+newPrice);
                        jsonObject.put("price", newPrice);
                        jsonObject.put("product_code",dtd.getProductCode());
                        jsonObject.put("qty",qty_hash.get(dtd.getProductCode()));
                        jsonObject.put("type","Institute");
                        jsonObject.put("institute_code",ins_code);
                        // Both branches put the same customer code. A null from throws here, and
                        // the catch below drops the row.
                        if(from.equalsIgnoreCase("Dist")){
                            jsonObject.put("customer_code", customer_code);

                        }else{
                            jsonObject.put("customer_code", customer_code);
                        }
                        jsonArray.put(jsonObject);
                    }

                } catch (Exception ignored) {
                }
            }
            if (jsonArray.length()>0) {
                callApi(jsonArray);
            }else{
                DataBaseHelper.open_alert_dialog(this,"","Please enter quantities");
            }
        }
    }
    /**
     * Posts the rows as the form parameter data, together with the database name and employee id
     * read through SessionManager, the institute code and the caller's identifiers. A progress
     * dialog is created before the request is queued, and both listeners dismiss it before
     * reporting.
     */
    private void callApi(JSONArray jsonArray) {
        String url = Apis.BaseUrl + "mobileapp/orderformentryMelvero/format/json";
        Map<String, String> map = new HashMap<>();
        map.put("dbname", SessionManager.getValue(this, "dbname"));
        map.put("key", "YOUR_API_KEY");
        map.put("data", jsonArray.toString());
        map.put("email","0");
        map.put("type","Institute");
        map.put("institute_code", ins_code);
        map.put("mr_id", SessionManager.getValue(this, "empID"));
        // Both branches send the same customer code. In the "Dist" case the melvero id is sent as
        // "0".
        if(from.equalsIgnoreCase("Dist")){
            map.put("customer_code", customer_code);
            map.put("melvero_id","0");
        }else{
            map.put("customer_code", customer_code);
            map.put("melvero_id",melvero_id);
        }

        Log.d("dataAddOrder", map.toString());
        ProgressDialog progressDialog = ServiceHandler.createProgressDialog(this);
        Apicall r = new Apicall(com.android.volley.Request.Method.POST, url, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The body goes to ParseData, which shows either success or the server's message.
                ParseData(s);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Each Volley error type gets its own alert, and a ParseError reaches the last
                // branch and shows nothing. In Volley, NoConnectionError is a subclass of
                // NetworkError, so it is tested first to get its own message.
                if (error instanceof TimeoutError) {
                    DataBaseHelper.open_alert_dialog(Add_order_list_view_main_institute.this, "Timeout", "Connection timeout");
                } else if (error instanceof NoConnectionError) {
                    DataBaseHelper.open_alert_dialog(Add_order_list_view_main_institute.this, "Connectivity error", "Not connected to inernet");
                } else if (error instanceof AuthFailureError) {
                    DataBaseHelper.open_alert_dialog(Add_order_list_view_main_institute.this, "AuthFailureError", "");
                } else if (error instanceof ServerError) {
                    DataBaseHelper.open_alert_dialog(Add_order_list_view_main_institute.this, "ServerError", "Something went wrong");
                } else if (error instanceof NetworkError) {
                    DataBaseHelper.open_alert_dialog(Add_order_list_view_main_institute.this, "NetworkError", "Something went wrong");
                } else if (error instanceof ParseError) {
                }
            }
        });
        r.setShouldCache(false);
        // Only the initial timeout is changed; the retry count and backoff multiplier stay at
        // Volley's defaults.
        r.setRetryPolicy(new DefaultRetryPolicy(300000000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The application-wide queue from AppSingleton sends the request, tagged with the URL.
        AppSingleton.getInstance(getApplicationContext()).
                addToRequestQueue(r, url);
    }
    /**
     * Reads the server reply. A status of True, in any letter case, opens a dialog that only OK
     * can close, and any other status shows the server's msg text. A body that is not JSON, or
     * that lacks status or msg, ends in the generic alert from the catch.
     */
    private void ParseData(String s) {
        JSONObject jObject = null;
        try {
            jObject = new JSONObject(s);
            if (jObject.getString("status").equalsIgnoreCase("True")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("");
                builder.setMessage("Order Successfully Placed");
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // The activity finishes, and the drawer screen starts in a fresh task,
                        // because NEW_TASK together with CLEAR_TASK clears every earlier activity
                        // from the back stack.
                        finish();
                        Intent i1 = new Intent(Add_order_list_view_main_institute.this, MelveroMainDrawer.class);
                        i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i1);

                    }
                });

                builder.show();
            } else {
                DataBaseHelper.open_alert_dialog(this, "", jObject.getString("msg"));
            }
        } catch (Exception e) {
            DataBaseHelper.open_alert_dialog(this, "", "Something wnet wrong");
        }
    }



    /**
     * Puts the given name into the toolbar's own text view and blanks the default title so only
     * that name shows; the up arrow is turned on and is handled in onOptionsItemSelected.
     */
    private void setSupport(String drname) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView txtDate =  toolbar.findViewById(R.id.txtdate);
        txtDate.setText(drname+"");
        this.setTitle("");
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow acts, by going back; true is returned for every item.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Adapter over the static drugToDos list. Each bind reads both maps, so a recycled row shows
     * the quantity and price of its own product code.
     */
    public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.add_order_item_institute, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.dname.setText(drugToDos.get(position).getDrugName());
            if(qty_hash_price.containsKey(drugToDos.get(position).getProductCode())){
                // A zero price shows as an empty field. new BigDecimal(0.00) and new BigDecimal(0)
                // are both zero with scale 0, which is also what the price watcher stores for
                // zero.
                if(qty_hash_price.get(drugToDos.get(position).getProductCode()).equals(new BigDecimal(0.00)) || qty_hash_price.get(drugToDos.get(position).getProductCode()).equals(new BigDecimal(0))){
                    holder.txt_price.setText("");
                }else{
                    // A stored price keeps its own scale, so a typed 12.5 shows as 12.5, not
                    // 12.50.
                    holder.txt_price.setText("" + String.valueOf(qty_hash_price.get(drugToDos.get(position).getProductCode())));
                }

            }else{
                holder.txt_price.setText("");

            }if(qty_hash.containsKey(drugToDos.get(position).getProductCode())){
                // A stored quantity of 0 shows as an empty field, so a row left blank stays blank
                // after recycling.
                if(qty_hash.get(drugToDos.get(position).getProductCode()).equals(0.00) || qty_hash.get(drugToDos.get(position).getProductCode()).equals(0)){
                    holder.txt.setText("");
                }else{
                    holder.txt.setText("" + String.valueOf(qty_hash.get(drugToDos.get(position).getProductCode())));
                }
            }else{
                holder.txt.setText("");

            }
        }


        @Override
        public int getItemCount() {
            // An adapter is created only after parseData has assigned drugToDos, so the list is
            // non-null here.
            return drugToDos.size();
        }

        /**
         * Removes one row: first its map entries and its key in the selection object, then the
         * list element. The total is recomputed from the maps, so it is already right although the
         * list still holds the row at that point. When the last row goes, a fresh adapter is set
         * and the placeholder text shows again.
         */
        public void removeItem(int position) {
            // The price entry is removed together with the quantity, inside the check for a stored
            // quantity.
            if(qty_hash.containsKey(drugToDos.get(position).getProductCode())){
                qty_hash.remove(drugToDos.get(position).getProductCode());
                qty_hash_price.remove(drugToDos.get(position).getProductCode());
            }if(jsonObject!=null){
                // The selection object is keyed by drug name here, while both maps use the product
                // code.
                jsonObject.remove(drugToDos.get(position).getDrugName());
            }
            sum_amount();
            drugToDos.remove(position);
            // notify the item removed by position
            // to perform recycler view delete animations
            notifyItemRemoved(position);
            // Rows after the removed one shift up, so the positions from here to the end are
            // rebound.
            notifyItemRangeChanged(position, drugToDos.size());
            if(drugToDos.size()==0){
                adapter =new DataAdapter();
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.GONE);
                textView_hard.setVisibility(View.VISIBLE);

            }
        }

        // Provide a reference to the views for each data item
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView dname;
            public EditText txt,txt_price;
            ImageView deleteRow;


            /**
             * Each holder wires its watchers once. They find their row through getAdapterPosition,
             * so they follow the holder when it is rebound to another product.
             */
            public ViewHolder(View v) {
                super(v);
                dname = (TextView) v.findViewById(R.id.d_name);
                txt=(EditText)v.findViewById(R.id.txtqty);
                txt_price=(EditText)v.findViewById(R.id.txtprice);
                deleteRow = (ImageView) v.findViewById(R.id.delete);
                txt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if(s.length()>0){
                            // A quantity of zero, including text like "0.0", is stored as 0, and
                            // zero rows are skipped when the order is built. Text that is not a
                            // whole number, such as "2.5" or a lone ".", is stored as 0 as well.
                            try {
                            // The text is tested as a double first, so zero written with decimals
                            // counts as zero, and only then is Integer.parseInt tried. For example
                            // 3 stores 3 and 03 also stores 3.
                            if(Double.parseDouble(s.toString())==0 || Double.parseDouble(txt.getText().toString())==0 || txt.getText().toString().equalsIgnoreCase("")){
                                qty_hash.put(drugToDos.get(getAdapterPosition()).getProductCode(),0);
                                sum_amount();
                            }else{
                                qty_hash.put(drugToDos.get(getAdapterPosition()).getProductCode(),Integer.parseInt(txt.getText().toString()));
                                sum_amount();

                            }
                            } catch (NumberFormatException e) {
                                qty_hash.put(drugToDos.get(getAdapterPosition()).getProductCode(),0);
                                sum_amount();
                            }
                        }else{
                            // Clearing the field stores 0 rather than removing the entry, so the
                            // product stays in both maps.
                            qty_hash.put(drugToDos.get(getAdapterPosition()).getProductCode(),0);
                            sum_amount();
                        }
                    }
                });
                txt_price.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Empty text, a lone dot and any zero value all store a zero price; other
                        // text is parsed as a double.
                        if(s.length()>0){
                            if(s.toString().equalsIgnoreCase(".")){
                                qty_hash_price.put(drugToDos.get(getAdapterPosition()).getProductCode(),new BigDecimal(0.0));
                                sum_amount();
                            }else if(Double.parseDouble(s.toString())==0 || Double.parseDouble(txt_price.getText().toString())==0 || txt_price.getText().toString().equalsIgnoreCase("")){
                                qty_hash_price.put(drugToDos.get(getAdapterPosition()).getProductCode(),new BigDecimal(0.0));
                                sum_amount();
                            }else{
                                // A US locale keeps the dot as the decimal separator on any device
                                // locale, and the pattern cuts the value to two decimals before it
                                // is parsed back. Typing 7 gives 07.00, stored as 7.0; typing 12.5
                                // gives 12.50, stored as 12.5.
                                DecimalFormat decim = new DecimalFormat("00.00", DecimalFormatSymbols.getInstance(Locale.US));
                                double tot_value = Double.parseDouble(txt_price.getText().toString());
                                String mrp_price = decim.format(tot_value);
                                qty_hash_price.put(drugToDos.get(getAdapterPosition()).getProductCode(),BigDecimal.valueOf(Double.parseDouble(mrp_price)));
                                sum_amount();

                            }
                        }else{
                            qty_hash_price.put(drugToDos.get(getAdapterPosition()).getProductCode(),new BigDecimal(0.0));
                            sum_amount();
                        }
                    }
                });
                // The delete icon asks for confirmation first, while a swipe removes the row
                // without asking.
                deleteRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Add_order_list_view_main_institute.this);
                        builder.setTitle("");
                        builder.setMessage("Do you really want to delete this item?");
                        builder.setCancelable(false);
                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // The position is read when YES is pressed.
                                removeItem(getAdapterPosition());
                            }
                        });
                        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                        builder.show();
                    }
                });

            }
        }


    }

    /**
     * Recomputes the total over every quantity entry: each quantity times the price under the same
     * code, fixed to two decimals, then summed. With 3 at 12.5 and 2 at 7.0 the lines are 37.50
     * and 14.00, and the field shows 51.50. Entries with quantity 0 add nothing.
     */
    private void sum_amount() {
        BigDecimal total=new BigDecimal(0);
        for (Map.Entry<String, Integer> entry : qty_hash.entrySet()) {
            BigDecimal bigDecimal= BigDecimal.valueOf(qty_hash.get(entry.getKey())).multiply(qty_hash_price.get(entry.getKey()));

            // No rounding mode is given, so this relies on the product having at most two
            // decimals, which the price watcher's two-decimal format provides.
            BigDecimal newPrice=bigDecimal.setScale(2);

            total=total.add(newPrice);
        }
        rs.setText(""+total);

    }

    /**
     * Allows left swipes only and no dragging, since onMove returns false for every move.
     */
    private void initSwipe(){
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0,ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The adapter position is read at swipe time and passed straight to removeItem.
                final int position = viewHolder.getAdapterPosition(); //get position which is swipe

                if (direction == ItemTouchHelper.LEFT) {    //if swipe left

                    adapter.removeItem(position);

                }
            }


            // Draws a red strip behind the row that grows from the right edge as the row slides
            // left, with the delete icon inside it. The icon is a square one third of the row
            // height, inset by that size from the top, the bottom and the right: for a 150-pixel
            // row it spans from 100 to 50 pixels left of the right edge. The default drawing then
            // moves the row itself.
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                Bitmap icon;
                if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE){

                    View itemView = viewHolder.itemView;
                    float height = (float) itemView.getBottom() - (float) itemView.getTop();
                    float width = height / 3;



                        // The strip is drawn only when dX is zero or negative, matching the
                        // left-only swipe.
                        if(!(dX > 0)){
                            p.setColor(Color.parseColor("#D32F2F"));
                            RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                            c.drawRect(background,p);
                            icon = BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_menu_delete);
                            RectF icon_dest = new RectF((float) itemView.getRight() - 2*width ,(float) itemView.getTop() + width,(float) itemView.getRight() - width,(float)itemView.getBottom() - width);
                            c.drawBitmap(icon,null,icon_dest,p);
                        }


                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a reply to request 120 with RESULT_OK is read; jsondata holds the product array and
        // jsondata_sel the selection object.
        if (requestCode == 120 && resultCode == RESULT_OK) {
            // get String data from Intent
            String returnString = data.getStringExtra("jsondata");
            String returnString_sel = data.getStringExtra("jsondata_sel");
            parseData(returnString,returnString_sel);
        }
    }
    /**
     * Rebuilds the rows from the returned product array while keeping what was typed. The maps are
     * copied aside and cleared, and an entry is restored only for codes in the new array that had
     * a price stored, so dropped products lose their quantity and price. A fresh adapter is set in
     * both branches, and the list or the placeholder shows depending on whether any product came
     * back. A JSONException is ignored, and by then the maps are already cleared.
     */
    private void parseData(String json,String json_sell){
        try {

            HashMap<String, Integer> qty_hash_new = new HashMap<>();
            HashMap<String, BigDecimal> qty_hash_price_new = new HashMap<>();
            qty_hash_new.putAll(qty_hash);
            qty_hash_price_new.putAll(qty_hash_price);
            qty_hash.clear();
            qty_hash_price.clear();

            drugToDos = new ArrayList<>();
            JSONArray jsonArray=new JSONArray(json);
            // The selection object is replaced only when non-empty text came back; otherwise the
            // previous one is kept.
            if(json_sell!=null && !json_sell.equalsIgnoreCase("")){
                jsonObject=new JSONObject(json_sell);

            }
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                DrugToDo drugToDo;
                // Name, id, price and product code come from the reply's fields, and drug_id has
                // to be an integer string.
                drugToDo=new DrugToDo(jsonObject.getString("product_name"),"","",Integer.parseInt(jsonObject.getString("drug_id")),0,new BigDecimal(jsonObject.getString("product_price")),jsonObject.getString("product_code"));
                drugToDos.add(drugToDo);
                // The check is made on the price map, and both the quantity and the price are
                // copied for that code.
                if(qty_hash_price_new.containsKey(jsonObject.getString("product_code"))){
                    Log.d("inside","inside");
                    qty_hash.put(jsonObject.getString("product_code"),qty_hash_new.get(jsonObject.getString("product_code")));
                    qty_hash_price.put(jsonObject.getString("product_code"),qty_hash_price_new.get(jsonObject.getString("product_code")));
                }

            }
            if(drugToDos.size()>0){
                adapter =new DataAdapter();
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
                textView_hard.setVisibility(View.GONE);
            }else{
                adapter =new DataAdapter();
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.GONE);
                textView_hard.setVisibility(View.VISIBLE);

            }


        } catch (JSONException e) {

        }
    }

}
