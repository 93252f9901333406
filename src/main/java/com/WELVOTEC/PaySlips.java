/*
 * Lets an employee pick a month range from two spinners, builds one payslip entry per month in
 * that range, checks in the background which payslip PDFs exist on the server, and lists them with
 * view and download links. Downloads go through the system DownloadManager into a payslips folder
 * under the public Downloads directory. A broadcast receiver registered in onCreate reacts when
 * each download finishes. The employee code read from shared preferences is part of every server
 * URL and every local file name, so getSessionData must run before the lists are built. The
 * progressDialog field is shared by the server check and by downloads, and whichever step finishes
 * dismisses and clears it.
 */
package com.WELVOTEC;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.zenlavex.ServiceHandler;

import java.io.File;
import java.util.ArrayList;

public class PaySlips extends AppCompatActivity {
    /**
     * Entries for the currently selected month range; replaced on each valid selection and shared
     * by reference with the adapter through setDataList.
     */
    ArrayList<PayModel> payModels;
    RecyclerView recyclerView;
    RecView recView;
    /**
     * Start year and month read from preferences and passed to the drop-down builder; they default
     * to 2018 and 3 when nothing is stored.
     */
    int pay_year;
    int pay_month;
    Spinner spinner_from, spinner_to;
    /**
     * Placeholder layout shown while no list is displayed; onPostExecute hides it once entries are
     * shown.
     */
    LinearLayout imageView;
    ArrayList<String> dateArray_from, dateArray_to;
    ProgressDialog progressDialog;
    DownloadManager downloadManager;
    /**
     * Id of the most recently enqueued download; every id is also added to list.
     */
    long refid;
    /**
     * downloadname is the trimmed name of the latest payslip sent to downloadPdf and the name
     * opened by OPEN NOW; code is the employee code embedded in URLs and file names.
     */
    String downloadname, code;
    /**
     * Adapter position of the latest enqueued download, used to mark that entry downloaded when a
     * success broadcast arrives.
     */
    int downloadpos;
    ArrayList<Long> list = new ArrayList<>();
    /**
     * Receives the system broadcast for every finished download; an intent without the id extra
     * yields -1, which matches no row in the status query.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            queryDownloadStatus(id);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate so the receiver gets no broadcasts
        // after the activity is gone.
        unregisterReceiver(onComplete);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payslip_layout);
        setSupport();
        // Must precede the drop-down building below, which reads pay_year and pay_month, and any
        // URL building, which reads code.
        getSessionData();
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Both lists come from the same call; index 0 then holds a placeholder so position 0 means
        // nothing chosen, and makeDataRec reads month names from dateArray_from only, using
        // positions from either spinner.
        dateArray_from = DataBaseHelper.getDataForDropDown(pay_year, pay_month);
        dateArray_to = DataBaseHelper.getDataForDropDown(pay_year, pay_month);
        dateArray_from.add(0, "From month");
        dateArray_to.add(0, "To month");
        spinner_from = (Spinner) findViewById(R.id.from);
        spinner_to = (Spinner) findViewById(R.id.to);
        imageView = (LinearLayout) findViewById(R.id.cross);
        imageView.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        recyclerView.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dateArray_from);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dateArray_to);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_from.setAdapter(dataAdapter);
        spinner_to.setAdapter(dataAdapter2);
        spinner_from.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so nothing is checked or built.
                if (position == 0) {
                    return;
                }
                // A To month earlier than this From month is rejected: From at position 4 with To
                // at 2 gives an alert and resets From to the placeholder; a To still at the
                // placeholder skips the check.
                if ((spinner_to.getSelectedItemPosition() < position && spinner_to.getSelectedItemPosition() != 0)) {
                    DataBaseHelper.open_alert_dialog(PaySlips.this, "Invalid month selection", "From month should not be greater than To month. ");
                    spinner_from.setSelection(0);
                    return;
                }
                // The list is built only once both spinners hold real months; From 2 and To 4
                // builds three entries.
                if (spinner_to.getSelectedItemPosition() != 0) {
                    makeDataRec(position, spinner_to.getSelectedItemPosition());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner_to.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    return;
                }
                // Mirror of the From check: the new To position must not be below a chosen From
                // position.
                if ((spinner_from.getSelectedItemPosition() > position && spinner_from.getSelectedItemPosition() != 0)) {
                    DataBaseHelper.open_alert_dialog(PaySlips.this, "Invalid month selection", "From month should not be greater than To month. ");
                    spinner_to.setSelection(0);
                    return;
                }
                if (spinner_from.getSelectedItemPosition() != 0) {
                    makeDataRec(spinner_from.getSelectedItemPosition(), position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    private void makeDataRec(int fromindex, int toindex) {
        Log.d("postionloop", fromindex + ",," + toindex);
        payModels = new ArrayList<>();
        // The loop is inclusive, so equal From and To positions give a single entry.
        for (int i = fromindex; i <= toindex; i++) {
            boolean exist = false;
            exist = fileExist(dateArray_from.get(i));
            int d = 0;
            // is_downloaded starts at 1 when a local copy with this month name and the employee
            // code already exists.
            if (exist) {
                d = 1;
            }
            // name and month_year both take the month string; the URL has no extension because
            // callers append .pdf, and availability starts at -1, meaning not yet checked on the
            // server.
            PayModel payModel = new PayModel(d, "" + dateArray_from.get(i), dateArray_from.get(i), LoginActivity.PAYSLIPURL + code + "/" + dateArray_from.get(i), -1);
            payModels.add(payModel);
        }
        check_file_availability(fromindex, toindex);
    }

    private void check_file_availability(int fromindex, int toindex) {
        // Offline, the new entries stay in payModels but the list on screen is left as it was,
        // because only the background check updates the adapter.
        if (!ConnectionDetector.checkNetworkStatus(this)) {
            DataBaseHelper.open_alert_dialog(PaySlips.this, "", "Please connect your internet.");
            return;
        }
        checkFileAtserver checkFileAtserver = new checkFileAtserver();
        // The range is passed along, but doInBackground walks the whole payModels list instead.
        checkFileAtserver.execute(fromindex, toindex);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the up arrow enabled in setSupport; the method returns true for every
        // item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    private void setSupport() {
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        TextView textView = (TextView) myToolbar.findViewById(R.id.txt);
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // The stored user name goes to the helper that fills the toolbar; null is passed when no
        // name is stored.
        String Employee_name = prefs.getString("username", null);
        DataBaseHelper.setDateNameToToolbar(myToolbar, Employee_name);
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        textView.setVisibility(View.VISIBLE);
        // Tablets get a larger header text size from resources; both branches set the same title.
        if (isTablet) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            textView.setText("Payslips");
        } else {
            textView.setText("Payslips");
        }
        // An empty activity title leaves the custom text view as the only visible heading.
        setTitle("");
        ActionBar ab = getSupportActionBar();
        assert ab != null;
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    private void getSessionData() {
        // Missing values fall back to code 0, month 3 and year 2018.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        code = sharedPreferences.getString("code", "0");
        pay_month = sharedPreferences.getInt("payslip_from_month", 3);
        pay_year = sharedPreferences.getInt("payslip_from_year", 2018);
    }

    /**
     * Checks on a worker thread which entries exist on the server, then swaps a new adapter into
     * the list on the main thread.
     */
    class checkFileAtserver extends AsyncTask<Integer, String, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ServiceHandler serviceHandler = new ServiceHandler();
            // A dialog already showing is reused, since the field is shared with downloadPdf and
            // cleared only by whoever dismisses it.
            if (progressDialog == null) {
                progressDialog = serviceHandler.createProgressDialog(PaySlips.this);
                progressDialog.show();
                progressDialog.setCancelable(false);
            }
        }

        @Override
        protected Integer doInBackground(Integer... integers) {
            // Returning 0 makes onPostExecute only dismiss the dialog and leave the views
            // unchanged.
            if (payModels == null) {
                return 0;
            }
            for (int i = 0; i < payModels.size(); i++) {
                // Only entries still at -1 are checked, so a value already set is not fetched
                // again for the same list.
                if ((payModels.get(i).getIs_available()) == -1) {
                    // The network call is allowed here because doInBackground runs off the main
                    // thread; the URL is built the same way as url_d, plus .pdf.
                    boolean exist = ServiceHandler.exists(LoginActivity.PAYSLIPURL + code + "/" + payModels.get(i).getName() + ".pdf");
                    if (exist) {
                        Log.d("isAvailable", ",," + exist);
                        payModels.get(i).setIs_available(1);
                    } else {
                        Log.d("isAvailable", "false: " + exist);
                        payModels.get(i).setIs_available(0);
                    }
                }
            }
            return 1;
        }

        @Override
        protected void onPostExecute(Integer aInteger) {
            super.onPostExecute(aInteger);
            // Dismissing and nulling lets the next task or download create a fresh dialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            if (aInteger == 1) {
                // A new adapter is made for each check, so entries from an earlier range drop out
                // of view.
                if (payModels != null && payModels.size() > 0) {
                    recView = new RecView(PaySlips.this);
                    recView.setDataList(payModels);
                    recyclerView.setAdapter(recView);
                    recyclerView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                } else {
                    // An empty range hides the list and shows the placeholder again.
                    recyclerView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shows one row per entry with view and download links or an unavailable note; setDataList
     * must be called before the adapter is attached, since getItemCount reads the list.
     */
    class RecView extends RecyclerView.Adapter<RecView.cus> {
        /**
         * Shadows the activity's field of the same name; setDataList gives it the same list
         * object.
         */
        ArrayList<PayModel> payModels;
        Activity activity;

        public void setDataList(ArrayList<PayModel> payModels) {
            this.payModels = payModels;
        }

        public RecView(Activity activity) {
            this.activity = activity;
        }

        @Override
        public cus onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_view_layout, parent, false);
            return new RecView.cus(v);
        }

        @Override
        public void onBindViewHolder(final cus holder, final int position) {
            holder.name.setText(payModels.get(position).getName());
            // Both views are reset on every bind because holders are recycled; without this a row
            // could keep another row's visibility.
            holder.lay_dow.setVisibility(View.VISIBLE);
            holder.unavailable.setVisibility(View.GONE);
            // Entries not found on the server, or not yet checked, show the unavailable note
            // instead of the links.
            if (payModels.get(position).getIs_available() == 0 || payModels.get(position).getIs_available() == -1) {
                holder.unavailable.setVisibility(View.VISIBLE);
                holder.lay_dow.setVisibility(View.GONE);
            }
            holder.view_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ConnectionDetector.checkNetworkStatus(PaySlips.this)) {
                        DataBaseHelper.open_alert_dialog(PaySlips.this, "", "Please connect your internet.");
                        return;
                    }
                    Uri uri = null;
                    int pos = position;
                    Log.d("openfile", payModels.get(pos).getName());
                    // A local file with this name and code is opened directly; otherwise the
                    // payslip is downloaded first.
                    boolean exist = fileExist(payModels.get(pos).getName());
                    if (exist) {
                        openFileExt(payModels.get(pos).getName());
                    } else {
                        // the old copy of this payslip is deleted before downloading, so point at it first
                        downloadname = payModels.get(pos).getName().trim();
                        // From API 23 storage permission is granted at runtime; when it is missing
                        // the request is shown and nothing is downloaded, so the user must tap
                        // again after granting.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                requestPermission();
                            } else {
                                uri = Uri.parse(payModels.get(pos).getUrl_d() + ".pdf");
                                downloadPdf(uri, pos);
                            }
                        } else {
                            uri = Uri.parse(payModels.get(pos).getUrl_d() + ".pdf");
                            downloadPdf(uri, pos);
                        }
                    }
                }
            });
            // Always downloads, replacing any local copy, unlike the view link.
            holder.download_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ConnectionDetector.checkNetworkStatus(PaySlips.this)) {
                        DataBaseHelper.open_alert_dialog(PaySlips.this, "", "Please connect your internet.");
                        return;
                    }
                    Uri uri = null;
                    int pos = position;
                    downloadname = payModels.get(pos).getName().trim();
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            requestPermission();
                        } else {
                            uri = Uri.parse(payModels.get(pos).getUrl_d() + ".pdf");
                            downloadPdf(uri, pos);
                        }
                    } else {
                        uri = Uri.parse(payModels.get(pos).getUrl_d() + ".pdf");
                        downloadPdf(uri, pos);
                    }
                }
            });
        }

        /**
         * Enqueues one payslip download with the system DownloadManager and records its id and
         * position; the caller must set downloadname first, since deletefile builds its path from
         * it.
         */
        private void downloadPdf(Uri uri, int pos) {
            ServiceHandler serviceHandler = new ServiceHandler();
            // The dialog stays up until queryDownloadStatus sees a failed or successful status.
            if (progressDialog == null) {
                progressDialog = serviceHandler.createProgressDialog(activity);
                progressDialog.show();
                progressDialog.setCancelable(false);
            }
            String destination = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    + "/CuztomiseHRMS/Payslips/";
            File directory = new File(destination);
            // Creates the payslips folder, including missing parents, before the download targets
            // it.
            if (!directory.exists())
                directory.mkdirs();
            // Removes an existing copy with this name so the new download lands on the same file
            // name that fileExist and openFileExt look for.
            deletefile();
            DownloadManager.Request request = new DownloadManager.Request(
                    uri);
            // Either Wi-Fi or mobile data may carry the download, but not while roaming.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                    | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(false);
            request.setTitle("Downloading payslip" + payModels.get(pos).getName() + ".pdf");
            request.setDescription("Downloading " + payModels.get(pos).getName() + ".pdf");
            request.setVisibleInDownloadsUi(true);
            // Target file is the month name, a dash, the employee code and .pdf; a name X with
            // code 7 gives X-7.pdf.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "CuztomiseHRMS/Payslips/" + payModels.get(pos).getName()+"-"+code + ".pdf");
            downloadname = payModels.get(pos).getName().trim();
            downloadpos = pos;
            // enqueue returns the id later carried by the completion broadcast; only the latest id
            // and position are kept in refid and downloadpos, while list keeps every id.
            refid = downloadManager.enqueue(request);
            list.add(refid);
        }

        @Override
        public int getItemCount() {
            return payModels.size();
        }

        /**
         * Holds the row views, looked up once per inflated row layout.
         */
        public class cus extends RecyclerView.ViewHolder {
            TextView name, download_link, view_link, unavailable;
            LinearLayout lay_dow;

            public cus(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.nameu);
                download_link = itemView.findViewById(R.id.download_link);
                view_link = itemView.findViewById(R.id.view_link);
                unavailable = itemView.findViewById(R.id.unavailable);
                lay_dow = itemView.findViewById(R.id.lay_dow);
            }
        }
    }


    /**
     * Request code 100 is the one matched in onRequestPermissionsResult.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE},
                100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            // An empty result array, as for an interrupted request, is ignored; a denial only
            // shows a toast, and a grant starts nothing by itself.
            if (grantResults.length > 0) {
                boolean cameraAccepted = grantResults[0]
                        == PackageManager.PERMISSION_GRANTED;
                if (!cameraAccepted) {
                    Toast.makeText(PaySlips.this, "Permission Denied", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Looks up the finished download by id and acts on its status; statuses other than failed and
     * successful are ignored, as are ids with no row, and any exception is only logged.
     */
    private void queryDownloadStatus(long id) {
        try {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(id);
            Cursor c = downloadManager.query(query);
            // moveToFirst is false when no row matches the id, such as the -1 default.
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                switch (c.getInt(columnIndex)) {
                    case DownloadManager.STATUS_FAILED:
                        // The shared dialog is cleared so a later task or download can show a new
                        // one.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        DataBaseHelper.open_alert_dialog(PaySlips.this, "File Download failed", "Unable to download file.\n\nThis is may be because of payslip for the requested month is not available.");
                        Toast.makeText(PaySlips.this, "File Download failed", Toast.LENGTH_LONG).show();
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            if (payModels != null) {
                                try {
                                    Log.d("downloadpos", ",," + downloadpos);
                                    // Marks the entry at downloadpos, the position recorded by the
                                    // latest downloadPdf call; errors here, such as a position
                                    // past the end of a newer list or a missing adapter, are
                                    // caught so the dialog below still appears.
                                    payModels.get(downloadpos).setIs_downloaded(1);
                                    recView.setDataList(payModels);
                                    recView.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(PaySlips.this);
                            builder.setTitle("");
                            builder.setMessage("Payslip downloaded.\n\nPlease find the payslips in CuztomiseHRMS folder of your phone. ");
                            builder.setCancelable(false);
                            builder.setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                            builder.setNegativeButton("OPEN NOW", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    // Opens the file for the name of the latest enqueued download.
                                    openFileExt(downloadname);
                                }
                            });

                            // create alert dialog
                            AlertDialog alertDialog = builder.create();

                            // show it
                            alertDialog.show();
                            Toast.makeText(PaySlips.this, "File Downloaded successfully", Toast.LENGTH_LONG).show();
                            // If anything above throws, the catch runs and the switch ends anyway,
                            // since this is its last case.
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the local PDF for a month name in an external viewer; the path must match the one
     * downloadPdf writes to, and the doubled separator after the trailing slash is collapsed by
     * File's path normalization.
     */
    private void openFileExt(String downloadname) {
        Uri Path = null;
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/CuztomiseHRMS/Payslips/" + File.separator + downloadname + "-"+code+".pdf");
        Log.d("filepath", f.getAbsolutePath() + ",," + Environment.getExternalStorageDirectory());
        // From API 24 a file URI handed to another app raises an exception, so a content URI is
        // made through the FileProvider whose authority is the package name plus .fileprovider;
        // older versions use the plain file URI.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Path = FileProvider.getUriForFile(PaySlips.this, getApplicationContext().getPackageName() + ".fileprovider", f);
        } else {
            Path = Uri.fromFile(f);
        }
        Log.i("Fragment2", String.valueOf(Path));

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Path, "application/pdf");
        // Grants the viewer access to the content URI for this intent.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DataBaseHelper.open_alert_dialog(PaySlips.this, "", "No application available to perform the task. Please download any Pdf viewer application from Google Play Store.");
        }
    }

    /**
     * Deletes the local copy for the current downloadname and code, logging whether deletion
     * succeeded; nothing happens when no such file exists.
     */
    void deletefile() {
        // Delete a file if exists
        File fileDelete = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/CuztomiseHRMS/Payslips/" + File.separator + downloadname + "-"+code+".pdf");
        if (fileDelete.exists()) {
            Log.d("delete", "" + fileDelete.delete());
        }
    }

    /**
     * Reports whether the local copy for the given month name and the employee code exists, using
     * the same path as openFileExt and deletefile.
     */
    boolean fileExist(String downloadname) {
        boolean is_exist = false;
        File fileDelete = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/CuztomiseHRMS/Payslips/" + File.separator + downloadname + "-"+code+".pdf");
        Log.d("fileExist", fileDelete.getAbsolutePath() + "");
        if (fileDelete.exists()) {
            is_exist = true;
            Log.d("fileExist", "Exist");
        }
        return is_exist;
    }

    /**
     * One month's payslip row: is_available is -1 until checked, then 1 if the server has the PDF
     * and 0 if not; is_downloaded is 1 when a local copy was found or a download succeeded,
     * otherwise 0.
     */
    class PayModel {
        int is_downloaded, is_available;
        String name, month_year, url_d;

        public int getIs_available() {
            return is_available;
        }

        public void setIs_available(int is_available) {
            this.is_available = is_available;
        }

        public int getIs_downloaded() {
            return is_downloaded;
        }

        public void setIs_downloaded(int is_downloaded) {
            this.is_downloaded = is_downloaded;
        }

        public String getName() {
            return name;
        }

        public String getMonth_year() {
            return month_year;
        }

        /**
         * The URL has no .pdf suffix; callers append it.
         */
        public String getUrl_d() {
            return url_d;
        }

        public PayModel(int is_downloaded, String name, String month_year, String url_d, int is_available) {
            this.is_downloaded = is_downloaded;
            this.name = name;
            this.month_year = month_year;
            this.url_d = url_d;
            this.is_available = is_available;
        }
    }
}
