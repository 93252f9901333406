package com.Melvero;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.adapter.AsyncCallsImageUpload;
import com.utils.ResponseCodes;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Monthly stock tally of one stockist: the products with their opening, purchase, secondary,
 * closing, transit, surplus and near-expiry quantities, the attached files, and the submit. The
 * tally can be changed only while it is not submitted (status 0) and the stockist is assigned to
 * the user.
 */
public class SubmitStockTally extends AppCompatActivity implements ApiCallInterface, SubmitStockAdapter.onValueUpdate {

    private static final int SUBMIT_STOCK_TALLY = 77;
    private static final int PICK_FILE = 11;
    /**
     * A quantity or value not entered yet, as SubmitStockAdapter marks it.
     */
    private static final int UNSET = -10000;

    private String[] month_list = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

    RecyclerView cardList;
    ViewPager pagerFiles;
    TextView txtStatus, txtRejectReason, txtSecondaryTotal, txtClosingTotal, txtTransitTotal;
    Button btnAttach, btnSubmit;
    ArrayList<StockTallyPojo> stockTallyPojos = new ArrayList<>();
    ArrayList<StockTallyImagePojo> images = new ArrayList<>();
    SubmitStockAdapter submitStockAdapter;
    int melvero_id, status;
    boolean is_melvero_assigned_to_me;
    String melvero_name, month, year, submitted_status, reject_reason;
    String emp_id, Db_name, division_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_stock_tally);
        Intent intent = getIntent();
        melvero_id = intent.getIntExtra("melvero_id", 0);
        melvero_name = intent.getStringExtra("melvero_name");
        month = intent.getStringExtra("month");
        year = intent.getStringExtra("year");
        status = intent.getIntExtra("status", 0);
        submitted_status = intent.getStringExtra("submitted_status");
        reject_reason = intent.getStringExtra("reject_reason");
        is_melvero_assigned_to_me = intent.getBooleanExtra("is_melvero_assigned_to_me", false);
        getSessionData();
        setSupport();

        cardList = findViewById(R.id.cardList);
        cardList.setLayoutManager(new LinearLayoutManager(this));
        pagerFiles = findViewById(R.id.pagerFiles);
        txtStatus = findViewById(R.id.txtStatus);
        txtRejectReason = findViewById(R.id.txtRejectReason);
        txtSecondaryTotal = findViewById(R.id.txtSecondaryTotal);
        txtClosingTotal = findViewById(R.id.txtClosingTotal);
        txtTransitTotal = findViewById(R.id.txtTransitTotal);
        btnAttach = findViewById(R.id.btnAttach);
        btnSubmit = findViewById(R.id.btnSubmit);

        if (submitted_status != null) {
            txtStatus.setText(submitted_status);
        }
        if (reject_reason != null && !reject_reason.equals("") && !reject_reason.equals("null")) {
            txtRejectReason.setText("Rejected: " + reject_reason);
            txtRejectReason.setVisibility(View.VISIBLE);
        }
        if (status == 0 && is_melvero_assigned_to_me) {
            btnAttach.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.VISIBLE);
        } else {
            btnAttach.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.GONE);
        }
        btnAttach.setOnClickListener(v -> {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("*/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(pick, "Attach file"), PICK_FILE);
        });
        btnSubmit.setOnClickListener(v -> submit());
        callApi();
    }

    private void getSessionData() {
        SharedPreferences sp = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        emp_id = sp.getString("empID", "");
        Db_name = sp.getString("dbname", "");
        division_id = sp.getString("division_id", "");
    }

    private void setSupport() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView textView = toolbar.findViewById(R.id.txt);
        TextView txtdate = toolbar.findViewById(R.id.txtdate);
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
        textView.setText(melvero_name);
        try {
            txtdate.setText(month_list[Integer.parseInt(month) - 1] + " " + year);
        } catch (Exception e) {
            txtdate.setText(month + "-" + year);
        }
        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    private void callApi() {
        if (!ConnectionDetector.checkNetworkStatus(this)) {
            DataBaseHelper.open_alert_dialog(this, "", "Please connect your internet to continue");
            return;
        }
        String url = Apis.BaseUrl + "stockManagement/fetchMelveroStock/format/json";
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbname", Db_name));
        params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        params.add(new BasicNameValuePair("melvero_id", "" + melvero_id));
        params.add(new BasicNameValuePair("month", month));
        params.add(new BasicNameValuePair("year", year));
        params.add(new BasicNameValuePair("division_id", division_id));
        new AsyncCalls(params, url, this, this, ResponseCodes.FETCG_STOCK_MELVERO).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Every product needs its secondary and closing quantity; the other quantities may stay empty.
     */
    private void submit() {
        for (StockTallyPojo line : stockTallyPojos) {
            if (line.getSec_qty() == UNSET || line.getClosing_qty() == UNSET) {
                DataBaseHelper.open_alert_dialog(this, "", "Please enter secondary and closing quantity of " + line.getpName());
                return;
            }
        }
        if (!ConnectionDetector.checkNetworkStatus(this)) {
            DataBaseHelper.open_alert_dialog(this, "", "Please connect your internet to continue");
            return;
        }
        try {
            JSONArray lines = new JSONArray();
            for (StockTallyPojo line : stockTallyPojos) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("drug_id", line.getpId());
                jsonObject.put("opening_qty", qty(line.getOpening_qty()));
                jsonObject.put("opening_value", value(line.getBigDecimal_openingvalue()));
                jsonObject.put("purchase_qty", qty(line.getPurchase_qty()));
                jsonObject.put("purchase_value", value(line.getBigDecimal_purchasevalue()));
                jsonObject.put("sec_qty", qty(line.getSec_qty()));
                jsonObject.put("sec_value", value(line.getBigDecimal_secvalue()));
                jsonObject.put("closing_qty", qty(line.getClosing_qty()));
                jsonObject.put("closing_value", value(line.getBigDecimal_closevalue()));
                jsonObject.put("transit_qty", qty(line.getTransit_qty()));
                jsonObject.put("transit_value", value(line.getBigDecimal_transit_value()));
                jsonObject.put("product_type", line.getProduct_type());
                jsonObject.put("surplus_qty", qty(line.getSurplus_qty()));
                jsonObject.put("surplus_value", value(line.getBigDecimal_surplusvalue()));
                jsonObject.put("plan_of_action", line.getPlan_of_action());
                jsonObject.put("near_expiry_qty", qty(line.getNear_expery_qty()));
                jsonObject.put("near_expiry_value", value(line.getBigDecimal_nearexpvalue()));
                jsonObject.put("near_exp_remark", line.getNear_exp_remark());
                lines.put(jsonObject);
            }
            JSONObject data = new JSONObject();
            data.put("data", lines.toString());

            // Only files attached here are uploaded; those of the server keep their server id.
            StringBuilder filePaths = new StringBuilder();
            for (StockTallyImagePojo image : images) {
                if (image.getServer_id() == 0) {
                    if (filePaths.length() > 0) {
                        filePaths.append(",");
                    }
                    filePaths.append(image.getPath_my_folder());
                }
            }
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("dbname", Db_name));
            params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
            params.add(new BasicNameValuePair("emp_id", emp_id));
            params.add(new BasicNameValuePair("melvero_id", "" + melvero_id));
            params.add(new BasicNameValuePair("month", month));
            params.add(new BasicNameValuePair("year", year));
            String url = Apis.BaseUrl + "stockManagement/submitMelveroStock/format/json";
            new AsyncCallsImageUpload(params, data, url, this, this, SUBMIT_STOCK_TALLY,
                    filePaths.length() > 0 ? filePaths.toString() : "0").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            DataBaseHelper.open_alert_dialog(this, "Something went wrong", e.getLocalizedMessage());
        }
    }

    private static String qty(int qty) {
        return qty == UNSET ? "" : "" + qty;
    }

    private static String value(BigDecimal value) {
        return value == null || value.doubleValue() == UNSET ? "" : value.toString();
    }

    @Override
    public void OnTaskComplete(String response, int reponceCode) {
        if (response.equalsIgnoreCase("Error")) {
            DataBaseHelper.open_alert_dialog(this, "", "Something went wrong");
            return;
        }
        if (reponceCode == ResponseCodes.FETCG_STOCK_MELVERO) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray results = jsonObject.getJSONArray("results");
                stockTallyPojos.clear();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject details = results.getJSONObject(i);
                    double price = details.getDouble("price");
                    int sec_qty = readQty(details, "sec_qty");
                    int closing_qty = readQty(details, "closing_qty");
                    StockTallyPojo line = new StockTallyPojo(details.getInt("drug_id"), details.getString("drug_name"),
                            sec_qty, closing_qty, sec_qty == UNSET ? UNSET : SubmitStockAdapter.round(sec_qty * price, 2),
                            closing_qty == UNSET ? UNSET : closing_qty * price, price,
                            valueOf(closing_qty, price), valueOf(sec_qty, price));
                    line.setOpening_qty(readQty(details, "opening_qty"));
                    line.setBigDecimal_openingvalue(valueOf(line.getOpening_qty(), price));
                    line.setPurchase_qty(readQty(details, "purchase_qty"));
                    line.setBigDecimal_purchasevalue(valueOf(line.getPurchase_qty(), price));
                    line.setTransit_qty(readQty(details, "transit_qty"));
                    line.setBigDecimal_transit_value(valueOf(line.getTransit_qty(), price));
                    line.setSurplus_qty(readQty(details, "surplus_qty"));
                    line.setBigDecimal_surplusvalue(valueOf(line.getSurplus_qty(), price));
                    line.setNear_expery_qty(readQty(details, "near_expiry_qty"));
                    line.setBigDecimal_nearexpvalue(valueOf(line.getNear_expery_qty(), price));
                    line.setNear_exp_remark(details.optString("near_exp_remark", ""));
                    line.setPlan_of_action(details.optString("plan_of_action", ""));
                    String product_type = details.optString("product_type", "");
                    line.setProduct_type(product_type.equals("") ? "Regular" : product_type);
                    stockTallyPojos.add(line);
                }
                images.clear();
                JSONArray files = jsonObject.optJSONArray("files");
                for (int i = 0; files != null && i < files.length(); i++) {
                    JSONObject file = files.getJSONObject(i);
                    StockTallyImagePojo image = new StockTallyImagePojo();
                    image.setServer_id(file.getInt("id"));
                    image.setPath(file.getString("path"));
                    image.setPath_my_folder(file.getString("path"));
                    images.add(image);
                }
                submitStockAdapter = new SubmitStockAdapter(this, stockTallyPojos, status, this, is_melvero_assigned_to_me);
                cardList.setAdapter(submitStockAdapter);
                showFiles();
            } catch (Exception e) {
                DataBaseHelper.open_alert_dialog(this, "Something went wrong", e.getLocalizedMessage());
            }
        } else if (reponceCode == SUBMIT_STOCK_TALLY) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("msg").equalsIgnoreCase("success")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("");
                    builder.setMessage("Stock tally submitted successfully");
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", (DialogInterface dialog, int which) -> {
                        dialog.cancel();
                        setResult(RESULT_OK);
                        finish();
                    });
                    builder.show();
                } else {
                    DataBaseHelper.open_alert_dialog(this, "", jsonObject.getString("msg"));
                }
            } catch (Exception e) {
                DataBaseHelper.open_alert_dialog(this, "", "Something went wrong");
            }
        }
    }

    /**
     * An empty quantity from the server is one not entered yet.
     */
    private static int readQty(JSONObject details, String key) {
        String qty = details.optString(key, "");
        return qty.equals("") || qty.equals("null") ? UNSET : Integer.parseInt(qty);
    }

    /**
     * Quantity times price at two places, as SubmitStockAdapter computes it when a quantity is typed.
     */
    private static BigDecimal valueOf(int qty, double price) {
        if (qty == UNSET) {
            return new BigDecimal(UNSET);
        }
        return new BigDecimal(qty * price).setScale(2, BigDecimal.ROUND_HALF_EVEN);
    }

    private void showFiles() {
        if (images.size() > 0) {
            pagerFiles.setAdapter(new SlidingImage_Adapter(this, images));
            pagerFiles.setVisibility(View.VISIBLE);
        } else {
            pagerFiles.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                Uri uri = data.getData();
                String name = uri.getLastPathSegment();
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst() && cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0) {
                        name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                    cursor.close();
                }
                File copy = new File(getExternalFilesDir("StockTally"), System.currentTimeMillis() + "_" + name);
                InputStream in = getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(copy);
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
                StockTallyImagePojo image = new StockTallyImagePojo();
                image.setPath_my_folder(copy.getAbsolutePath());
                images.add(image);
                showFiles();
            } catch (Exception e) {
                DataBaseHelper.open_alert_dialog(this, "Attach file", "Unable to attach this file.");
            }
        }
    }

    @Override
    public void onSecondaryValeUpdate(String secondarySum) {
        txtSecondaryTotal.setText("Secondary value: " + getResources().getString(R.string.Rs) + secondarySum);
    }

    @Override
    public void onClosingValeUpdate(String closingSum) {
        txtClosingTotal.setText("Closing value: " + getResources().getString(R.string.Rs) + closingSum);
    }

    @Override
    public void onTransitValeUpdate(String transitSum) {
        txtTransitTotal.setText("Transit value: " + getResources().getString(R.string.Rs) + transitSum);
    }
}
