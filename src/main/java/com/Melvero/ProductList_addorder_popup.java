/*
 * Shows a checkbox list of products fetched from the server, lets the user filter it by name and
 * tick products, and returns the choice to the calling screen as the activity result. Ticks live
 * in two shared structures: jsonObject maps each ticked drug name to "id:productCode", and
 * drugs_on_pop_up maps names to the flag the adapter uses to draw each checkbox. Both are seeded
 * from the "selected_product" extra. On OK, the "from" extra picks the path: "institute" builds
 * the result locally, and "trade" first posts the product codes to a price endpoint.
 */
package com.Melvero;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.android.volley.AuthFailureError;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.ServiceHandler;

public class ProductList_addorder_popup extends AppCompatActivity implements View.OnClickListener, SearchView.OnQueryTextListener {

    ListView lst;
    ArrayList<DrugToDo> drugToDos;
    Button ClearAll, Ok;
    /**
     * Current selection, keyed by drug name with value "id:productCode", for example "12:P001". It
     * is both the data sent back on OK and the source of the product codes for the price request.
     */
    JSONObject jsonObject = new JSONObject();
    EditText Serach;
    ArrayList<DrugToDo> search_arr;
    String customercode;
    String from;
    /**
     * Decides whether each row is drawn checked. A name mapped to false counts as unchecked, the
     * same as a missing name.
     */
    HashMap<String, Boolean> drugs_on_pop_up = new HashMap<String, Boolean>();

    /**
     * Listeners are attached here rather than in onCreate; onResume always runs after onCreate, so
     * both buttons are already found.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ClearAll.setOnClickListener(this);
        Ok.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_up_add_drugs_to_order);
        setSupport();
        Bundle bundle = getIntent().getExtras();
        // If the extras are missing or "selected_product" is not valid JSON, the exception is
        // swallowed and customercode and from are not read, because they come after the parse.
        try {
            jsonObject = new JSONObject(bundle.getString("selected_product"));
            put_values_to_drugs_on_pop_up(jsonObject);
            customercode = bundle.getString("customercode");
            from = bundle.getString("from");
        } catch (Exception e) {

        }
        lst = (ListView) findViewById(R.id.lst);
        Serach = (EditText) findViewById(R.id.search);
        ClearAll = (Button) findViewById(R.id.Cancel);
        Ok = (Button) findViewById(R.id.ok);
        // The product list is requested only when a connection is reported; otherwise an alert is
        // shown and drugToDos stays null until a later load.
        if (!ConnectionDetector.checkNetworkStatus(ProductList_addorder_popup.this)) {
            DataBaseHelper.open_alert_dialog(ProductList_addorder_popup.this, "", "Working internet connection is required");
        } else {
            callApi();
        }
        Serach.addTextChangedListener(new TextWatcher() {
            String text = "";

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            // Each edit re-filters the full downloaded list from scratch, so deleting characters
            // widens the results again.
            public void afterTextChanged(Editable s) {
                text = Serach.getText().toString().toLowerCase(Locale.ENGLISH);
                filter(text);
                text = "";
            }

            private void filter(String text) {

                text = text.toLowerCase(Locale.ENGLISH);
                search_arr = new ArrayList<>();

                // Does nothing if typing starts before the product list has loaded, since
                // drugToDos is still null then.
                if (drugToDos == null) {
                    return;
                }
                for (DrugToDo wp : drugToDos) {
                    // Case-insensitive substring match: "para" matches "Paracetamol". An empty
                    // query matches every product, so clearing the box shows the whole list again,
                    // now sorted.
                    if (wp.getDrugName().toLowerCase(Locale.ENGLISH).contains(text)) {
                        search_arr.add(wp);
                    }
                }

                if (search_arr.size() > 0) {
                    // Sorting relies on DrugToDo's natural ordering. Only filtered results are
                    // sorted; the list shown after the first load keeps server order.
                    Collections.sort(search_arr);
                    ArrayList<DrugToDo> lst_pro = search_arr;
                    customlistorder adapter = new customlistorder(ProductList_addorder_popup.this, lst_pro);
                    lst.setAdapter(adapter);
                } else {
                    // With no match, the list shows a single plain text row in place of the
                    // checkbox adapter, so nothing can be ticked until the query changes.
                    ArrayList<String> lst_pro = new ArrayList<String>();
                    lst_pro.add("No product selected");
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ProductList_addorder_popup.this, android.R.layout.simple_list_item_1, lst_pro);
                    lst.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * Marks every preselected drug name as ticked, so rows for them come up checked once the list
     * loads.
     */
    private void put_values_to_drugs_on_pop_up(JSONObject jsonObject) {
        Iterator iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            try {
                drugs_on_pop_up.put(key, true);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Posts the database name, key and division id read from the session; a session value that was
     * never stored is sent as "0". Both callbacks dismiss the progress dialog before acting on the
     * result.
     */
    void callApi() {
        String url = Apis.BaseUrl + "drug/fetchDrug/format/json";
        final Map<String, String> param = new HashMap<>();
        param.put("dbname", SessionManager.getValue(ProductList_addorder_popup.this, "dbname"));
        param.put("key", "YOUR_API_KEY");
        param.put("division", SessionManager.getValue(ProductList_addorder_popup.this, "division_id"));
        final ProgressDialog progressDialog = ServiceHandler.createProgressDialog(ProductList_addorder_popup.this);
        Log.d("parsend", param.toString());
        Apicall jsonObjReq = new Apicall(Request.Method.POST,
                url, param, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                addResponseToList(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // Each error type gets its own alert. ParseError and any other error type close
                // the dialog without a message.
                if (error instanceof TimeoutError) {
                    DataBaseHelper.open_alert_dialog(ProductList_addorder_popup.this, "Timeout", "Connection timeout");
                } else if (error instanceof NoConnectionError) {
                    DataBaseHelper.open_alert_dialog(ProductList_addorder_popup.this, "Connectivity error", "Not connected to inernet");
                } else if (error instanceof AuthFailureError) {
                    DataBaseHelper.open_alert_dialog(ProductList_addorder_popup.this, "AuthFailureError", "");
                } else if (error instanceof ServerError) {
                    DataBaseHelper.open_alert_dialog(ProductList_addorder_popup.this, "ServerError", "Something went wrong");
                } else if (error instanceof NetworkError) {
                    DataBaseHelper.open_alert_dialog(ProductList_addorder_popup.this, "NetworkError", "Something went wrong");
                } else if (error instanceof ParseError) {

                }
            }
        });
        // Caching is turned off, so every time the screen opens it requests a fresh product list.
        jsonObjReq.setShouldCache(false);
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq, url);

    }

    /**
     * Rebuilds drugToDos from the "results" array. Each entry needs drug_name, divisionname,
     * composition_name and numeric id and division_id; a missing key or a non-numeric id throws,
     * ending the loop and leaving only the products read so far, with no adapter set.
     */
    private void addResponseToList(String response) {
        try {
            drugToDos = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("results");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                // A product with an empty ProductCode gets the marker "CODENULL"; getView disables
                // the checkbox for such rows so they cannot be selected.
                if (jsonObject1.getString("ProductCode") != null && !jsonObject1.getString("ProductCode").equalsIgnoreCase("")) {
                    DrugToDo drugToDo = new DrugToDo(jsonObject1.getString("drug_name"), jsonObject1.getString("divisionname"), jsonObject1.getString("composition_name"), Integer.parseInt(jsonObject1.getString("id")), Integer.parseInt(jsonObject1.getString("division_id")), new BigDecimal(0), jsonObject1.getString("ProductCode"));
                    drugToDos.add(drugToDo);
                } else {
                    DrugToDo drugToDo = new DrugToDo(jsonObject1.getString("drug_name"), jsonObject1.getString("divisionname"), jsonObject1.getString("composition_name"), Integer.parseInt(jsonObject1.getString("id")), Integer.parseInt(jsonObject1.getString("division_id")), new BigDecimal(0), "CODENULL");
                    drugToDos.add(drugToDo);
                }
            }
            // An empty result leaves the list as it was, with no adapter, instead of showing an
            // empty list.
            if (drugToDos.size() > 0) {
                customlistorder adapter = new customlistorder(ProductList_addorder_popup.this, drugToDos);
                lst.setAdapter(adapter);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.Cancel) {
            // Clears both selection structures, then rebinds the full list so every checkbox
            // redraws unchecked. This also drops any active filter, though the search text itself
            // stays in the box.
            jsonObject = new JSONObject();
            drugs_on_pop_up.clear();
            if (drugToDos != null && drugToDos.size() > 0) {
                customlistorder adapter = new customlistorder(ProductList_addorder_popup.this, drugToDos);
                lst.setAdapter(adapter);
            }
        } else if (id == R.id.ok) {
            // Any value of from other than "institute" or "trade" makes OK do nothing.
            if (from.equalsIgnoreCase("institute")) {
                makeJsonAndRedirect();
            } else if (from.equalsIgnoreCase("trade")) {
                fetchPrices();
            }
        }
    }

    /**
     * Turns each selection entry into an object carrying the name, drug id, product code and a
     * price of "0". For key "Abc" with value "12:P001" this gives drug_id "12" and product_code
     * "P001".
     */
    private void makeJsonAndRedirect() {
        JSONArray jsonArray = new JSONArray();
        Iterator iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            try {
                Object value = jsonObject.get(key);
                // This local object shadows the jsonObject field inside the loop; the field is
                // still what is iterated and later sent back as "jsondata_sel".
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("product_name", key);
                jsonObject.put("drug_id", value.toString().split(":")[0]);
                jsonObject.put("product_code", value.toString().split(":")[1]);
                jsonObject.put("product_price", "0");
                jsonArray.put(jsonObject);

            } catch (JSONException ex) {
            }
        }
        // With nothing ticked, the array is empty and the screen simply stays open with no
        // message.
        if (jsonArray.length() > 0) {
            redirect_to_Add_order_institute(jsonArray.toString());
        }
    }

    /**
     * Joins the product codes of all ticked items with commas, for example "P001,P002", in the key
     * order of jsonObject. The comma goes before every code except the first.
     */
    private void fetchPrices() {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            try {
                Object value = jsonObject.get(key);
                if (stringBuilder.length() == 0) {
                    stringBuilder.append(value.toString().split(":")[1]);
                } else {
                    stringBuilder.append(",");
                    stringBuilder.append(value.toString().split(":")[1]);
                }
            } catch (JSONException ex) {

            }
        }
        Log.d("StringSelectedProducr", "String is" + stringBuilder);
        // No request is made when nothing is ticked.
        if (stringBuilder.length() > 0) {
            String url = Apis.BaseUrl + "melvero/fetchPriceByDistributor/format/json";
            final Map<String, String> param = new HashMap<>();
            param.put("dbname", SessionManager.getValue(ProductList_addorder_popup.this, "dbname"));
            param.put("key", "YOUR_API_KEY");
            param.put("productcodes", stringBuilder.toString());
            // customercode comes from the launching intent's extras and is sent as given.
            param.put("customercode", customercode);
            param.put("division_name", SessionManager.getValue(ProductList_addorder_popup.this, "division_name"));
            final ProgressDialog progressDialog = ServiceHandler.createProgressDialog(ProductList_addorder_popup.this);
            Log.d("priceResponse", param.toString());
            Apicall jsonObjReq = new Apicall(Request.Method.POST,
                    url, param, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.d("priceResponse", response);
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    // The raw price response is passed back unparsed; the caller receives it
                    // together with the selection.
                    redirect_to_Add_order(response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    if (error instanceof TimeoutError) {
                        DataBaseHelper.open_alert_dialog(ProductList_addorder_popup.this, "Timeout", "Connection timeout");
                    } else if (error instanceof NoConnectionError) {
                        DataBaseHelper.open_alert_dialog(ProductList_addorder_popup.this, "Connectivity error", "Not connected to inernet");
                    } else if (error instanceof AuthFailureError) {
                        DataBaseHelper.open_alert_dialog(ProductList_addorder_popup.this, "AuthFailureError", "");
                    } else if (error instanceof ServerError) {
                        DataBaseHelper.open_alert_dialog(ProductList_addorder_popup.this, "ServerError", "Something went wrong");
                    } else if (error instanceof NetworkError) {
                        DataBaseHelper.open_alert_dialog(ProductList_addorder_popup.this, "NetworkError", "Something went wrong");
                    } else if (error instanceof ParseError) {

                    }
                }
            });
            jsonObjReq.setShouldCache(false);
            AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq, url);
        }
    }

    /**
     * The Intent is not used to start a screen; it is handed back through setResult, so the caller
     * receives "jsondata" and the selection map as "jsondata_sel", and finish closes this screen.
     */
    private void redirect_to_Add_order(String jsondata) {
        if (jsondata != null && jsondata.length() > 0) {
            Log.d("DrugsSel", jsondata.toString());
            Intent intent = new Intent(ProductList_addorder_popup.this, Add_order_list_view_main.class);
            intent.putExtra("jsondata", jsondata);
            intent.putExtra("jsondata_sel", jsonObject.toString());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            DataBaseHelper.open_alert_dialog(ProductList_addorder_popup.this, "", "Please select atleast one drug");
        }
    }

    /**
     * Same as the trade path, but the result is the locally built product array with zero prices.
     */
    private void redirect_to_Add_order_institute(String jsondata) {
        if (jsondata != null && jsondata.length() > 0) {
            Log.d("DrugsSel", jsondata.toString());
            Intent intent = new Intent(ProductList_addorder_popup.this, Add_order_list_view_main_institute.class);
            intent.putExtra("jsondata", jsondata);
            intent.putExtra("jsondata_sel", jsonObject.toString());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            DataBaseHelper.open_alert_dialog(ProductList_addorder_popup.this, "", "Please select atleast one drug");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow behaves like Back. Returning true marks every menu item as handled,
        // including ones that are not home.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    private void setSupport() {

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    /**
     * Adapter that draws each product as a checkbox tied to the shared selection state. A new row
     * is inflated on every call and contentView is ignored.
     */
    class customlistorder extends ArrayAdapter<DrugToDo> {
        Activity co;
        ArrayList<DrugToDo> List;

        public customlistorder(Activity co, ArrayList<DrugToDo> list) {
            super(co, R.layout.pop_orderform_main_item, list);
            this.co = co;
            this.List = list;
        }

        @Override
        public View getView(final int position, View contentView, ViewGroup parent) {
            View view = co.getLayoutInflater().inflate(R.layout.pop_orderform_main_item, null, true);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            float scale = getResources().getDisplayMetrics().density;

            // Adds 10 dp of left padding converted to pixels, rounded by adding 0.5 before
            // truncating: at density 2.0 that is 20.5, so 20 px.
            checkBox.setPadding(checkBox.getPaddingLeft() + (int) (10.0f * scale + 0.5f),
                    checkBox.getPaddingTop(),
                    checkBox.getPaddingRight(),
                    checkBox.getPaddingBottom());

            checkBox.setText(List.get(position).getDrugName());
            // The checkbox id is replaced by the row position.
            checkBox.setId(position);
            if (jsonObject.has(List.get(position).getDrugName())) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            // This second test decides the final checked state and overrides the jsonObject test
            // above: a row is checked only when drugs_on_pop_up maps its name to true.
            if (drugs_on_pop_up.size() > 0
                    && drugs_on_pop_up.containsKey(List.get(position).getDrugName())
                    && drugs_on_pop_up.get(List.get(position).getDrugName())) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            if (List.get(position).getProductCode().equalsIgnoreCase("CODENULL")) {
                checkBox.setEnabled(false);
            } else {
                checkBox.setEnabled(true);
            }
            // The listener is attached after the initial setChecked calls, so drawing a row does
            // not itself change the selection.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked) {
                        try {
                            // The value is later split on ':' into id and code. Entries are keyed
                            // by drug name, so two products with the same name share one entry.
                            jsonObject.put(List.get(position).getDrugName(), List.get(position).getId() + ":" + List.get(position).getProductCode());
                            drugs_on_pop_up.put(List.get(position).getDrugName(), isChecked);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        jsonObject.remove(List.get(position).getDrugName());
                        // Unchecking stores false instead of removing the name, which getView
                        // treats the same as unticked.
                        drugs_on_pop_up.put(List.get(position).getDrugName(), isChecked);
                    }
                }
            });
            return view;
        }
    }
}
