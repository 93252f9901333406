/*
 * Shows the expenses for one date, taken from the launching Intent's extras along with the half,
 * the approval and submission flags and two totals, in a ListView backed by CustomAdapter or by a
 * one-row placeholder. Tapping a row opens a detail dialog whose edit, claim and delete buttons
 * are shown or hidden by the row's head id, approval state and claim flag and by the screen's
 * submitted flag. Delete calls the server through RetrofitService and removes the row when the
 * server succeeds. Add, edit and claim open other screens with request codes 2, 1 and 7, and
 * onActivityResult turns the returned JSON row into an ExpenseTodo in the shared arrayList.
 */
package com.zenlavex.newexpense;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.adapter.AddExpenseDrawer;
import com.adapter.ClaimsDrawer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.ExpenseTodo;
import com.zenlavex.R;
import com.zenlavex.Zoom_img;
import com.zenlavex.apicallservice.RetrofitService;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The approval and submission flags passed in by the caller are fixed for the life of the screen;
 * they are checked again inside the add, edit, claim and delete handlers even when the dialog has
 * already hidden those buttons.
 */
public class ExpensesForDateActivity extends AppCompatActivity {


    ListView listView;
    TextView amt_unapp;
    TextView amt_app;
    TextView add_expense_txt;

    /**
     * The rows on screen, and the same list object that SetArrayListExpenses hands to
     * CustomAdapter, so an add or remove here appears after notifyDataSetChanged.
     */
    ArrayList<ExpenseTodo> arrayList;

    CustomAdapter customAdapter;
    /**
     * Raw "date" extra in yyyy-MM-dd form, which is passed unchanged to the add, edit and claim
     * screens.
     */
    String date_to_fetch;

    /**
     * Read by getValuseFromSharedPrfs and sent as the "dbname" parameter of the delete call; it
     * stays null when the preferences have no "dbname" key.
     */
    String Db_Name;
    String User_name;

    /**
     * Both totals are set only from the extras in onCreate and written to the two summary views by
     * SetArrayListExpenses; deleting or adding a row does not change them.
     */
    Float amt_unapproved = Float.valueOf(0);
    Float amt_approved = 0.0f;

    /**
     * Passed unchanged to AddExpenseDrawer for both the add and the edit flows.
     */
    String half;
    /**
     * Only the value 1 counts as submitted or approved; any other value leaves the actions open.
     */
    int is_data_submitted=0;
    int is_data_approved=0;
    private static final String TAG = "ExpenseDateLog";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The code reads from b without a null check, so the Intent must carry "date", "half", the
        // two flags, the two totals and the "data" list.
        Bundle b = getIntent().getExtras();

        // The layout must be set before any findViewById call, or every lookup returns null.
        setContentView(R.layout.list_view_date_expense);
        listView = findViewById(R.id.xpense_month);



        amt_unapp = findViewById(R.id.unapp_sum);
        amt_app = findViewById(R.id.app_sum);
        add_expense_txt = findViewById(R.id.add_expense_txt);

        ImageView addExpImg = (ImageView) findViewById(R.id.add);



        // This must run before the toolbar setup below, because setDateNameToToolbar receives
        // User_name.
        getValuseFromSharedPrfs();


        Toolbar myChildToolbar =
                (Toolbar) findViewById(R.id.tool);
        DataBaseHelper.setDateNameToToolbar(myChildToolbar,User_name);
        setSupportActionBar(myChildToolbar);
        myChildToolbar.setBackgroundResource(R.color.statusBAr);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);


        // The raw date is shown first as a white title. If it parses, it is replaced below by the
        // formatted date as plain text, so the white span remains only when parsing fails.
        String temp_date = b.getString("date");
        date_to_fetch = b.getString("date");
        half = b.getString("half");
        is_data_approved = b.getInt("is_approved");
        is_data_submitted = b.getInt("is_submitted");
        amt_approved = b.getFloat("amt_approved");
        amt_unapproved = b.getFloat("amt_unapproved");


        SpannableString s = new SpannableString(temp_date);
        s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, temp_date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ab.setTitle(s);


        // A yyyy-MM-dd date is shown as a zero-padded day, the short English month name, a space,
        // a comma and the year, following the pattern "dd MMM ,yyyy".
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat output = new SimpleDateFormat("dd MMM ,yyyy", Locale.ENGLISH);
        try {
            Date oneWayTripDate = input.parse(b.getString("date"));


            String setdate = output.format(oneWayTripDate);
            ab.setTitle(setdate);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // SetArrayListExpenses calls size() on this list, so a missing "data" extra stops the
        // screen here.
        ArrayList<ExpenseTodo> data = b.getParcelableArrayList("data");
        SetArrayListExpenses(data);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The empty-list placeholder is a plain string row, and this text comparison keeps
                // it from opening a dialog. Real rows are compared through ExpenseTodo's toString
                // the same way.
                if (!(listView.getItemAtPosition(position).toString().equalsIgnoreCase("No records to show"))) {

                    // The detail dialog opens only with a network connection; otherwise an alert
                    // asks the user to connect.
                    if(!ConnectionDetector.checkNetworkStatus(ExpensesForDateActivity.this))
                    {
                        DataBaseHelper.open_alert_dialog(ExpensesForDateActivity.this, "","Please connect your internet to continue");
                    }
                    else
                    openpopup(position);

                }

            }
        });



        // The text label and the image both start the same add flow.
        add_expense_txt.setOnClickListener((view)->{
            addNewExpense();
        });

        addExpImg.setOnClickListener((view)->{
            addNewExpense();
        });



    }

    /**
     * Checks run in a fixed order: network, then approved, then submitted. An approved half
     * therefore shows the approval message even if it is also submitted.
     */
    private void addNewExpense()
    {
        if(!ConnectionDetector.checkNetworkStatus(ExpensesForDateActivity.this))
        {
            DataBaseHelper.open_alert_dialog(ExpensesForDateActivity.this, "","Please connect your internet to continue");
        }
        else {


            if(is_data_approved==1)
            {
                Toast.makeText(ExpensesForDateActivity.this,"Expenses for this half is already approved",Toast.LENGTH_SHORT).show();
            }
            else
            {
                if (is_data_submitted == 1) {
                    Toast.makeText(ExpensesForDateActivity.this,"Expenses for this half is already submitted",Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent intent = new Intent(ExpensesForDateActivity.this, AddExpenseDrawer.class);
                    intent.putExtra("date", date_to_fetch);
                    // An index of -1 marks a new row. onActivityResult appends the returned row
                    // when the result carries index -1, and the "0" file path is the same marker
                    // the rows use for no attachments.
                    intent.putExtra("index", -1);
                    intent.putExtra("mode", "add");
                    intent.putExtra("filePaths", "0");
                    intent.putExtra("half", half);
                    startActivityForResult(intent, 2);
                }
            }
        }
    }

    /**
     * Both values are read only when "dbname" exists, so without it Db_Name and User_name both
     * stay null.
     */
    private void getValuseFromSharedPrfs()
    {
        SharedPreferences sh = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        if (sh.contains("dbname")) {
            Db_Name = sh.getString("dbname", "");
            User_name = sh.getString("username", "");


        }
    }

    /*==============================================================
				        Add image Dynamically
         ===============================================================*/
    private void addImageToLayouts(final LinearLayout ll, final String msg) {
        // One thumbnail view is inflated for each attachment path and added to the dialog's image
        // strip.
        final LayoutInflater mInflater = getLayoutInflater();
        View child = mInflater.inflate(R.layout.view_images, null);
        final ImageView img = (ImageView) child.findViewById(R.id.img);


        // The path is kept in the content description so the click handler below can read it back
        // and pass it to Zoom_img.
        img.setContentDescription(msg);
        final ProgressBar progressBar = child.findViewById(R.id.progressBar);


        {
            // Both listener methods hide the spinner and return false, so Glide still applies its
            // own success or failure handling to the target. Only success also makes the image
            // visible.
            Glide.with(ExpensesForDateActivity.this).load("" + msg)
                    .thumbnail(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<Drawable>() {
                        @Override

                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (progressBar != null) {
                                progressBar.setVisibility(ProgressBar.GONE);
                            }
                            return false;
                        }

                        //Load Success
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            if (progressBar != null) {
                                progressBar.setVisibility(ProgressBar.GONE);
                                img.setVisibility(ImageView.VISIBLE);
                            }
                            return false;
                        }
                    })
                    .into(img);
        }

        // The child is added at once, before the load finishes; the listener updates its spinner
        // and image later.
        ll.addView(child);
        // The content description is read at click time and sent as the "path" extra, so the zoom
        // screen gets the same string Glide loaded.
        img.setOnClickListener((view)->{

            Intent i5 = new Intent(ExpensesForDateActivity.this, Zoom_img.class);
            i5.putExtra("path",  img.getContentDescription());
            startActivity(i5);
        });


    }

    /**
     * Visibility is set in layers, and a later block overrides an earlier one: first by head id,
     * then for the "-1" and "-2" heads, and last the is_claim check, which can hide all three
     * buttons. For example, with head id "-1", is_app "0", is_data_submitted 0 and is_claim 1,
     * claim is visible, delete is hidden, the from/to and both remark rows are shown, and edit
     * keeps its layout default.
     */
    protected void openpopup(int position) {

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_up_exp_particular_detail);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dialog is shown before its views are filled, and the views are looked up through the
        // dialog because they belong to its content, not to the activity.
        dialog.show();


        TextView txtheadpopup = (TextView) dialog.findViewById(R.id.headpopup);
        TextView txtdatepopup = (TextView) dialog.findViewById(R.id.datepopup);
        TextView txtamtpopup = (TextView) dialog.findViewById(R.id.amtpopup);
        TextView txtremarkpopup = (TextView) dialog.findViewById(R.id.remarkpopup);
        LinearLayout ll1 = (LinearLayout) dialog.findViewById(R.id.from_lay);
        LinearLayout ll2 = (LinearLayout) dialog.findViewById(R.id.to_lay);
        TextView Statuspopup = (TextView) dialog.findViewById(R.id.Statusid);
        TextView topopup = (TextView) dialog.findViewById(R.id.topopup);
        TextView frompopup = (TextView) dialog.findViewById(R.id.frompopup);
        TextView claim_remark = (TextView) dialog.findViewById(R.id.claimremarkpopup);
        TextView admin_remark = (TextView) dialog.findViewById(R.id.adminremarkpopup);
        TextView discrepencyid=(TextView)dialog.findViewById(R.id.discrepency);


        LinearLayout ll1_claimed_reason=dialog.findViewById(R.id.claimReason_lay);
        LinearLayout ll2_admin_remark=dialog.findViewById(R.id.adminRemark_lay);

        LinearLayout ll_claim_discrepency=dialog.findViewById(R.id.claimDiscrepancy_lay);
        // Both remark rows start hidden; the branches below show them only for the heads that use
        // them.
        ll1_claimed_reason.setVisibility(View.GONE);
        ll2_admin_remark.setVisibility(View.GONE);

        Button delete = (Button) dialog.findViewById(R.id.delete);
        Button claim = (Button) dialog.findViewById(R.id.claim);
        Button edit = (Button) dialog.findViewById(R.id.edit);

        LinearLayout img_layout = (LinearLayout)dialog.findViewById(R.id.imgview_lay);


        txtheadpopup.setText(": " + arrayList.get(position).getHead());


        // The discrepancy row appears only when msg is non-null, non-empty and not "0".
        if (arrayList.get(position).getMsg() != null && !arrayList.get(position).getMsg().equalsIgnoreCase("0") && !arrayList.get(position).getMsg().equalsIgnoreCase("")) {
            ll_claim_discrepency.setVisibility(View.VISIBLE);
            discrepencyid.setText(": " + arrayList.get(position).getMsg());
        }
        else
            ll_claim_discrepency.setVisibility(View.GONE);


        // Head ids "-1" and "-2" are the heads the claim flow labels "TA" and "DA". Every other
        // head gets edit and delete instead of claim, and an admin remark row that shows "NA" when
        // the remark is blank.
        if(!arrayList.get(position).getHead_id().equalsIgnoreCase("-1")&&!arrayList.get(position).getHead_id().equalsIgnoreCase("-2")){
            ll2_admin_remark.setVisibility(View.VISIBLE);
            if(arrayList.get(position).getAdmin_remark()!=null&&!arrayList.get(position).getAdmin_remark().equalsIgnoreCase(""))
                admin_remark.setText(" :" + arrayList.get(position).getAdmin_remark());
            else
                admin_remark.setText(" :NA");


            // This block sets the status text. The block after it repeats the approved case and
            // adds the submitted case, and because it runs last it decides the final edit and
            // delete visibility.
            if (arrayList.get(position).getIs_app().equalsIgnoreCase("1")) {
                Statuspopup.setText(": Approved");
                edit.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                claim.setVisibility(View.GONE);

            } else {
                edit.setVisibility(View.VISIBLE);
                delete.setVisibility(View.VISIBLE);

                Statuspopup.setText(": UnApproved");
            }



            // A submitted half hides the buttons even for an unapproved row; the status text then
            // stays "UnApproved" from the block above.
            if(arrayList.get(position).getIs_app().equalsIgnoreCase("1")||is_data_submitted==1) {


                edit.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                claim.setVisibility(View.GONE);
            }
            else
            {
                edit.setVisibility(View.VISIBLE);
                delete.setVisibility(View.VISIBLE);

                Statuspopup.setText(": UnApproved");
            }

        }
        else
        {
            // For TA and DA rows the claim button is the action. It is hidden once the row is
            // approved or the half is submitted; edit is not touched here.
            claim.setVisibility(View.VISIBLE);

            if (arrayList.get(position).getIs_app().equalsIgnoreCase("1")) {
                Statuspopup.setText(": Approved");
                edit.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                claim.setVisibility(View.GONE);

            } else {
                claim.setVisibility(View.VISIBLE);

                Statuspopup.setText(": UnApproved");
            }

            // As in the branch above, this later check wins, so a submitted half hides claim even
            // for an unapproved row.
            if(arrayList.get(position).getIs_app().equalsIgnoreCase("1")||is_data_submitted==1) {


                edit.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                claim.setVisibility(View.GONE);
            }
            else
            {
                claim.setVisibility(View.VISIBLE);

                Statuspopup.setText(": UnApproved");
            }

        }

        // A TA row shows its start and end locations and both remark rows, and its delete button
        // is always hidden. The remark texts set first are overwritten just below with an "NA"
        // fallback for blank values.
        if (arrayList.get(position).getHead_id().equalsIgnoreCase("-1")) {
            ll2.setVisibility(View.VISIBLE);
            ll1.setVisibility(View.VISIBLE);

            delete.setVisibility(View.GONE);
            //for travelling only
            frompopup.setText(": " + arrayList.get(position).getStart_loc());
            topopup.setText(": " + arrayList.get(position).getEnd_loc());


            ll1_claimed_reason.setVisibility(View.VISIBLE);
            ll2_admin_remark.setVisibility(View.VISIBLE);

            claim_remark.setText(" :" + arrayList.get(position).getClaim_reason());
            admin_remark.setText(" :" + arrayList.get(position).getAdmin_remark());


            if(arrayList.get(position).getClaim_reason()!=null&&!arrayList.get(position).getClaim_reason().equalsIgnoreCase(""))
                claim_remark.setText(" :" + arrayList.get(position).getClaim_reason());
            else
                claim_remark.setText(" :NA");

            if(arrayList.get(position).getAdmin_remark()!=null&&!arrayList.get(position).getAdmin_remark().equalsIgnoreCase(""))
                admin_remark.setText(" :" + arrayList.get(position).getAdmin_remark());
            else
                admin_remark.setText(" :NA");

        }
        // A DA row also hides delete and shows both remark rows with the same "NA" fallback, but
        // it has no from/to rows.
        if(arrayList.get(position).getHead_id().equalsIgnoreCase("-2"))
        {
            delete.setVisibility(View.GONE);
            ll1_claimed_reason.setVisibility(View.VISIBLE);
            ll2_admin_remark.setVisibility(View.VISIBLE);
            if(arrayList.get(position).getClaim_reason()!=null&&!arrayList.get(position).getClaim_reason().equalsIgnoreCase(""))
                claim_remark.setText(" :" + arrayList.get(position).getClaim_reason());
            else
                claim_remark.setText(" :NA");

            if(arrayList.get(position).getAdmin_remark()!=null&&!arrayList.get(position).getAdmin_remark().equalsIgnoreCase(""))
                admin_remark.setText(" :" + arrayList.get(position).getAdmin_remark());
            else
                admin_remark.setText(" :NA");


        }


        // The popup shows the date as dd-MM-yyyy. If parsing fails, the date view keeps whatever
        // text the layout gave it.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        DateFormat format1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        try {

            txtdatepopup.setText(": " + format1.format(format.parse(arrayList.get(position).getDate())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        txtamtpopup.setText(": " + arrayList.get(position).getAmount());
        txtremarkpopup.setText(": " + arrayList.get(position).getRemark());


        // file_path holds comma-separated paths, with "0" meaning none. For example, "p1,p2" adds
        // two thumbnails, while "0" or null adds none.
        if (arrayList.get(position).getFile_path() != null&&!arrayList.get(position).getFile_path().equalsIgnoreCase("0")) {
            String[] imagePaths = arrayList.get(position).getFile_path().split(",");
            for (int i = 0; i < imagePaths.length; i++) {
                addImageToLayouts(img_layout,imagePaths[i]);
            }
        }

        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        // The approved and submitted flags are checked again here, and only then the network. The
        // request sends "dbname", "key" and the row's expense id.
        delete.setOnClickListener((view)->{




            boolean connection = ConnectionDetector.checkNetworkStatus(ExpensesForDateActivity.this);
            String entryId = arrayList.get(position).getExpense_id();

            if(is_data_approved==1||is_data_submitted==1)
            {
                DataBaseHelper.open_alert_dialog(ExpensesForDateActivity.this, "","Can not delete expense as expenses for the date selected are already approved/submitted");
                return;
            }

            else
            if (connection) {
                Log.d(TAG, "openpopup: Delete Data");
                HashMap<String, Object> params = new HashMap<>();
                params.put("dbname", Db_Name);
                params.put("key", "YOUR_API_KEY");
                params.put("id", entryId);

                Call<String> call = RetrofitService.getInstance().getService().deleteExpense(params);
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Log.d(TAG, "onResponse: "+response.body());
                        // A non-2xx response shows a generic error and leaves the row and the
                        // dialog as they are.
                        if(!response.isSuccessful())
                        {
                            DataBaseHelper.open_alert_dialog(ExpensesForDateActivity.this, "Error","Something went wrong,Please try again");
                            return;
                        }
                        else
                        {
                            try{
                                // The body is parsed as a JSON object with a boolean "status" and
                                // a "message". A parse failure or a missing key lands in the catch
                                // block, which shows the exception message.
                                JSONObject j=new JSONObject(response.body());
                                if(j.getBoolean("status"))
                                {
                                    dialog.cancel();
                                    Log.d(TAG, "onResponse: "+position);

                                    DataBaseHelper.open_alert_dialog(ExpensesForDateActivity.this, "",j.getString("message"));
                                    // The row is removed at the position captured when the dialog
                                    // opened, and the adapter is refreshed from the same shared
                                    // list. The summary totals are not changed.
                                    arrayList.remove(position);
                                    if(customAdapter!=null)
                                    {
                                        Log.d(TAG, "onResponse: customAdapter update");

                                        customAdapter.notifyDataSetChanged();
                                    }
                                }
                                else
                                {
                                    DataBaseHelper.open_alert_dialog(ExpensesForDateActivity.this, "",j.getString("message"));
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                DataBaseHelper.open_alert_dialog(ExpensesForDateActivity.this, "Error",e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        DataBaseHelper.open_alert_dialog(ExpensesForDateActivity.this, "Error","Something went wrong,Please try again");

                    }
                });
            } else
                Toast.makeText(ExpensesForDateActivity.this, "Please connect your internet to continue to delete expense", Toast.LENGTH_SHORT).show();


        });

        // The dialog closes before any check, so a blocked claim still dismisses it.
        claim.setOnClickListener((view)->{
            dialog.cancel();

            if(is_data_approved==1||is_data_submitted==1)
            {
                DataBaseHelper.open_alert_dialog(ExpensesForDateActivity.this, "","Can not delete expense as expenses for the date selected are already approved/submitted");

            }
            else {
                // Only rows with a server expense id (non-null, non-empty, not "0") can be
                // claimed; other rows get an alert asking the user to synchronise first.
                if (arrayList.get(position).getExpense_id() != null && !arrayList.get(position).getExpense_id().equalsIgnoreCase("") && !arrayList.get(position).getExpense_id().equalsIgnoreCase("0")) {
                    Intent intent = new Intent(ExpensesForDateActivity.this, ClaimsDrawer.class);
                    intent.putExtra("date", date_to_fetch);
                    intent.putExtra("data_exp", arrayList.get(position));
                    intent.putExtra("index", position);
                    // The "head" extra is "TA" for head id "-1" and "DA" for "-2". Other heads get
                    // no "head" extra.
                    if (arrayList.get(position).getHead_id().equalsIgnoreCase("-1"))
                        intent.putExtra("head", "TA");

                    if (arrayList.get(position).getHead_id().equalsIgnoreCase("-2"))
                        intent.putExtra("head", "DA");


                    // Request code 7 is handled in onActivityResult together with the add and edit
                    // codes.
                    startActivityForResult(intent, 7);
                } else {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(ExpensesForDateActivity.this);
                    builder1.setMessage("Can not claim unsynced TA/DA. " +
                            "Please syncronize your data to claim TA/DA.");

                    builder1.setPositiveButton(
                            "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                }
            }
        });

        // Edit sends the expense id, the row id, the whole ExpenseTodo and its list index. The
        // index lets onActivityResult replace that row when the result comes back with it.
        edit.setOnClickListener((view)->{
            dialog.cancel();

            if(is_data_approved==1||is_data_submitted==1)
            {
                DataBaseHelper.open_alert_dialog(ExpensesForDateActivity.this, "","Can not delete expense as expenses for the date selected are already approved/submitted");
            }
            else
            {
                Intent intent = new Intent(ExpensesForDateActivity.this, AddExpenseDrawer.class);
                intent.putExtra("exp_id", arrayList.get(position).getExpense_id());
                intent.putExtra("date", date_to_fetch);
                intent.putExtra("exp_id_row", arrayList.get(position).getRow_id());
                intent.putExtra("mode", "edit");
                intent.putExtra("data_exp", arrayList.get(position));
                intent.putExtra("index", position);
                intent.putExtra("half", half);
                startActivityForResult(intent, 1);
        }
        });

        // This runs last, so an is_claim of 0 hides edit, claim and delete whatever the checks
        // above decided. Rows built in onActivityResult get is_claim 1.
        if(arrayList.get(position).getIs_claim()==0)
        {
            edit.setVisibility(View.GONE);
            claim.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the toolbar's up arrow is handled here; returning true marks the event as consumed.
        // Every other item goes to the superclass.
        switch (item.getItemId()) {

            case android.R.id.home: {


                onBackPressed();
                break;

            }

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Holds the same list object as the activity's arrayList and passes it to ArrayAdapter, so
     * both see each add and remove.
     */
    class CustomAdapter extends ArrayAdapter<ExpenseTodo> {
        Activity activity;

        ArrayList<ExpenseTodo> arrayList;


        public CustomAdapter(Activity activity, ArrayList<ExpenseTodo> arrayList) {
            super(activity, R.layout.expenselist_item1, arrayList);
            this.activity = activity;
            this.arrayList = arrayList;
        }


        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            // Each call inflates a new row and ignores the recycled view passed in.
            LayoutInflater myInflater = activity.getLayoutInflater();
            View expensview = myInflater.inflate(R.layout.expenselist_item1, null, true);
            TextView mHead = (TextView) expensview.findViewById(R.id.head);
            TextView mDate = (TextView) expensview.findViewById(R.id.date);

            TextView mAmount = (TextView) expensview.findViewById(R.id.amtvalue);

            ImageView im1 = (ImageView) expensview.findViewById(R.id.im6);
            ImageView headimg = (ImageView) expensview.findViewById(R.id.headimg);

            TextView mClaimedAmt = expensview.findViewById(R.id.Claim_amt);
            TextView mClaimedAmtValue = expensview.findViewById(R.id.Claim_amtvalue);

            // A file_path of "0" or "" makes the attachment icon INVISIBLE. A null path throws at
            // split, and the empty catch block then leaves the icon as the layout set it.
            try {
                String paths[] = arrayList.get(position).getFile_path().split(",");
                boolean is_path_exists = false;
                if (!arrayList.get(position).getFile_path().equalsIgnoreCase("0") && !arrayList.get(position).getFile_path().equalsIgnoreCase("") && arrayList.get(position).getFile_path() != null) {
                    for (int j = 0; j < paths.length; j++) {
                        File f = new File(paths[j]);
                        if (f.exists())
                            is_path_exists = true;
                    }
                    if (is_path_exists) {
                        im1.setVisibility(View.VISIBLE);

                    } else
                        im1.setVisibility(View.GONE);


                    im1.setVisibility(View.VISIBLE);


                } else
                    im1.setVisibility(View.INVISIBLE);

            } catch (Exception e) {

            }

            // The amount is green for approved rows (is_app "1") and red otherwise.
            if (arrayList.get(position).getIs_app().equalsIgnoreCase("1")) {
                mAmount.setTextColor(getResources().getColor(R.color.phama_green));

            } else mAmount.setTextColor(getResources().getColor(R.color.Red));

            Log.d(TAG, "getView: "+arrayList.get(position).getHead());
            mHead.setText(arrayList.get(position).getHead());


            // The head icon is chosen by name, and by head id "-2" for DA. For "Travelling" and
            // "-2" rows, a non-empty claimed amount is shown with an "Rs." prefix.
            if(arrayList.get(position).getHead().equalsIgnoreCase("Travelling")) {
                headimg.setBackgroundResource(R.drawable.travel);

                String ClaimedAmt = arrayList.get(position).getClaimed_amt();



                if (ClaimedAmt != null && !ClaimedAmt.equalsIgnoreCase("")) {
                    mClaimedAmt.setVisibility(View.VISIBLE);
                    mClaimedAmtValue.setVisibility(View.VISIBLE);
                    mClaimedAmtValue.setText("Rs." + ClaimedAmt);
                }

            }
            else if(arrayList.get(position).getHead_id().equalsIgnoreCase("-2")) {
                headimg.setBackgroundResource(R.drawable.other);
                String ClaimedAmt = arrayList.get(position).getClaimed_amt();
                if (ClaimedAmt != null && !ClaimedAmt.equalsIgnoreCase("")) {
                    mClaimedAmt.setVisibility(View.VISIBLE);
                    mClaimedAmtValue.setVisibility(View.VISIBLE);
                    mClaimedAmtValue.setText("Rs." + ClaimedAmt);
                }
            }
            else {




                if (arrayList.get(position).getHead().equalsIgnoreCase("Photocopy")) {
                    headimg.setBackgroundResource(R.drawable.stationary);
                }
                else
                    headimg.setBackgroundResource(R.drawable.other);
            }


            try
            {
                Log.d("Te=r","Te=r");
                // For TA, Travelling and DA heads with is_claimed set (not null, empty or "0"),
                // the claimed amount is rewritten with "Rs." as a suffix. For example, claimed_amt
                // "250" first shows "Rs.250" and then "250Rs.".
                if(arrayList.get(position).getHead().equalsIgnoreCase("TA")||
                        arrayList.get(position).getHead().equalsIgnoreCase("Travelling")||arrayList.get(position).getHead().equalsIgnoreCase("DA")){
                    Log.d("Te=r","Te=r");
                    String ClaimedAmt = arrayList.get(position).getClaimed_amt();

                    String isClaimed=arrayList.get(position).getIs_claimed();
                    if(isClaimed!=null&&!isClaimed.equalsIgnoreCase("")&&!isClaimed.equalsIgnoreCase("0"))
                    {
                        if (ClaimedAmt != null && !ClaimedAmt.equalsIgnoreCase("")) {
                            mClaimedAmt.setVisibility(View.VISIBLE);
                            mClaimedAmtValue.setVisibility(View.VISIBLE);
                            Log.d("Te=r","Te=r"+ClaimedAmt);
                            mClaimedAmtValue.setText(ClaimedAmt +"Rs.");
                        }
                    }

                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }







            // The raw date is set first, so it stays visible if the yyyy-MM-dd parse fails.
            // Otherwise it is replaced by "Date :" followed by dd-MM-yyyy.
            mDate.setText(arrayList.get(position).getDate());
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            DateFormat format1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            try {
                Date d = format.parse(arrayList.get(position).getDate());
                mDate.setText("Date :" + format1.format(d));

            } catch (ParseException e) {
                e.printStackTrace();
            }


            mAmount.setText(arrayList.get(position).getAmount() + "Rs.");
            return expensview;

        }


    }

    @Override
    public void onBackPressed() {


        super.onBackPressed();


    }

    /**
     * This is called from onCreate, and from onActivityResult when no CustomAdapter exists yet. A
     * null list throws at size().
     */
    private void SetArrayListExpenses(ArrayList<ExpenseTodo> arrayList) {

        Log.d(TAG, "SetArrayListExpenses: "+arrayList);
        this.arrayList = arrayList;  //ExpenseTodo records



        // The CustomAdapter is created only for a non-empty list. An empty list gets a one-string
        // placeholder adapter, and customAdapter stays null.
        if (this.arrayList.size() > 0) {
            customAdapter = new CustomAdapter(this, this.arrayList);
            listView.setAdapter(customAdapter);
        }

        else {


            ArrayList<String> list = new ArrayList<>();
            list.add("No records to show");
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, list);
            listView.setAdapter(adapter);

        }

        // These views show the totals received in the extras, unchanged by later edits.
        amt_app.setText(amt_approved + "");
        amt_unapp.setText(amt_unapproved + "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: resultCode "+resultCode + " requestCode "+requestCode);
        // Only the edit (1), add (2) and claim (7) results are handled, and only when the result
        // is RESULT_OK and carries data.
        if((requestCode == 1 || requestCode == 2||requestCode==7)) {


            if (Activity.RESULT_OK == resultCode && data != null) {


                // The result carries the saved row as a JSON string in "dataRow". The "index"
                // extra tells whether it is new (-1) or which row to replace.
                String exp = data.getStringExtra("dataRow");
                int index = data.getIntExtra("index", -1);
                try {
                    JSONObject j = new JSONObject(exp);

                    // Attachment paths are joined with commas. For example, two entries with
                    // file_path "a" and "b" give "a,b". A missing or empty "expense_attachment"
                    // array leaves the builder empty, and it becomes "0".
                    StringBuilder filePaths = new StringBuilder();
                    try {

                        JSONArray attachmemts = j.getJSONArray("expense_attachment");
                        if (attachmemts.length() > 0) {

                            for (int i = 0; i < attachmemts.length(); i++) {
                                if (filePaths.length() > 0) {
                                    filePaths.append(",");
                                }
                                filePaths.append(attachmemts.getJSONObject(i).getString("file_path"));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (filePaths.length() == 0)
                        filePaths.append("0");

                    // Any key missing here throws JSONException before the list changes, so the
                    // returned row is dropped and only a stack trace is printed.
                    ExpenseTodo expenseTodo = new ExpenseTodo(j.getString("head_name"),
                            j.getString("amount"),
                            j.getString("date"),
                            j.getString("id"),
                            j.getString("head_id"),
                            j.getString("is_approved"),
                            filePaths.toString(),
                            j.getString("remarks"),
                            j.getString("start_loc"),
                            j.getString("end_loc")
                            , j.getString("id")
                            , "0",
                            j.getString("claimed_amt"),
                            j.getString("claimed_reason"),
                            j.getString("admin_remarks"), "");

                    // Only head id -1 rows read the distance, claimed distance, route and
                    // night-stay fields, so those keys are needed only for that head.
                    if(j.getInt("head_id")==-1)
                    {
                        expenseTodo.setDistance_from_server_TA(j.getString("kms"));
                        expenseTodo.setDistance_updated(j.getString("claimed_kms"));
                        expenseTodo.setRoute(j.getString("route"));
                        expenseTodo.setIs_nightstay(j.getInt("is_nightstay"));
                    }

                    expenseTodo.setIs_claim(1);

                    // A replaced row is removed at its index and appended at the end, so an edited
                    // row moves to the bottom of the list.
                    if(index==-1)
                        arrayList.add(expenseTodo);
                    else
                    {
                        arrayList.remove(index);
                        arrayList.add(expenseTodo);
                    }


                    // customAdapter is null when the screen opened with no records: the list
                    // then gets its adapter now.
                    if(customAdapter!=null)
                        customAdapter.notifyDataSetChanged();
                    else
                        SetArrayListExpenses(arrayList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }
    }


}
