/*
 * Builds the expense entry form from the hosting activity's intent extras, loads the active
 * expense heads into a spinner and posts the entered expense to the server. onCreateView reads the
 * extras, prefills amount and remark from data_exp and starts fetchHeads, which fills the shared
 * heads list that also backs the spinner. Because the adapter wraps that same list, a spinner
 * position indexes heads directly when submit is pressed. The submit handler checks the network,
 * the head selection and a non-empty amount before submitExpense sends the values, and both server
 * calls run asynchronously with the progress bar shown until they return.
 */
package com.zenlavex.newexpense;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.Melvero.SessionManager;
import com.utils.Utils;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.ExpenseTodo;
import com.zenlavex.R;
import com.zenlavex.apicallservice.RetrofitService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Online form to add an expense for a date, or to edit one, hosted by AddExpenseDrawer. The intent
 * carries "date", "half", "mode" ("add" or "edit") and "index"; when editing, also "exp_id" and
 * "data_exp". The heads come from the server, the expense is saved on the server, and the saved
 * row goes back to the calling screen as JSON in "dataRow" with the same "index".
 */
public class AddEditExpenses extends Fragment {

    Spinner headSpinner;
    EditText amount_edt, remark_edt;
    ProgressBar progressBar;
    String date_selected, mode, exp_id;
    /**
     * Position of the row in the calling screen; defaults to -1 when the extra is absent and is
     * sent back unchanged with the result.
     */
    int index;
    ExpenseTodo data_exp;
    /**
     * Holds only the active heads, in server order, and is the adapter's backing list, so spinner
     * positions and indexes here always match.
     */
    ArrayList<HeadResult> heads = new ArrayList<>();
    private static final String TAG = "AddEditExpensesLog";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.expense_entry_form, container, false);

        Bundle b = getActivity().getIntent().getExtras();
        date_selected = b.getString("date");
        mode = b.getString("mode", "add");
        index = b.getInt("index", -1);
        // Defaults to "0"; in add mode submitExpense sends "0" whatever this holds.
        exp_id = b.getString("exp_id", "0");
        if (b.containsKey("data_exp")) {
            // Present only when editing; it prefills the amount and remark and lets fetchHeads
            // preselect the expense's head.
            data_exp = b.getParcelable("data_exp");
        }

        TextView date_txt = view.findViewById(R.id.exp_date);
        headSpinner = view.findViewById(R.id.exp_head);
        amount_edt = view.findViewById(R.id.exp_amount);
        remark_edt = view.findViewById(R.id.exp_remark);
        progressBar = view.findViewById(R.id.exp_progress);
        Button submit = view.findViewById(R.id.exp_submit);

        date_txt.setText(DataBaseHelper.convert_date_short_form(date_selected));
        if (data_exp != null) {
            amount_edt.setText(data_exp.getAmount());
            remark_edt.setText(data_exp.getRemark());
        }

        // Heads are requested only if the device is online when the form is built; otherwise the
        // spinner stays empty and the submit checks keep blocking.
        if (!ConnectionDetector.checkNetworkStatus(getActivity())) {
            DataBaseHelper.open_alert_dialog(getActivity(), "", "Please connect your internet to continue");
        } else
            fetchHeads();

        submit.setOnClickListener((v) -> {
            if (!ConnectionDetector.checkNetworkStatus(getActivity())) {
                DataBaseHelper.open_alert_dialog(getActivity(), "", "Please connect your internet to continue");
                return;
            }
            // With no heads loaded the spinner reports an invalid position of -1, so this also
            // stops a submit before fetchHeads has filled the list.
            if (headSpinner.getSelectedItemPosition() < 0) {
                Toast.makeText(getActivity(), "Please select head", Toast.LENGTH_LONG).show();
                return;
            }
            String amount = amount_edt.getText().toString().trim();
            // Only an empty amount is rejected here; the trimmed text is sent as typed.
            if (amount.equalsIgnoreCase("")) {
                Toast.makeText(getActivity(), "Please enter amount", Toast.LENGTH_LONG).show();
                return;
            }
            // The selected position maps straight into heads because the adapter shows that list.
            submitExpense(heads.get(headSpinner.getSelectedItemPosition()), amount, remark_edt.getText().toString().trim());
        });

        return view;
    }

    /**
     * Fills the head list with the active heads; when editing, the expense's head is selected.
     */
    private void fetchHeads() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("key", "YOUR_API_KEY");
        params.put("dbname", SessionManager.getValue(getActivity(), "dbname"));
        params.put("emp_id", SessionManager.getValue(getActivity(), "empID"));

        progressBar.setVisibility(View.VISIBLE);
        Call<ExpenseHeadPoJo> call = RetrofitService.getInstance().getService().fetchHeads(params);
        call.enqueue(new Callback<ExpenseHeadPoJo>() {
            @Override
            public void onResponse(Call<ExpenseHeadPoJo> call, Response<ExpenseHeadPoJo> response) {
                // The fragment may have left its activity while the call ran; returning early
                // keeps the callback from touching detached views.
                if (getActivity() == null)
                    return;
                progressBar.setVisibility(View.GONE);
                if (!response.isSuccessful()) {
                    DataBaseHelper.open_alert_dialog(getActivity(), "", "Something went wrong,Please try again");
                    return;
                }
                // Cleared first so a repeated load replaces the list rather than adding
                // duplicates.
                heads.clear();
                // Stays 0, the first active head, in add mode or when the edited expense's head is
                // not among the active ones.
                int selected = 0;
                for (HeadResult h : response.body().getResults()) {
                    if (!"1".equals(h.getIsActive()))
                        continue;
                    // heads.size() taken before the add is the index this head is about to get;
                    // for example, with head 3 inactive and heads 5 and 7 active, editing an
                    // expense of head 7 gives heads [5, 7] and selected 1.
                    if (data_exp != null && h.getId().equals(data_exp.getHead_id()))
                        selected = heads.size();
                    heads.add(h);
                }
                // ArrayAdapter shows each HeadResult through its toString.
                ArrayAdapter<HeadResult> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, heads);
                adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                headSpinner.setAdapter(adapter);
                if (heads.size() > 0)
                    headSpinner.setSelection(selected);
            }

            @Override
            public void onFailure(Call<ExpenseHeadPoJo> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                DataBaseHelper.open_alert_dialog(getActivity(), "", "Something went wrong,Please try again");
            }
        });
    }

    /**
     * Saves the expense; "id" is the server id when editing and "0" for a new one. On success the
     * server's row is handed back to the calling screen and this screen closes. Otherwise the
     * server's message is shown and the form stays open.
     */
    private void submitExpense(HeadResult head, String amount, String remark) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("dbname", SessionManager.getValue(getActivity(), "dbname"));
        params.put("key", "YOUR_API_KEY");
        params.put("emp_id", SessionManager.getValue(getActivity(), "empID"));
        // The server tells an update from a new entry by this id, "0" meaning a new expense.
        params.put("id", mode.equalsIgnoreCase("edit") ? exp_id : "0");
        params.put("date", date_selected);
        params.put("head_id", head.getId());
        params.put("amount", amount);
        params.put("remarks", remark);
        // Stamps the moment of saving, separate from the expense's own date.
        params.put("datetime", Utils.getCurrentDateWithTime());
        Log.d(TAG, "submitExpense: " + params);

        progressBar.setVisibility(View.VISIBLE);
        Call<String> call = RetrofitService.getInstance().getService().submitExpenseFinal(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (getActivity() == null)
                    return;
                progressBar.setVisibility(View.GONE);
                if (!response.isSuccessful()) {
                    DataBaseHelper.open_alert_dialog(getActivity(), "Error", "Something went wrong,Please try again");
                    return;
                }
                try {
                    // The body is read as raw JSON text; a missing "status" or "row" key, or a
                    // body that is not JSON, throws and lands in the catch below.
                    JSONObject j = new JSONObject(response.body());
                    if (j.getBoolean("status")) {
                        Intent i = new Intent();
                        i.putExtra("dataRow", j.getJSONObject("row").toString());
                        // Echoes the row position so the caller can tell which entry the returned
                        // row belongs to.
                        i.putExtra("index", index);
                        getActivity().setResult(Activity.RESULT_OK, i);
                        // The result is set before finish so the calling screen receives it.
                        getActivity().finish();
                    } else {
                        // With status false the form stays open and shows the server's message.
                        DataBaseHelper.open_alert_dialog(getActivity(), "", j.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DataBaseHelper.open_alert_dialog(getActivity(), "Error", "Something went wrong,Please try again");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                DataBaseHelper.open_alert_dialog(getActivity(), "Error", "Something went wrong,Please try again");
            }
        });
    }
}
