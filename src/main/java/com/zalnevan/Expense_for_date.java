/*
 * Shows the locally stored expenses for one date, opens a detail popup for each one, and routes
 * the add, edit, claim and delete actions. onCreate reads the date (yyyy-MM-dd) and the half from
 * the intent. getExpese then loads rows from SQLite, totals approved and unapproved amounts, calls
 * getSubmitedDataForHalf to set the submitted and approved flags, and installs either
 * CustomAdapter or a one-line placeholder adapter. The flags and the arrayList field are shared
 * state: the add button and openpopup read them, and each popup action indexes arrayList by list
 * position. Deleting a synced expense chains two AsyncTasks, api_expense_status and then
 * api_delete, before it removes local rows and reloads through getExpese.
 */
package com.zalnevan;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.zenlavex.ServiceHandler;
import com.zenlavex.Zoom_img;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects "date" and "half" string extras in the starting intent. Db_Name and User_name come from
 * the "MyPrefs" preferences.
 */
public class Expense_for_date extends AppCompatActivity {
    ListView listView;
    /**
     * date_to_fetch is reused by the add, edit, claim and reload paths. half is forwarded to
     * AddExpenseDrawer and inserted into the expense_submit query.
     */
    String date_to_fetch, Db_Name, User_name, half;
    /**
     * Running totals that getExpese resets and rebuilds on each load, rounding to two decimals
     * after every addition.
     */
    Float amt_unapproved = 0F, amt_approved = 0F;
    TextView amt_unapp, amt_app;
    /**
     * getSubmitedDataForHalf sets these to 1 when this half of the month is submitted or approved.
     * While either is 1, the add button refuses to open AddExpenseDrawer and the popup hides edit,
     * delete and claim.
     */
    int is_data_submitted = 0, is_data_approved = 0;

    /**
     * Rows of the current list in adapter order, so a list position indexes straight into it.
     * getExpese replaces it with a new list on every load.
     */
    ArrayList<ExpenseTodo> arrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle intent=getIntent().getExtras();
        setContentView(R.layout.list_view_date_expense);
        listView = (ListView) findViewById(R.id.xpense_month);
        amt_unapp=(TextView)findViewById(R.id.unapp_sum);
        amt_app=(TextView)findViewById(R.id.app_sum);
        ImageView add=(ImageView)findViewById(R.id.add);

        // Must run before any server call, because both AsyncTasks send Db_Name as the "dbname"
        // parameter.
        getValuseFromSharedPrfs();
        final Toolbar toolbar = (Toolbar) findViewById(R.id.tool);
        DataBaseHelper.setDateNameToToolbar(toolbar, User_name);
        setSupportActionBar(toolbar);

        toolbar.setBackgroundResource(R.color.statusBAr);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        date_to_fetch=intent.getString("date");
        half=intent.getString("half");
        // The title first shows the raw intent date in white. That title stays only if the
        // reformatting below fails to parse the date.
        SpannableString s = new SpannableString(intent.getString("date"));
        s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);


        if (getResources().getBoolean(R.bool.isTablet)) {
        }
        // Converts the intent date for the title: "2017-09-14" parses with yyyy-MM-dd and formats
        // to "14 Sep ,2017". A parse failure is only printed.
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("dd MMM ,yyyy", Locale.ENGLISH);
        try {

            Date date = null;
            date = dateFormat1.parse(intent.getString("date"));
            String date_afterwards = format.format(date);
            getSupportActionBar().setTitle(date_afterwards);


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Loads the list and also sets the submission flags that the add listener below checks.
        getExpese(intent.getString("date"));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> arg0, final View arg1, final int arg2, long arg3) {
                // The empty-state adapter holds a single String, so comparing the item text keeps
                // a tap on the placeholder from opening a popup on an empty arrayList.
                if(!listView.getItemAtPosition(arg2).toString().equalsIgnoreCase("No records to show"))
                    openpopup(arg2);

            }
        });





        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Approval is checked before submission, so an approved half shows the approved
                // message even when it is also submitted.
                if(is_data_approved==1)
                {
                    Toast.makeText(Expense_for_date.this,"Expenses for this half is already approved",Toast.LENGTH_SHORT).show();
                }
                else if(is_data_submitted==1)
                {
                    Toast.makeText(Expense_for_date.this,"Expenses for this half is already submitted",Toast.LENGTH_SHORT).show();
                }
                else {
                    // Add mode passes no expense ids, only the date and the half.
                    Intent i = new Intent(Expense_for_date.this, AddExpenseDrawer.class);
                    i.putExtra("date", date_to_fetch);
                    i.putExtra("mode", "add");
                    i.putExtra("half",half);
                    startActivity(i);

                }

            }
        });


    }

    // Fetch data from Shared Preference

    private void getValuseFromSharedPrfs() {
        // If the "dbname" key is missing, neither field is assigned and both stay null.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("dbname")) {
            Db_Name = sharedPreferences.getString("dbname", "");
            User_name = sharedPreferences.getString("username", "");

        }
    }


    /**
     * Builds a detail dialog for arrayList[position]. Several passes in turn decide which of edit,
     * delete and claim stay visible. The last pass (is_claim == 0) hides all three, whatever the
     * earlier passes set.
     */
    protected void openpopup(final int position) {
        final Dialog dialog = new Dialog(Expense_for_date.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_up_exp_particular_detail);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView head = (TextView) dialog.findViewById(R.id.headpopup);
        TextView date = (TextView) dialog.findViewById(R.id.datepopup);
        TextView amt = (TextView) dialog.findViewById(R.id.amtpopup);
        TextView remark = (TextView) dialog.findViewById(R.id.remarkpopup);
        LinearLayout from_lay = (LinearLayout) dialog.findViewById(R.id.from_lay);
        LinearLayout to_lay = (LinearLayout) dialog.findViewById(R.id.to_lay);
        TextView sts = (TextView) dialog.findViewById(R.id.Statusid);
        TextView tolay = (TextView) dialog.findViewById(R.id.topopup);
        TextView fromlay = (TextView) dialog.findViewById(R.id.frompopup);


        TextView claim_reason = (TextView) dialog.findViewById(R.id.claimremarkpopup);
        TextView admin_remark = (TextView) dialog.findViewById(R.id.adminremarkpopup);
        TextView discrepency = (TextView) dialog.findViewById(R.id.discrepency);

        LinearLayout claim_lay = (LinearLayout) dialog.findViewById(R.id.claimReason_lay);
        LinearLayout admin_remark_lay = (LinearLayout) dialog.findViewById(R.id.adminRemark_lay);
        LinearLayout discrepency_lay = (LinearLayout) dialog.findViewById(R.id.claimDiscrepancy_lay);
        // Claim reason and admin remark start hidden; the head branches below reveal them.
        claim_lay.setVisibility(View.GONE);
        admin_remark_lay.setVisibility(View.GONE);

        Button delete = (Button) dialog.findViewById(R.id.delete);
        Button claim = (Button) dialog.findViewById(R.id.claim);
        Button edit = (Button) dialog.findViewById(R.id.edit);
        LinearLayout pop_lay = (LinearLayout) dialog.findViewById(R.id.imgview_lay);
        // Every popup value is prefixed with ": " so it follows the label in the layout.
        head.setText(": " + arrayList.get(position).getHead());

        // The discrepancy row shows only for a real message; null, "" and "0" all count as none.
        if (arrayList.get(position).getMsg() == null || arrayList.get(position).getMsg().equalsIgnoreCase("0") || arrayList.get(position).getMsg().equalsIgnoreCase("")) {
            discrepency_lay.setVisibility(View.GONE);
        } else {
            discrepency_lay.setVisibility(View.VISIBLE);
            discrepency.setText(": " + arrayList.get(position).getMsg());
        }


        // Head ids "-1" and "-2" take the claimable branch. The claim action later sends these as
        // "TA" and "DA".
        if (arrayList.get(position).getHead_id().equalsIgnoreCase("-1") || arrayList.get(position).getHead_id().equalsIgnoreCase("-2")) {
            claim.setVisibility(View.VISIBLE);

            if (arrayList.get(position).getIs_app().equalsIgnoreCase("1")) {
                sts.setText(": Approved");
                edit.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                claim.setVisibility(View.GONE);
            } else {
                claim.setVisibility(View.VISIBLE);
                sts.setText(": UnApproved");

            }

            // This check covers every case of the one above, so for these heads the buttons end up
            // hidden whenever the expense is approved or the half is submitted. Otherwise claim is
            // visible, unless the final is_claim check hides it.
            if (arrayList.get(position).getIs_app().equalsIgnoreCase("1") || is_data_submitted == 1) {
                edit.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                claim.setVisibility(View.GONE);
            } else {
                claim.setVisibility(View.VISIBLE);
                sts.setText(": UnApproved");

            }

        } else {
            // For other heads the admin remark is always shown, with "NA" when it is null or
            // empty.
            admin_remark_lay.setVisibility(View.VISIBLE);
            if (arrayList.get(position).getAdmin_remark() == null || arrayList.get(position).getAdmin_remark().equalsIgnoreCase("")) {
                admin_remark.setText(" :" + "NA");
            } else
                admin_remark.setText(" :" + arrayList.get(position).getAdmin_remark());
            if (arrayList.get(position).getIs_app().equalsIgnoreCase("1")) {
                sts.setText(": Approved");
                edit.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                claim.setVisibility(View.GONE);
            } else {
                edit.setVisibility(View.VISIBLE);
                delete.setVisibility(View.VISIBLE);
                sts.setText(": UnApproved");

            }

            // The same rule applies to other heads: edit and delete stay visible only when the
            // expense is unapproved and the half is not submitted.
            if (arrayList.get(position).getIs_app().equalsIgnoreCase("1") || is_data_submitted == 1) {
                edit.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                claim.setVisibility(View.GONE);
            } else {
                edit.setVisibility(View.VISIBLE);
                delete.setVisibility(View.VISIBLE);
                sts.setText(": UnApproved");

            }
        }


        // Head "-1" also shows the start and end locations. Delete is hidden for both "-1" and
        // "-2" heads, whatever the approval state.
        if (arrayList.get(position).getHead_id().equalsIgnoreCase("-1")) {
            to_lay.setVisibility(View.VISIBLE);
            from_lay.setVisibility(View.VISIBLE);
            delete.setVisibility(View.GONE);
            fromlay.setText(": " + arrayList.get(position).getStart_loc());
            tolay.setText(": " + arrayList.get(position).getEnd_loc());
            claim_lay.setVisibility(View.VISIBLE);
            admin_remark_lay.setVisibility(View.VISIBLE);
            // These first assignments are overwritten just below by the null and empty checks,
            // which put "NA" in place of a missing value.
            claim_reason.setText(" :" + arrayList.get(position).getClaim_reason());
            admin_remark.setText(" :" + arrayList.get(position).getAdmin_remark());

            if (arrayList.get(position).getClaim_reason() == null || arrayList.get(position).getClaim_reason().equalsIgnoreCase("")) {
                claim_reason.setText(" :" + "NA");
            } else
                claim_reason.setText(" :" + arrayList.get(position).getClaim_reason());

            if (arrayList.get(position).getAdmin_remark() == null || arrayList.get(position).getAdmin_remark().equalsIgnoreCase("")) {
                admin_remark.setText(" :" + "NA");
            } else
                admin_remark.setText(" :" + arrayList.get(position).getAdmin_remark());
        }


        if (arrayList.get(position).getHead_id().equalsIgnoreCase("-2")) {
            delete.setVisibility(View.GONE);

            claim_lay.setVisibility(View.VISIBLE);
            admin_remark_lay.setVisibility(View.VISIBLE);
            if (arrayList.get(position).getClaim_reason() == null || arrayList.get(position).getClaim_reason().equalsIgnoreCase("")) {
                claim_reason.setText(" :" + "NA");
            } else
                claim_reason.setText(" :" + arrayList.get(position).getClaim_reason());

            if (arrayList.get(position).getAdmin_remark() == null || arrayList.get(position).getAdmin_remark().equalsIgnoreCase("")) {
                admin_remark.setText(" :" + "NA");
            } else
                admin_remark.setText(" :" + arrayList.get(position).getAdmin_remark());
        }


        // Stored dates are yyyy-MM-dd and are shown as dd-MM-yyyy, so "2017-09-14" becomes
        // "14-09-2017". If parsing fails, the date row keeps its layout text.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        DateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        try {
            Date date1 = dateFormat.parse(arrayList.get(position).getDate());
            String date3 = format.format(date1);
            date.setText(": " + date3);
        } catch (Exception e) {
            e.printStackTrace();
        }

        amt.setText(": " + arrayList.get(position).getAmount());
        remark.setText(": " + arrayList.get(position).getRemark());

        // file_path is "0" when the expense has no attachment, because getExpese maps both a
        // missing join and an empty value to "0". Otherwise it is split on commas and each path
        // gets its own thumbnail.
        if (arrayList.get(position).getFile_path() != null && !arrayList.get(position).getFile_path().equalsIgnoreCase("0")) {

            String[] split = arrayList.get(position).getFile_path().split(",");
            for (int i = 0; i < split.length; i++) {
                addImageToLayouts(pop_lay, split[i]);

            }
        }


        // OK only cancels the dialog and changes no data.
        final Dialog finalDialog = dialog;
        ((Button) dialog.findViewById(R.id.btnOk)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.cancel();
            }
        });


        // Delete depends on whether the expense has a server id. A synced expense needs the
        // network and goes through api_expense_status; an unsynced one is removed only from the
        // local tables.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean status = ConnectionDetector.checkNetworkStatus(Expense_for_date.this);
                String exp_id = arrayList.get(position).getExpense_id();
                if (exp_id != null && !exp_id.equalsIgnoreCase("")) {
                    if (status) {
                        // The popup closes before the status check starts, so the task's progress
                        // dialog is the only one on screen.
                        dialog.dismiss();
                        // The server id is passed as the first argument, which both tasks read as
                        // arg[0]. executeOnExecutor runs the task on the thread pool on API 11 and
                        // above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            new api_expense_status().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, arrayList.get(position).getExpense_id(), String.valueOf(position));
                        } else {
                            new api_expense_status().execute(arrayList.get(position).getExpense_id(), String.valueOf(position));
                        }
                    } else {
                        Toast.makeText(Expense_for_date.this, "Please connect your internet to continue to delete expense", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The local-only delete keys every table by the local row id: the expense row,
                    // its attachments, and its change_log entry with Action 'exp_add'. It then
                    // reloads the list.
                    SQLiteDatabase db3 = new DataBaseHelper(Expense_for_date.this).getWritableDatabase();
                    db3.delete("expense", "id" + "='" + arrayList.get(position).getRow_id() + "'", null);
                    db3.close();

                    SQLiteDatabase db4 = new DataBaseHelper(Expense_for_date.this).getWritableDatabase();
                    db4.delete("expense_attachment", "expense_id" + "='" + arrayList.get(position).getRow_id() + "'", null);
                    db4.close();

                    SQLiteDatabase db5 = new DataBaseHelper(Expense_for_date.this).getWritableDatabase();
                    db5.delete("change_log", "Work_id" + "='" + arrayList.get(position).getRow_id() + "' and " + "Action" + "='exp_add'", null);
                    db5.close();

                    Toast.makeText(Expense_for_date.this, "Expense deleted", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    getExpese(date_to_fetch);

                }
            }


        });



        // Claim needs a server id that is neither empty nor "0"; otherwise an alert asks the user
        // to synchronise first.
        claim.setOnClickListener(v -> {
            dialog.cancel();
            String exp_id_srv = arrayList.get(position).getExpense_id();
            if (exp_id_srv != null && !exp_id_srv.equalsIgnoreCase("") && !exp_id_srv.equalsIgnoreCase("0")) {
                Intent intent = new Intent(this, ClaimsDrawer.class);
                intent.putExtra("date", date_to_fetch);
                // Head "-1" is sent as "TA" and "-2" as "DA"; any other head sends no "head"
                // extra.
                if (arrayList.get(position).getHead_id().equalsIgnoreCase("-1")) {
                    intent.putExtra("head", "TA");
                }
                if (arrayList.get(position).getHead_id().equalsIgnoreCase("-2")) {
                    intent.putExtra("head", "DA");
                }
                startActivity(intent);
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setMessage("Can not claim unsynced TA/DA. Please syncronize your data to claim TA/DA.");
                alertDialogBuilder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int arg1) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });


        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup is cancelled before either outcome, so an unsynced edit shows its
                // alert without the popup behind it.
                dialog.cancel();
                Intent i = new Intent(Expense_for_date.this, AddExpenseDrawer.class);

                // Edit also requires a synced expense. It passes both the server id and the local
                // row id, using request code 1.
                if (arrayList.get(position).getExpense_id() != null && !arrayList.get(position).getExpense_id().equalsIgnoreCase("") && !arrayList.get(position).getExpense_id().equalsIgnoreCase("0")) {
                    i.putExtra("exp_id", arrayList.get(position).getExpense_id());
                    Log.d("Expense id row", "" + arrayList.get(position).getExpense_id());
                    i.putExtra("date", date_to_fetch);
                    i.putExtra("exp_id_row", arrayList.get(position).getRow_id());
                    i.putExtra("mode", "edit");
                    i.putExtra("half", half);
                    startActivityForResult(i, 1);

                } else {
                    Log.d("Expense id row", "" + arrayList.get(position).getExpense_id());
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Expense_for_date.this);
                    alertDialogBuilder.setMessage("Can not edit unsynced expense. Please syncronize your data to edit expense.");
                    alertDialogBuilder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int arg1) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                }


            }
        });


        // Heads whose head-table row holds is_claim 0 lose all three actions. This check runs
        // last, so it overrides every earlier visibility choice.
        if (arrayList.get(position).getIs_claim() == 0)// claims are disabled for this head
        {
            edit.setVisibility(View.GONE);
            claim.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Inflates one thumbnail view for a path into parent and loads the image with Glide. The path
     * is kept as the ImageView's content description, so the click handler can pass it to Zoom_img
     * as the "path" extra.
     */
    private void addImageToLayouts(LinearLayout parent, String filePath) {
        View child = getLayoutInflater().inflate(R.layout.view_images, null);
        ImageView imageView = (ImageView) child.findViewById(R.id.img);
        imageView.setContentDescription(filePath);
        final ProgressBar progressBar = (ProgressBar) child.findViewById(R.id.progressBar);
        // thumbnail(0.5f) shows a half-size version of the same load first. DiskCacheStrategy.ALL
        // caches both the source data and the transformed data.
        Glide
                .with(this)
                .load("" + filePath)
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    // Both callbacks return false, so Glide still applies its default handling to
                    // the target; the listener only manages the spinner.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // On success the spinner is hidden and the image is made visible; both
                        // steps happen only when the progress bar view exists.
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                        }


                        return false;
                    }
                })
                .into(imageView);
        // Each thumbnail is appended, so several paths stack in order inside the popup's image
        // layout.
        parent.addView(child);
        imageView.setOnClickListener(v ->
        {
            Intent myIntent = new Intent(this, Zoom_img.class);
            myIntent.putExtra("path", imageView.getContentDescription());
            startActivity(myIntent);
        });

    }


    /**
     * Renders one ExpenseTodo row: the head with an icon, the date, the amount coloured by
     * approval, an attachment indicator and, for travel-type heads, the claimed amount. Its
     * arrayList is the same list object that getExpese passes in.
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
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = activity.getLayoutInflater();
            View rowView = inflater.inflate(R.layout.expenselist_item1, null, true);
            TextView head = (TextView) rowView.findViewById(R.id.head);
            TextView date = (TextView) rowView.findViewById(R.id.date);
            TextView amt = (TextView) rowView.findViewById(R.id.amtvalue);

            ImageView add = (ImageView) rowView.findViewById(R.id.im6);
            ImageView headimg = (ImageView) rowView.findViewById(R.id.headimg);
            TextView Claim_amt = (TextView) rowView.findViewById(R.id.Claim_amt);
            TextView Claim_amtval = (TextView) rowView.findViewById(R.id.Claim_amtvalue);


            try {
                // The attachment icon is INVISIBLE, keeping its space, when file_path is "0" or
                // empty, and is shown otherwise. Any exception here is swallowed and leaves the
                // layout default.
                if (!arrayList.get(position).getFile_path().equalsIgnoreCase("0") && !arrayList.get(position).getFile_path().equalsIgnoreCase("") && arrayList.get(position).getFile_path() != null) {

                    String[] split = arrayList.get(position).getFile_path().split(",");
                    boolean image_checkOrNot = false;
                    for (int i = 0; i < split.length; i++) {
                        File file = new File(split[i]);
                        if (file.exists()) {
                            image_checkOrNot = true;
                        }

                    }
                    if (image_checkOrNot) {
                        add.setVisibility(View.VISIBLE);
                    } else {
                        add.setVisibility(View.GONE);

                    }
                    add.setVisibility(View.VISIBLE);
                } else {
                    add.setVisibility(View.INVISIBLE);

                }

            } catch (Exception e) {

            }


            // The amount is green only when is_approved is "1"; every other value, including "0",
            // is red.
            if (arrayList.get(position).getIs_app().equalsIgnoreCase("1")) {
                amt.setTextColor(getResources().getColor(R.color.phama_green));
            } else {
                amt.setTextColor(getResources().getColor(R.color.Red));
            }
            head.setText(arrayList.get(position).getHead());
            // The icon is chosen by head name, ignoring case: "Travelling", "Photocopy", or a
            // generic icon for anything else. "Travelling" also shows updated_amt_TA whenever it
            // is non-empty.
            if (arrayList.get(position).getHead().equalsIgnoreCase("Travelling")) {
                headimg.setBackgroundResource(R.drawable.travel);
                String Claim_Amt = arrayList.get(position).getClaimed_amt();
                if (Claim_Amt != null && !Claim_Amt.equalsIgnoreCase("")) {
                    Claim_amt.setVisibility(View.VISIBLE);
                    Claim_amtval.setVisibility(View.VISIBLE);
                    Claim_amtval.setText(Claim_Amt + "Rs.");

                }
            } else if (arrayList.get(position).getHead().equalsIgnoreCase("Photocopy")) {
                headimg.setBackgroundResource(R.drawable.stationary);

            } else {
                headimg.setBackgroundResource(R.drawable.other);
            }
            Log.d("Te=r", "Te=r");
            try {

                // For TA, Travelling and DA heads, the claimed amount shows only when is_claimed
                // is non-empty and not "0" and a claimed amount exists.
                if (arrayList.get(position).getHead().equalsIgnoreCase("TA") || arrayList.get(position).getHead().equalsIgnoreCase("Travelling") || arrayList.get(position).getHead().equalsIgnoreCase("DA")) {
                    Log.d("Te=r", "Te=r");
                    String Claim_Amt = arrayList.get(position).getClaimed_amt();
                    String isClaimed = arrayList.get(position).getIs_claimed();
                    if (isClaimed != null && !isClaimed.equalsIgnoreCase("") && !isClaimed.equalsIgnoreCase("0") && Claim_Amt != null && !Claim_Amt.equalsIgnoreCase("")) {
                        Claim_amt.setVisibility(View.VISIBLE);
                        Claim_amtval.setVisibility(View.VISIBLE);
                        Log.d("Te=r", "Te=r" + Claim_Amt);
                        Claim_amtval.setText(Claim_Amt + "Rs.");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The raw date is set first, then replaced with "Date :dd-MM-yyyy" when it parses.
            date.setText(arrayList.get(position).getDate());

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            DateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            try {
                Date date1 = dateFormat.parse(arrayList.get(position).getDate());
                String date3 = format.format(date1);

                date.setText("Date :" + date3);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The amount is shown as stored, with "Rs." appended.
            amt.setText(arrayList.get(position).getAmount() + "Rs.");


            return rowView;
        }






    }

    /**
     * Deletes an expense on the server by its server id (arg[0]), then mirrors the delete locally
     * and reloads. It is started only from api_expense_status, after the server reports the
     * expense as unapproved.
     */
    class api_delete extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String pos;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog cannot be cancelled, so it blocks the screen until onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(Expense_for_date.this);
            progressDialog.setMessage("Please wait while we are loading your data");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... arg) {

            ServiceHandler sh = new ServiceHandler();
            // The request sends three fields: the database name from preferences, a key, and the
            // server expense id.
            String Url = LoginActivity.BaseUrl + "expense/expensedeletebyId/format/json";
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("dbname", Db_Name));
            nameValuePair.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
            nameValuePair.add(new BasicNameValuePair("id", arg[0]));
            pos = arg[0];


            String jsonStr = sh.Postdata_old(Url, nameValuePair, Expense_for_date.this);
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);

            // Success is recognised only by this exact response text, ignoring case. Any other
            // response keeps the local data and shows an error toast.
            if (jsonStr.equalsIgnoreCase("successfully deleted")) {

                progressDialog.dismiss();
                SQLiteDatabase db3 = new DataBaseHelper(Expense_for_date.this).getWritableDatabase();
                // Attachments are deleted first because their subquery finds local expense ids
                // through expense_id_server. Deleting the expense row first would leave the
                // subquery matching nothing.
                db3.delete("expense_attachment", "expense_id IN (SELECT id FROM expense WHERE expense_id_server=?)", new String[]{pos});
                db3.delete("expense", "expense_id_server" + "='" + pos + "'", null);
                db3.close();


                Toast.makeText(Expense_for_date.this, "Expense deleted", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                getExpese(date_to_fetch);

            } else {

                progressDialog.dismiss();
                Toast.makeText(Expense_for_date.this, "Expense not deleted ,something went wrong ", Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Fetches the expense from the server to check its approval before deletion. doInBackground
     * returns the server's is_approved value, or "2" when there are no results or the JSON does
     * not parse.
     */
    class api_expense_status extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String pos,api_call;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Expense_for_date.this);
            progressDialog.setMessage("Please wait while we are loading your data");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... arg) {

            // pos holds the server expense id, which is passed unchanged to api_delete.
            pos = arg[0];
            ServiceHandler sh = new ServiceHandler();
            String Url = LoginActivity.BaseUrl + "expense/fetchexpensedetailsbyid/format/json";
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("dbname", Db_Name));
            nameValuePair.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
            nameValuePair.add(new BasicNameValuePair("expense_id", arg[0]));
            Log.d("paaaa", nameValuePair.toString());
            // This task uses Postdata, while api_delete uses Postdata_old; both take the URL, the
            // pairs and this activity.
            String jsonStr = sh.Postdata(Url, nameValuePair, Expense_for_date.this);


            try {
                JSONObject j = new JSONObject(jsonStr);
                // A numResults of "0" or an empty results array falls through to "2".
                if (!j.getString("numResults").equalsIgnoreCase("0")) {
                    JSONArray jarray = j.getJSONArray("results");
                    if (jarray.length() > 0) {
                        JSONObject expenseJson = jarray.getJSONObject(0);
                        return expenseJson.getString("is_approved"); // if 1 it means expense already approved
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return "2";
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            progressDialog.dismiss();

            // "0" (unapproved) starts api_delete after a second connectivity check, and "1"
            // (approved) is blocked with a toast. "2" or any other value shows a generic error.
            if (jsonStr.equalsIgnoreCase("0")) {
                boolean status = ConnectionDetector.checkNetworkStatus(Expense_for_date.this);
                if (status) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new api_delete().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pos);
                    } else {
                        new api_delete().execute(pos);
                    }
                } else {
                    Toast.makeText(Expense_for_date.this, "Please connect your internet to continue to delete expense", Toast.LENGTH_SHORT).show();
                }
            } else if (jsonStr.equalsIgnoreCase("1")) {
                Toast.makeText(Expense_for_date.this, "Can not edit,Expense already approved", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(Expense_for_date.this, "Something went wrong", Toast.LENGTH_LONG).show();
            }


        }
    }


    /**
     * Reloads everything for one date. It resets the list and totals, reads the rows, refreshes
     * the half flags, swaps the adapter and rewrites both total labels. It is called from onCreate
     * and after every delete.
     */
    private void getExpese(String date_to_fetch) {

        arrayList = new ArrayList<ExpenseTodo>();
        amt_unapproved=amt_approved=0F;
        DataBaseHelper mDbHelper = new DataBaseHelper(Expense_for_date.this);
        SQLiteDatabase database = mDbHelper.getReadableDatabase();
       // LEFT JOINs keep expenses that have no attachment or head row. IFNULL turns a missing
       // file_path into 0 and a missing or null head is_claim into 1. The join yields one result
       // row per matching attachment row.
       String qry="SELECT e.*,IFNULL(ea.file_path ,0) as file_path , IFNULL(hd.is_claim,1) as is_claim From expense e " +
               " LEFT JOIN expense_attachment  ea on e.id=ea.expense_id " +
               " LEFT JOIN head hd on e.head_id=hd.head_id " +
               " Where date=?";
        Log.d("FetchExp",""+qry);

        Cursor cursor = database.rawQuery(qry, new String[]{String.valueOf(date_to_fetch)});
        if (cursor.moveToFirst()) {
            do {
                String head = cursor.getString(cursor.getColumnIndex("head"));
                String head_id = cursor.getString(cursor.getColumnIndex("head_id"));
                String date = cursor.getString(cursor.getColumnIndex("date"));
                String amount = cursor.getString(cursor.getColumnIndex("amount"));
                String is_app = cursor.getString(cursor.getColumnIndex("is_approved"));
                String exp_id = cursor.getString(cursor.getColumnIndex("expense_id_server"));
                String row_id = cursor.getString(cursor.getColumnIndex("id"));
                String remark = cursor.getString(cursor.getColumnIndex("remark"));
                String from_loc = cursor.getString(cursor.getColumnIndex("start_loc"));
                String to_loc = cursor.getString(cursor.getColumnIndex("end_loc"));
                String claimed_ta = cursor.getString(cursor.getColumnIndex("discrepancy"));
                String Claim_Amt = cursor.getString(cursor.getColumnIndex("updated_amt_TA"));
                String isclaim = cursor.getString(cursor.getColumnIndex("is_claimed"));
                String Claim_reason = cursor.getString(cursor.getColumnIndex("claim_reason"));
                String admin_remark = cursor.getString(cursor.getColumnIndex("admin_remark"));
                String is_claim = cursor.getString(cursor.getColumnIndex("is_claim"));
                // Empty or "null" text is treated as 0, which hides the popup actions for that
                // row.
                if (is_claim == null || is_claim.equals("null") || is_claim.equals(""))
                    is_claim = "0";

                String path = cursor.getString(cursor.getColumnIndex("file_path"));
                // An empty path becomes "0", the same no-attachment marker that the popup and the
                // adapter check.
                if (path.equalsIgnoreCase(""))
                    path = "0";


                // Amounts are totalled by status. For example, unapproved amounts "12.5" and then
                // "7.333" give 12.5, then 19.833, which DecimalFormat("#.##") rounds to 19.83.
                // Amounts that fail Float parsing are left out of the totals but still listed;
                // statuses other than "0" and "1" count in neither total.
                try {
                    if (is_app.equalsIgnoreCase("0")) {
                        amt_unapproved = amt_unapproved + Float.parseFloat(amount);
                        amt_unapproved = Float.valueOf(new DecimalFormat("#.##").format(amt_unapproved));
                    }
                    else if (is_app.equalsIgnoreCase("1")) {
                        amt_approved = amt_approved + Float.parseFloat(amount);
                        amt_approved = Float.valueOf(new DecimalFormat("#.##").format(amt_approved));
                    }
                } catch (NumberFormatException e) {
                }
                ExpenseTodo exp = new ExpenseTodo(head, amount, date, exp_id, head_id, is_app, path, remark, from_loc, to_loc, row_id, isclaim, Claim_Amt, Claim_reason, admin_remark, claimed_ta);
                // Integer.parseInt expects is_claim to be numeric text after the defaulting above.
                exp.setIs_claim(Integer.parseInt(is_claim));
                arrayList.add(exp);

            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        // Runs after this cursor and database are closed, opening its own connection. It runs
        // before the adapter is set, so the flags match the freshly loaded rows.
        getSubmitedDataForHalf(date_to_fetch);

        // An empty result installs a String adapter with one placeholder row, which the item-click
        // listener recognises by its text.
        if (arrayList.size() > 0) {
            CustomAdapter adapter = new CustomAdapter(Expense_for_date.this, arrayList);
            listView.setAdapter(adapter);

        }else
        {
            final ArrayList<String> arr = new ArrayList<String>();
            arr.add("No records to show");
            ArrayAdapter adapter = new ArrayAdapter(Expense_for_date.this, android.R.layout.simple_list_item_1, arr);
            listView.setAdapter(adapter);
        }
        // The totals are shown as plain Float text, such as 19.83 or 0.0.
        amt_app.setText(""+amt_approved);
        amt_unapp.setText(""+amt_unapproved);
    }


    /**
     * Sets is_data_submitted and is_data_approved from a yyyy-MM-dd date and the half. Dates in
     * 2016 or earlier, or in months up to 10 of 2017, are first marked as submitted and approved.
     * Then any expense_submit row for this half, year and month overrides both flags, with the
     * last row winning.
     */
    private void getSubmitedDataForHalf(String date) {

        // For example, "2017-09-14" splits into year "2017" and month "09". Month 9 is at most 10
        // in 2017, so both flags start at 1.
        String[] separated = date.split("-");

        if(Integer.parseInt(separated[0])<=2016)
        {
            is_data_approved=1;
            is_data_submitted=1;
        }

        if((Integer.parseInt(separated[1])<=10)&
                (Integer.parseInt(separated[0])==2017))
        {
            is_data_approved=1;
            is_data_submitted=1;
        }



        // Reads the submission and approval status of this half of the month from DB
        DataBaseHelper mDbHelper = new DataBaseHelper(this);
        SQLiteDatabase database = mDbHelper.getReadableDatabase();
        // half, year and month are concatenated unquoted into the SQL, so they are compared as
        // numbers.
        String qry = "SELECT * from expense_submit WHERE half=" + half+" AND year="+separated[0]+" AND month="+separated[1];
        Cursor cursor = database.rawQuery(qry, null);
        if (cursor.moveToFirst()) {

            do {
                int month = cursor.getInt(cursor.getColumnIndex("month"));
                int year = cursor.getInt(cursor.getColumnIndex("year"));
                Log.d("data for halh", half + "\n\n " + String.valueOf(month) + " \n\n" + String.valueOf(year));
                // The flags come straight from the table, so a stored row can also clear the year
                // and month presets.
                is_data_submitted = cursor.getInt(cursor.getColumnIndex("is_submitted"));
                is_data_approved = cursor.getInt(cursor.getColumnIndex("is_approved"));


            } while (cursor.moveToNext());
        } else {
            // With no row, submitted resets to 0 and the year and month presets are applied again.
            // In every other case is_data_approved keeps its earlier value.
            is_data_submitted = 0;
            if(Integer.parseInt(separated[0])<=2016)
            {
                is_data_approved=1;
                is_data_submitted=1;
            }

            if((Integer.parseInt(separated[1])<=10)&
                    (Integer.parseInt(separated[0])==2017))
            {
                is_data_approved=1;
                is_data_submitted=1;
            }

        }
        cursor.close();
        database.close();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
