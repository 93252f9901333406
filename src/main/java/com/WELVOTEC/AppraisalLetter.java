/*
 * Lets the signed-in employee choose a year, asks the server whether that year's appraisal PDF
 * exists, and then opens a local copy or downloads it through the system DownloadManager. Choosing
 * a year builds a one-row list of PayModel entries, which the checkFileAtserver task checks off
 * the UI thread before RecView shows it. A row tap either opens the file with openFileExt or
 * enqueues a download in Downlpdf. The onComplete receiver then reports the result and offers to
 * open the file. These steps share payModels, a single progressDialog, downloadname, downloadpos
 * and the employee code, and every local path is built as
 * <Downloads>/ExampleStaffApp/AppraisalLetter/<year>-<code>.pdf.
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

import androidx.annotation.NonNull;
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

/**
 * This screen lets the user pick a year, checks whether that year's appraisal PDF exists on the
 * server, and downloads or opens it. Downloaded files are stored under
 * ExampleStaffApp/AppraisalLetter in the Download folder of external storage.
 */
public class AppraisalLetter extends AppCompatActivity {

    /**
     * Employee code read from preferences in getSessionData; it is part of both the server URL and
     * the local file name, so it must be loaded before any year is chosen.
     */
    String code;
    Spinner spinner_to, spinner_from;
    String downloadname;
    /**
     * Rows for the chosen year; replaced with a new list on each selection and read by the
     * background check, the adapter and the download receiver.
     */
    ArrayList<PayModel> payModels;
    LinearLayout imageView;
    TextView textHard;
    RecyclerView recyclerView;
    RecView recView;
    ArrayList<String> dateArray_from = new ArrayList<>();
    /**
     * Single shared progress dialog; null means none is showing, so the server check and the
     * download reuse one dialog instead of stacking two.
     */
    ProgressDialog progressDialog;
    /**
     * Id returned by the last DownloadManager enqueue; every id is also appended to list.
     */
    long refid;
    ArrayList<Long> list = new ArrayList<>();
    DownloadManager downloadManager;
    /**
     * Row index of the last download started, stored so the completion receiver knows which row to
     * mark as downloaded.
     */
    int downloadpos;

    /**
     * Unregisters the receiver that onCreate registered; the two calls must stay paired to the
     * activity lifecycle.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(onComplete);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payslip_layout);
        setSupport();
        getSessionData();
        // The receiver below uses this manager to query status, so it must be set before any
        // download completes.
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // Listens for every download-complete broadcast; queryDownloadStatus then looks up the
        // status of the id it receives.
        registerReceiver(onComplete,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Index 0 is a placeholder prompt, so spinner positions map one-to-one onto this list and
        // real years start at index 1.
        dateArray_from.add("Select Year");
        dateArray_from.add("2019-2020");

        spinner_from = (Spinner) findViewById(R.id.from);
        spinner_to = (Spinner) findViewById(R.id.to);
        // Only the first spinner is used here; the second is hidden.
        spinner_to.setVisibility(View.GONE);
        // Hint panel shown until a checked result list replaces it in onPostExecute.
        imageView = (LinearLayout) findViewById(R.id.cross);
        imageView.setVisibility(View.VISIBLE);
        textHard = (TextView) findViewById(R.id.textHard);
        textHard.setText("Please select year download or view Appraisal letter");
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        recyclerView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, dateArray_from);
        dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_from.setAdapter(dataAdapter3);
        spinner_from
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int postion, long id) {
                        // Position 0 is the "Select Year" prompt, so choosing it or the initial
                        // selection does nothing.
                        if (postion == 0) {
                            return;
                        }

                        makeDataRec(postion, spinner_from.getSelectedItemPosition());

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
    }

    /**
     * Rebuilds payModels for the selected year and starts the server check. For example, year
     * "2019-2020" with code "E12" gives the URL base APPRAISALURL +
     * "E12/2019-2020_Appraisal_Letter".
     */
    private void makeDataRec(int postion, int selectedItemPosition) {
        Log.d("postionloop", postion + ",," + selectedItemPosition);
        payModels = new ArrayList<>();
        // A local copy already on disk sets is_downloaded to 1 in the new row.
        boolean isExist = fileExist(dateArray_from.get(selectedItemPosition));
        int is_download;
        is_download = isExist ? 1 : 0;
        // is_available starts at -1, meaning not yet checked, so the background task will query
        // the server for this row.
        PayModel payModel = new PayModel(is_download, "" + dateArray_from.get(selectedItemPosition), dateArray_from.get(selectedItemPosition), LoginActivity.APPRAISALURL + code + "/" + dateArray_from.get(selectedItemPosition) + "_Appraisal_Letter", -1);
        payModels.add(payModel);

        // The list must be filled before this call, because the task reads payModels as soon as it
        // runs.
        check_file_availability(postion, selectedItemPosition);
    }

    private void check_file_availability(int postion, int selectedItemPosition) {

        // Without a connection an alert is shown and the task never starts, so no list appears.
        if (!ConnectionDetector.checkNetworkStatus(this)) {
            DataBaseHelper.open_alert_dialog(this, "", "Please connect your internet.");
            return;
        }
        new checkFileAtserver().execute(postion, selectedItemPosition);

    }

    /**
     * Handles the toolbar up arrow as back; returning true marks every menu item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Installs the toolbar as the action bar and sets its custom title text, larger on tablets.
     */
    private void setSupport() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView txtxview = (TextView) toolbar.findViewById(R.id.txt);

        // The stored user name may be null when none was saved; it goes straight to the toolbar
        // helper.
        SharedPreferences sh = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String hh = sh.getString("username", null);
        DataBaseHelper.setDateNameToToolbar(toolbar, hh);


        // Tablet layouts set the header size in raw pixels from a dimension resource; both
        // branches show the same title text.
        boolean t = getResources().getBoolean(R.bool.isTablet);

        txtxview.setVisibility(View.VISIBLE);
        if (t) {
            txtxview.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            txtxview.setText("Appraisal Letter");
        } else txtxview.setText("Appraisal Letter");


        // Clears the default title so only the custom text view shows in the toolbar.
        setTitle("");
        ActionBar actionBar = getSupportActionBar();

        // setSupportActionBar was just called, so getSupportActionBar returns the toolbar's bar
        // here.
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void getSessionData() {
        SharedPreferences sh = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // Falls back to "0" when no code is stored.
        code = sh.getString("code", "0");
    }

    /**
     * Request code 100 is the one matched in onRequestPermissionsResult; granting does not repeat
     * the tap, so the user must tap again.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, 100);

    }


    /**
     * Checks each unchecked row against the server off the UI thread, then shows the rows in the
     * list.
     */
    class checkFileAtserver extends AsyncTask<Integer, String, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ServiceHandler serviceHandler;
            serviceHandler = new ServiceHandler();
            // Creates the dialog only when none is showing, which leaves an existing one in place.
            if (progressDialog == null) {
                progressDialog = serviceHandler.createProgressDialog(AppraisalLetter.this);
                progressDialog.show();
                progressDialog.setCancelable(false);
            }
        }

        /**
         * Returns 0 when there is no list and 1 otherwise; only a result of 1 lets onPostExecute
         * show the rows.
         */
        @Override
        protected Integer doInBackground(Integer... integers) {
            if (payModels == null) {
                return 0;
            }
            for (int i = 0; i < payModels.size(); i++) {

                // Rows already marked 0 or 1 are skipped; only fresh rows with -1 go to the
                // server.
                if (payModels.get(i).is_available == -1) {
                    boolean isAvailable = false;
                    Log.d("urlToAppLetter", LoginActivity.APPRAISALURL + code + "/" + payModels.get(i).getName() + ".pdf");
                    // The ".pdf" suffix is added here because url_d holds the path without an
                    // extension; the result sets is_available to 1 or 0.
                    isAvailable = ServiceHandler.exists(payModels.get(i).getUrl_d() + ".pdf");
                    if (isAvailable) {
                        Log.d("isAvailable", ",," + isAvailable);
                        payModels.get(i).setIs_available(1);
                    } else {
                        Log.d("isAvailable", "false: " + isAvailable);
                        payModels.get(i).setIs_available(0);

                    }
                }

            }
            return 1;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // Dismisses and nulls the shared dialog so the next check or download can create a
            // fresh one.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            if (integer == 1) {
                if (payModels != null && payModels.size() > 0) {
                    // A new adapter is built for each result, bound to the same list the download
                    // receiver later updates.
                    recView = new RecView(AppraisalLetter.this);
                    recView.setDataList(payModels);
                    recyclerView.setAdapter(recView);
                    recyclerView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);

                }
            }

        }
    }

    /**
     * Adapter showing one row per PayModel, with view and download actions for rows found on the
     * server.
     */
    class RecView extends RecyclerView.Adapter<RecView.cus> {
        Activity activity;
        /**
         * Must be set through setDataList before the adapter is attached, since getItemCount reads
         * its size.
         */
        ArrayList<PayModel> payModels;

        public void setDataList(ArrayList<PayModel> payModels) {
            this.payModels = payModels;
        }

        public RecView(Activity activity) {
            this.activity = activity;
        }

        /**
         * Each row uses download_view_layout, whose views are found once in the cus holder.
         */
        @Override
        public cus onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_view_layout, parent, false);
            cus vie = new cus(view);
            return vie;
        }

        @Override
        public void onBindViewHolder(final cus holder, final int position) {

            holder.name.setText(payModels.get(position).getName());
            // Both states are reset on every bind because holders are recycled between rows.
            holder.lay_dow.setVisibility(View.VISIBLE);
            holder.unavailable.setVisibility(View.GONE);
            // Rows not confirmed on the server (0, or -1 if unchecked) show only the unavailable
            // label.
            if (payModels.get(position).getIs_available() == 0 || payModels.get(position).getIs_available() == (-1)) {
                holder.unavailable.setVisibility(View.VISIBLE);
                holder.lay_dow.setVisibility(View.GONE);

            }
            // View opens the local copy if there is one; otherwise it downloads first, and the
            // completion dialog offers to open it.
            holder.view_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ConnectionDetector.checkNetworkStatus(AppraisalLetter.this)) {
                        DataBaseHelper.open_alert_dialog(AppraisalLetter.this, "", "Please connect your internet.");
                        return;
                    }
                    Log.d("openfile", payModels.get(position).getName());
                    boolean isAppExist = fileExist(payModels.get(position).getName());
                    if (isAppExist) {
                        openFileExt(payModels.get(position).getName());
                    } else {
                        // On API 23 and later the storage permission is checked at run time;
                        // without it the request is shown and nothing is downloaded.
                        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermission();
                        } else {
                            Downlpdf(Uri.parse(payModels.get(position).getUrl_d() + ".pdf"), position);
                        }
                    }
                }
            });
            // Download always fetches the file again, even when a local copy exists.
            holder.download_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ConnectionDetector.checkNetworkStatus(AppraisalLetter.this)) {
                        DataBaseHelper.open_alert_dialog(AppraisalLetter.this, "", "Please connect your internet.");
                        return;
                    }
                    // Set before Downlpdf so that deletefile removes the existing copy at this
                    // row's path.
                    downloadname = payModels.get(position).getName().trim();
                    if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermission();
                    } else {
                        Downlpdf(Uri.parse(payModels.get(position).getUrl_d() + ".pdf"), position);
                    }
                }
            });
        }


        /**
         * Shows the shared dialog, makes sure the folder exists, then queues a DownloadManager
         * request. The dialog stays up until queryDownloadStatus sees a final status.
         */
        private void Downlpdf(Uri parse, int downloadpos) {

            Log.d("parseUri", parse.toString());
            if (progressDialog == null) {
                progressDialog = ServiceHandler.createProgressDialog(activity);
                progressDialog.show();
                progressDialog.setCancelable(false);
            }

            // mkdirs creates the whole ExampleStaffApp/AppraisalLetter chain when it is missing.
            String dirpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    + "/ExampleStaffApp/AppraisalLetter/";

            File projDir = new File(dirpath);
            if (!projDir.exists())
                projDir.mkdirs();

            // Deletes the file named by downloadname's current value before the request is built.
            deletefile();
            DownloadManager.Request request = new DownloadManager.Request(parse);
            // Allows both mobile data and Wi-Fi, but not roaming.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setAllowedOverRoaming(false);
            request.setTitle("Downloading appraisal letter" + payModels.get(downloadpos).getName() + ".pdf");
            request.setDescription("Downloading " + payModels.get(downloadpos).getName() + ".pdf");
            request.setVisibleInDownloadsUi(true);
            // This destination matches the path that fileExist, deletefile and openFileExt build,
            // e.g. "2019-2020-E12.pdf".
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ExampleStaffApp/AppraisalLetter/" + payModels.get(downloadpos).getName() + "-" + code + ".pdf");
            downloadname = payModels.get(downloadpos).getName().trim();
            // The parameter hides the activity field, so the qualified name is needed to store the
            // row for the receiver.
            AppraisalLetter.this.downloadpos = downloadpos;
            refid = downloadManager.enqueue(request);
            list.add(refid);
        }


        /**
         * Reads payModels directly, so setDataList must run before the RecyclerView asks for the
         * count.
         */
        @Override
        public int getItemCount() {

            return payModels.size();
        }

        /**
         * Holds the row views: name label, view and download actions, the unavailable label and
         * the layout wrapping the actions.
         */
        public class cus extends RecyclerView.ViewHolder {
            TextView name, view_link, download_link, unavailable;
            LinearLayout lay_dow;

            public cus(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.nameu);
                download_link = itemView.findViewById(R.id.download_link);
                view_link = itemView.findViewById(R.id.view_link);
                unavailable = itemView.findViewById(R.id.unavailable);
                lay_dow = (LinearLayout) itemView.findViewById(R.id.lay_dow);
            }
        }
    }

    /**
     * Handles download-complete broadcasts; the id falls back to -1 when the extra is absent.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            queryDownloadStatus(id);
        }
    };

    /**
     * Reads the status of one download. Only FAILED and SUCCESSFUL are handled, so other states
     * leave the dialog showing, and the outer try stops cursor errors from escaping the receiver.
     */
    private void queryDownloadStatus(long id) {
        try {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(id);
            Cursor c = downloadManager.query(query);
            // An empty cursor, with no matching download, is ignored.
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = c.getInt(columnIndex);
                switch (status) {
                    case DownloadManager.STATUS_FAILED:
                        // On failure the dialog is closed and the user gets both an alert and a
                        // toast.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        DataBaseHelper.open_alert_dialog(AppraisalLetter.this, "File Download failed", "Unable to download file.\n\nThis is may be because of appraisal letter for the requested year is not available.");
                        Toast.makeText(AppraisalLetter.this, "File Download failed", Toast.LENGTH_LONG).show();
                        break;
                    // On success the dialog is closed, the row is marked downloaded, and a dialog
                    // offers to close or to open the file.
                    case DownloadManager.STATUS_SUCCESSFUL:

                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            if (payModels != null) {
                                // This inner try lets the success dialog still show if updating
                                // the row or adapter throws, for example on a stale downloadpos.
                                try {
                                    Log.d("downloadpos", ",," + downloadpos);
                                    payModels.get(downloadpos).setIs_downloaded(1);
                                    recView.setDataList(payModels);
                                    recView.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(AppraisalLetter.this);
                            builder.setTitle("");
                            builder.setMessage("Appraisal letter downloaded.\n\nPlease find the appraisal letter in ExampleStaffApp folder of your phone. ");
                            builder.setCancelable(false);
                            builder.setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                }
                            });
                            // Opens the file named by downloadname, which Downlpdf set to the last
                            // name downloaded.
                            builder.setNegativeButton("OPEN NOW", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                    openFileExt(downloadname);

                                }
                            });
                            builder.show();

                            Toast.makeText(AppraisalLetter.this, "File Downloaded successfully", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    /**
     * Builds the local path for the given name and hands it to a PDF viewer through an ACTION_VIEW
     * intent.
     */
    private void openFileExt(String dow) {

        File docs = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/ExampleStaffApp/AppraisalLetter/"
                + File.separator + dow + "-" + code + ".pdf");
        Log.d("filepath", docs.getAbsolutePath() + ",," + Environment.getExternalStorageDirectory());

        Uri path;
        // Above API 23 a content URI from FileProvider is used; getUriForFile throws if no
        // provider with the authority "<package>.fileprovider" is declared.
        if (Build.VERSION.SDK_INT > 23) {
            path = FileProvider.getUriForFile(AppraisalLetter.this, getApplicationContext().getPackageName() + ".fileprovider", docs);
        } else {
            // Older versions pass a plain file URI.
            path = Uri.fromFile(docs);

        }
        Log.i("Fragment2", String.valueOf(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(path, "application/pdf");
        // The grant flags let the chosen viewer read the content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // With no app able to view PDFs, startActivity throws ActivityNotFoundException, which is
        // shown as an alert.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DataBaseHelper.open_alert_dialog(AppraisalLetter.this, "", "No application available to perform the task. Please download any Pdf viewer application from Google Play Store.");
        }
    }

    /**
     * Removes the local file for the current downloadname and code; the result of delete is only
     * logged.
     */
    void deletefile() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/ExampleStaffApp/AppraisalLetter/"
                + File.separator + downloadname + "-" + code + ".pdf");
        if (file.exists()) {
            boolean isDeleted = file.delete();
            Log.d("delete", "" + isDeleted);
        }
    }

    /**
     * True when <year>-<code>.pdf is already in the download folder; makeDataRec and the view
     * action use this to decide between opening and downloading.
     */
    boolean fileExist(String dow) {
        File payslip = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/ExampleStaffApp/AppraisalLetter/"
                + File.separator + dow + "-" + code + ".pdf");
        Log.d("fileExist", "" + payslip.getAbsolutePath());
        if (payslip.exists()) {
            Log.d("fileExist", "Exist");
            return true;
        }
        return false;
    }

    /**
     * Handles only request code 100; a denial shows a toast, and a grant does nothing more.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 100) {
            if (grantResults.length > 0) {
                boolean StoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                // Only the first result is read, since requestPermission asks for one permission.
                if (!StoragePermission)
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * One row of the list: a year, its server path, and whether it is on the server and on disk.
     */
    class PayModel {
        /**
         * is_available is -1 when unchecked, 0 when the server lacks the file and 1 when it has
         * it; is_downloaded is 1 when a local copy was found or a download finished.
         */
        int is_downloaded, is_available;
        /**
         * name and month_year both hold the year string; url_d is the server path without ".pdf".
         */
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
