/*
 * Shows a screen where a user picks a financial year, a month and an employee, then loads and
 * edits that employee's product achievement figures. onCreate sets up the three spinners and
 * requests the employee list (API code 103). Once all three spinners hold a real choice,
 * fetchProduct requests the products (207). OnTaskComplete flattens them into mProductList and
 * shows them through ProductAchievementAdapter. Tapping a row calls onClick, which opens a dialog
 * for that row's product group. The dialog either saves the user's own figures or approves or
 * rejects another employee's figures (208), and a successful 208 response reloads the products.
 */
package com.zalnevan;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Melvero.SessionManager;
import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.adapter.ProductAchievementAdapter;
import com.adapter.ProductAchievementModel;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.Employee;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives network results through OnTaskComplete, which sorts them by the request code passed to
 * AsyncCalls. Receives row taps from the adapter through onClick.
 */
public class ProductAchievement extends AppCompatActivity implements ApiCallInterface, ProductAchievementAdapter.OnClickListener {
    String TAG = "ProductAchievement :: ";
    // Define Object
    AsyncCalls asyncCalls;
    /**
     * Holds the "MyPrefs" file, which supplies dbname and division_id for every request.
     */
    SharedPreferences sharedpreferences;
    ProductAchievementAdapter productAchievementAdapter;
    // Define ViewId
    Spinner yearSpinner, monthSpinner, empSpinner;
    RecyclerView productAchievementRv;
    TextView norecord;
    LinearLayout dataView;
    // Define Variable
    String dbname, division_id;

    /**
     * Position 0 is a placeholder, position 1 is the logged-in user and children follow, so a
     * spinner position indexes this list directly.
     */
    ArrayList<Employee> empList = new ArrayList<Employee>();
    /**
     * Starts at April, so spinner position 1 is April and position 12 is March; the position is
     * sent to the server as "month" plus that number.
     */
    ArrayList<String> monthList = new ArrayList<String>();
    /**
     * Holds one model per product, not one per row. All products of a group share the group's row
     * id, so getGroupList can collect a group back by id.
     */
    ArrayList<ProductAchievementModel> mProductList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_achievement);
        setSupport();
        yearSpinner = findViewById(R.id.yearSpinner);
        monthSpinner = findViewById(R.id.monthSpinner);
        empSpinner = findViewById(R.id.empSpinner);
        productAchievementRv = findViewById(R.id.productAchievementRv);
        norecord = findViewById(R.id.norecord);
        dataView = findViewById(R.id.dataView);
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // If "dbname" is absent, both fields stay null, and the requests below send those nulls.
        if (sharedpreferences.contains("dbname")) {
            dbname = sharedpreferences.getString("dbname", "");
            division_id = sharedpreferences.getString("division_id", "");
        }
        // Any new year choice first hides the old data and shows the empty-state view, so figures
        // for a different period are never left on screen while the next request runs.
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                norecord.setVisibility(View.VISIBLE);
                dataView.setVisibility(View.GONE);
                // Position 0 is the "Select Year" placeholder, so the listener does nothing more
                // for it. fetchProduct checks all three spinners again anyway.
                if (position == 0) {
                    return;
                }
                fetchProduct();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ArrayAdapter ArrAdp = new ArrayAdapter(this, R.layout.spinner_item, getYearDrop());
        yearSpinner.setAdapter(ArrAdp);

        // Works like the year listener: it hides the old data, skips the placeholder and lets
        // fetchProduct decide whether every choice is made.
        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                norecord.setVisibility(View.VISIBLE);
                dataView.setVisibility(View.GONE);
                if (position == 0) {
                    return;
                }
                fetchProduct();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Position 0 is a placeholder; the remaining twelve entries follow the financial-year
        // order used by the month parameter, e.g. "June" sits at position 3 and is sent as
        // "month3".
        monthList.add("Select Month");
        monthList.add("April");
        monthList.add("May");
        monthList.add("June");
        monthList.add("July");
        monthList.add("August");
        monthList.add("September");
        monthList.add("October");
        monthList.add("November");
        monthList.add("December");
        monthList.add("January");
        monthList.add("February");
        monthList.add("March");
        ArrayAdapter ArrAdp1 = new ArrayAdapter(this, R.layout.spinner_item, monthList);
        monthSpinner.setAdapter(ArrAdp1);

        // Also checks that empList is filled, because the employee adapter is only set after the
        // 103 response arrives; until then there is nothing valid to index.
        empSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                norecord.setVisibility(View.VISIBLE);
                dataView.setVisibility(View.GONE);
                if (empList.size() == 0) {
                    return;
                }
                if (empSpinner.getSelectedItemPosition() == 0) {
                    return;
                }
                fetchProduct();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Starts the employee request; its result fills empList and the employee spinner in
        // OnTaskComplete case 103.
        fetchEmployee();
    }

    /**
     * Makes the toolbar the action bar, closes the screen from the navigation icon and shows a
     * fixed title in the toolbar's own text view.
     */
    private void setSupport() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final TextView nav_title = (TextView) toolbar.findViewById(R.id.txt);
        // Passes the stored username (null if absent) to the helper that fills the toolbar.
        DataBaseHelper.setDateNameToToolbar(toolbar, getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("username", null));

        // tablet layout

        final boolean tablet = getResources().getBoolean(R.bool.isTablet);

        nav_title.setVisibility(View.VISIBLE);
        // On tablets the title size is taken from a dimension resource and applied in raw pixels,
        // because getDimension already returns pixels.
        if (tablet) {
            float titleSize = getResources().getDimension(R.dimen.pop_up_header_text_size);
            nav_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }

        nav_title.setText("Product Achievement");
        // Clears the default activity title so that only the custom text view shows a title.
        setTitle("");
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Builds the year choices: a placeholder, then one label per financial year from last year to
     * this year (count 1 gives two entries). Each label is the start year, a dash and the last two
     * digits of the following year.
     */
    String[] getYearDrop() {
        ArrayList<String> years = new ArrayList<>();
        int count = 1;
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = thisYear - 1; i < (thisYear + count); i++) {
            // substring(2) keeps the last two digits of the four-digit following year, so the
            // label reads like "start-YY".
            years.add(i+"-"+String.valueOf(i+1).substring(2));
        }
        // Inserting at index 0 after the loop puts the placeholder first and keeps the years in
        // ascending order behind it.
        years.add(0, "Select Year");
        String[] yearS = new String[years.size()];
        for (int i = 0; i < years.size(); i++) {
            yearS[i] = years.get(i);
        }
        return yearS;
    }
    /**
     * Returns every product model whose id equals the given row id, in list order. A null or empty
     * mProductList gives an empty list. The returned list holds the same model objects as
     * mProductList, so edits to them show in both.
     */
    private ArrayList<ProductAchievementModel> getGroupList(String id) {
        if (mProductList != null && mProductList.size() > 0) {
            ArrayList<ProductAchievementModel> singleList = new ArrayList<>();
            for (ProductAchievementModel productAchievementModel : mProductList) {
                if (productAchievementModel.getId().equals(id)) {
                    singleList.add(productAchievementModel);
                }
            }
            return singleList;
        } else {
            return new ArrayList<>();
        }
    }
    /**
     * Builds and shows the edit dialog for the tapped row's whole product group. The mode depends
     * on whether the selected employee is the logged-in user: the user's own figures go to the
     * save endpoint, while another employee's figures need a remark and go to the approve
     * endpoint.
     */
    @Override
    public void onClick(ProductAchievementModel pmodel) {
        String loggedInEmpId = SessionManager.getValue(this, "empID");
        // The spinner position indexes empList directly; position 1 is the logged-in user, so
        // choosing it switches the dialog into self-entry mode.
        String selectEmpId = empList.get(empSpinner.getSelectedItemPosition()).getEmp_id();
        String selectEmpCode = empList.get(empSpinner.getSelectedItemPosition()).getEmpCode();
        final Dialog dialog = new Dialog(ProductAchievement.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.product_submit_ach);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dialog cannot be cancelled by a back press or an outside touch; only the close icon
        // or a submit dismisses it.
        dialog.setCancelable(false);
        ImageView closeIv = dialog.findViewById(R.id.closeIv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout productList = dialog.findViewById(R.id.productList);
        // Counts each model's position within groupList so that the text watcher can write back to
        // the same slot.
        int i = -1;
        ArrayList<ProductAchievementModel> groupList = getGroupList(pmodel.getId());
        Log.w("getGroupList ", " " + groupList.size() + " " + pmodel.getId());
        for (ProductAchievementModel model : groupList) {
            i++;
            // Kept in a one-element final array so the anonymous TextWatcher below can read this
            // loop's index.
            final int[] finalI = {i};
            TextView tv = new TextView(ProductAchievement.this);
            tv.setTextColor(getResources().getColor(R.color.Black));
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tv.setText(model.getProductName() + " ( " + model.getUnit() + " )");
            productList.addView(tv);
            EditText editText = new EditText(ProductAchievement.this);
            editText.setTextColor(getResources().getColor(R.color.Black));
            editText.setHint("Product Amount");
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // In self mode the box shows the employee's own figure. Otherwise status "3" shows 0
            // and every other status shows the manager's figure.
            editText.setText(loggedInEmpId.equals(selectEmpId) ? model.getAchievementByEmp() : model.getStatus().equals("3") ? "0" : model.getAchievementByManager());
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Writes each edit straight onto the shared model object. The values therefore
                // stay in mProductList even if the dialog is closed without submitting, until the
                // next product fetch replaces the list.
                @Override
                public void afterTextChanged(Editable editable) {
                    // Store the entered value on the model; empty input counts as 0
                    if (loggedInEmpId.equals(selectEmpId)) {
                        model.setAchievementByEmp(editable.toString().equals("") ? "0" : editable.toString());
                    } else {
                        model.setAchievementByManager(editable.toString().equals("") ? "0" : editable.toString());
                    }
                    // Update the item in the group list
                    groupList.set(finalI[0], model);
                }
            });
            productList.addView(editText);
        }
        Button submitProduct = dialog.findViewById(R.id.submitProduct);
        TextView tvReject = dialog.findViewById(R.id.remarkTitle);
        EditText etReject = dialog.findViewById(R.id.remark);
        // Status "1" makes the user's button read "Update" instead of "Submit". The remark field
        // is hidden because only the approval path needs it.
        if (loggedInEmpId.equals(selectEmpId)) {
            if (pmodel.getStatus().equals("1")) {
                submitProduct.setText("Update");
            } else {
                submitProduct.setText("Submit");
            }
            tvReject.setVisibility(View.GONE);
            etReject.setVisibility(View.GONE);
        } else {
            // For another employee's figures, status "2" labels the button "Reject" and any other
            // status labels it "Approve". The remark field is shown because that path requires it.
            if (pmodel.getStatus().equals("2")) {
                submitProduct.setText("Reject");
            } else {
                submitProduct.setText("Approve");
            }
            tvReject.setVisibility(View.VISIBLE);
            etReject.setVisibility(View.VISIBLE);
        }
        // Serialises the whole group at click time, so the JSON carries whatever the text watchers
        // last stored, including both the employee and the manager figures for every product.
        submitProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray productJsonArray = new JSONArray();
                try {
                    for (ProductAchievementModel model : groupList) {
                        JSONObject singleProductJsonObject = new JSONObject();
                        singleProductJsonObject.put("product_id", model.getProductId());
                        singleProductJsonObject.put("product_name", model.getProductName());
                        singleProductJsonObject.put("achievement_by_emp", model.getAchievementByEmp());
                        singleProductJsonObject.put("achievement_by_manager", model.getAchievementByManager());
                        productJsonArray.put(singleProductJsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (loggedInEmpId.equals(selectEmpId)) {
                    // The user's own figures are sent only when the row's status is "0", "1" or
                    // "3". For any other status the click does nothing and the dialog stays open.
                    if (pmodel.getStatus().equals("0") || pmodel.getStatus().equals("1") || pmodel.getStatus().equals("3")) {
                        String URL = LoginActivity.BaseUrlIncentive + "achievement/saveProductAchivement/format/json";
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
                        params.add(new BasicNameValuePair("dbname", dbname));
                        params.add(new BasicNameValuePair("year", yearSpinner.getSelectedItem().toString()));
                        // Uses the spinner position rather than the month name, so the April-first
                        // list order is what the server receives (April is "month1").
                        params.add(new BasicNameValuePair("month", "month" + monthSpinner.getSelectedItemPosition()));
                        params.add(new BasicNameValuePair("monthType", "month"));
                        params.add(new BasicNameValuePair("empCode", selectEmpCode));
                        params.add(new BasicNameValuePair("productJson", productJsonArray.toString()));
                        params.add(new BasicNameValuePair("product_id", pmodel.getId()));
                        params.add(new BasicNameValuePair("amount", "0"));
                        Log.w("selectEmpId ", params.toString());
                        // The dialog is dismissed before the request starts. The 208 result then
                        // either reloads the list or shows the server message.
                        dialog.dismiss();
                        asyncCalls = new AsyncCalls(params, URL, ProductAchievement.this, ProductAchievement.this, 208);
                        asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    // An approval or rejection needs a non-empty remark; otherwise the field shows
                    // an error and the request is not sent.
                    if (etReject.getText().toString().length() == 0) {
                        etReject.setError("Enter Remark");
                        etReject.requestFocus();
                        return;
                    }
                    String URL = LoginActivity.BaseUrlIncentive + "achievement/approveProductAchivement/format/json";
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
                    params.add(new BasicNameValuePair("dbname", dbname));
                    params.add(new BasicNameValuePair("year", yearSpinner.getSelectedItem().toString()));
                    params.add(new BasicNameValuePair("month", "month" + monthSpinner.getSelectedItemPosition()));
                    params.add(new BasicNameValuePair("empCode", selectEmpCode));
                    params.add(new BasicNameValuePair("product_id", pmodel.getId()));
                    params.add(new BasicNameValuePair("amount", "0"));
                    params.add(new BasicNameValuePair("approve_by", loggedInEmpId));
                    params.add(new BasicNameValuePair("remark", etReject.getText().toString()));
                    params.add(new BasicNameValuePair("productJson", productJsonArray.toString()));
                    // Sends "3" when the current status is "2", the case where the button reads
                    // "Reject". Any other status sends "2", matching the "Approve" label.
                    params.add(new BasicNameValuePair("status", pmodel.getStatus().equals("2") ? "3" : "2"));
                    Log.w("without selectEmpId ", params.toString());
                    dialog.dismiss();
                    asyncCalls = new AsyncCalls(params, URL, ProductAchievement.this, ProductAchievement.this, 208);
                    asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        dialog.show();
    }

    /**
     * Requests the logged-in user and the employees under them, keyed by the session's empID. The
     * response is handled as code 103.
     */
    private void fetchEmployee() {
        String URL = LoginActivity.BaseUrlIncentive + "master/fetchEmployeeAndChildren/format/json";
        Log.w("fetchEmployee ", SessionManager.getValue(this, "empID"));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("dbname", dbname));
        params.add(new BasicNameValuePair("emp_id", SessionManager.getValue(this, "empID")));
        params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        Log.d("fetchEmployee", params.toString());
        asyncCalls = new AsyncCalls(params, URL, this, this, 103);
        asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs only when year, month and employee are all past their placeholders and the employee
     * list has loaded. Each spinner listener calls this method, as does a successful 208 response,
     * so the early returns cover every caller.
     */
    private void fetchProduct() {
        if (yearSpinner.getSelectedItemPosition() == 0) {
            return;
        }
        if (monthSpinner.getSelectedItemPosition() == 0) {
            return;
        }
        if (empList.size() == 0) {
            return;
        }
        if (empSpinner.getSelectedItemPosition() == 0) {
            return;
        }
        String URL = LoginActivity.BaseUrlIncentive + "master/fetchProductAchivement/format/json";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        params.add(new BasicNameValuePair("dbname", dbname));
        params.add(new BasicNameValuePair("year", yearSpinner.getSelectedItem().toString()));
        params.add(new BasicNameValuePair("month", "month" + monthSpinner.getSelectedItemPosition()));
        params.add(new BasicNameValuePair("monthType", "month"));
        // The employee code comes from empList at the spinner position, so this relies on the list
        // and the spinner adapter staying in the same order.
        params.add(new BasicNameValuePair("employee_code", empList.get(empSpinner.getSelectedItemPosition()).getEmpCode()));
        // Reads division_id from preferences again, defaulting to an empty string, instead of
        // using the field read in onCreate.
        params.add(new BasicNameValuePair("division_id", sharedpreferences.getString("division_id", "")));
        Log.w(TAG, "fetchProduct " + params.toString());
        asyncCalls = new AsyncCalls(params, URL, this, this, 207);
        asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns true when the text is blank after trimming or is exactly "0", and false for any
     * other value.
     */
    private boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().length() > 0 && !editText.getText().toString().equals("0") ? false : true;
    }

    @Override
    public void OnTaskComplete(String response, int APICode) {
        Log.d("resCall", "" + response);
        switch (APICode) {
            case 103:
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("opCode") == 1) {
                        JSONObject data = object.getJSONObject("data");
                        // "child" is read as a string first, because an empty string stands for no
                        // child employees. Only a non-empty value is parsed again as an array.
                        String empArrayStr = object.getJSONObject("data").getString("child");
                        object.getJSONObject("data").getString("vacant");
                        JSONArray jsonArray;
                        if (empArrayStr.equals("")) {
                            jsonArray = new JSONArray();
                        } else {
                            jsonArray = object.getJSONObject("data").getJSONArray("child");
                        }
                        // The placeholder goes at index 0 with id "-1", so spinner position 0 maps
                        // to a non-employee, which the listeners skip.
                        Employee chooseEmp = new Employee("Employee", "-1", -1, 0, "-1");
                        empList.add(0, chooseEmp);
                        Employee loggedInEmp = new Employee(data.getString("empname"), data.getString("empid"), data.getInt("userid"), 0, data.getString("empcode"));
                        loggedInEmp.setEmp_id(data.getString("empid"));
                        loggedInEmp.setEmployee_type(data.getString("type"));
                        // The logged-in user is always at index 1, ahead of any child employees,
                        // which keep their server order.
                        empList.add(1, loggedInEmp);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object1 = jsonArray.getJSONObject(i);
                            Employee employee = new Employee(object1.getString("empname"), object1.getString("empid"), object1.getInt("userid"), 0, object1.getString("empcode"));
                            employee.setEmp_id(object1.getString("empid"));
                            employee.setEmployee_type(object1.getString("type"));
                            empList.add(employee);
                        }
                        ArrayAdapter ArrAdp2 = new ArrayAdapter(this, R.layout.spinner_item, empList);
                        empSpinner.setAdapter(ArrAdp2);
                    } else {
                        DataBaseHelper.open_alert_dialog(ProductAchievement.this, "", object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 207:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A response with opCode 1 but numRows 0 is treated like a failure and shows
                    // the empty-state view.
                    if (jsonObject.getInt("opCode") == 1 && jsonObject.getInt("numRows") > 0) {
                        // Replaces the list instead of clearing it, so the adapter built from the
                        // previous list keeps its own reference until a new adapter is set below.
                        mProductList = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject singleProduct = jsonArray.getJSONObject(i);
                            // Flattens each row into one model per product. Row fields such as
                            // row_id, unit and status are copied onto every product of that row.
                            JSONArray singleProductArray = singleProduct.getJSONArray("product_array");
                            // Only the first product of each group is flagged as the group header
                            int isGroup = 1;
                            for (int j = 0; j < singleProductArray.length(); j++) {
                                ProductAchievementModel productAchievementModel = new ProductAchievementModel();
                                JSONObject singleProductObject = singleProductArray.getJSONObject(j);
                                productAchievementModel.setId(singleProduct.getString("row_id"));
                                productAchievementModel.setDivisionId(singleProduct.getString("division_id"));
                                productAchievementModel.setUnit(singleProduct.getString("unit"));
                                productAchievementModel.setYear(singleProduct.getString("year"));
                                productAchievementModel.setStatus(singleProduct.getString("status"));
                                productAchievementModel.setMonth(singleProduct.getString("month"));
                                // For a row with three products the models get isGroup 1, 0 and 0,
                                // so only the first one marks the start of the group.
                                productAchievementModel.setIsGroup(isGroup);
                                productAchievementModel.setProductId(singleProductObject.getString("product_id"));
                                productAchievementModel.setProductName(singleProductObject.getString("product_name"));
                                productAchievementModel.setAchievementByEmp(singleProductObject.getString("achievement_by_emp"));
                                productAchievementModel.setAchievementByManager(singleProductObject.getString("achievement_by_manager"));
                                mProductList.add(productAchievementModel);
                                isGroup = 0;
                            }
                        }
                        // Checks the number of rows rather than mProductList. A row whose
                        // product_array is empty adds no models, yet still counts toward showing
                        // the data view.
                        if (jsonArray.length() == 0) {
                            norecord.setVisibility(View.VISIBLE);
                            dataView.setVisibility(View.GONE);
                        } else {
                            norecord.setVisibility(View.GONE);
                            dataView.setVisibility(View.VISIBLE);
                            // A new adapter and layout manager are created on each successful
                            // fetch, and this activity is passed as the click listener that opens
                            // onClick.
                            productAchievementAdapter = new ProductAchievementAdapter(ProductAchievement.this.getApplicationContext(), mProductList, ProductAchievement.this);
                            productAchievementRv.setLayoutManager(new LinearLayoutManager(ProductAchievement.this));
                            productAchievementRv.setAdapter(productAchievementAdapter);
                        }
                    } else {
                        norecord.setVisibility(View.VISIBLE);
                        dataView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 208:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A successful save or approval reloads the products with the current spinner
                    // choices, so the updated status and figures are shown. A failure shows the
                    // server's message instead.
                    if (jsonObject.getInt("opCode") == 1) {
                        fetchProduct();
                    } else {
                        DataBaseHelper.open_alert_dialog(ProductAchievement.this, "", jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
