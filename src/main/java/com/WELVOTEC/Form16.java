/*
 * Lets the user pick a year, checks on the server which Form 16 PDFs exist for it, lists them, and
 * downloads or opens them from a folder under the public Downloads directory. Picking a year calls
 * makeDataRec, which builds two entries (part A and part B) and starts the checkFileAtserver task;
 * its onPostExecute installs a RecView adapter over that list. A row tap enqueues a
 * DownloadManager request in Downlpdf, and the onComplete receiver later calls
 * queryDownloadStatus, which reports the outcome and can open the file. The employee code from
 * MyPrefs, the current list and one shared progress dialog tie these steps together.
 */
package com.WELVOTEC;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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

public class Form16 extends AppCompatActivity {
    RecyclerView recyclerView;
    DownloadManager downloadManager;
    LinearLayout imageView;
    RecView recView;
    /**
     * code is the employee code from MyPrefs ("0" when absent) and is part of every URL and local
     * file name; downloadname and downloadpos record the last row enqueued so the completion
     * dialog knows which file to open.
     */
    String code, downloadname;
    int downloadpos;
    Spinner spinner_from;
    ArrayList<String> dateArray_from;
    ArrayList<FormModel> FormModel_list;
    /**
     * Shared by the availability check and by downloads: each creates it only while it is null,
     * and success, failure or the end of the check dismisses it and sets it back to null so the
     * next step can show a fresh one.
     */
    ProgressDialog progressDialog;
    ArrayList<Long> list = new ArrayList<>();
    long refid;
    /**
     * Suffixes appended to the year entry for the two parts; %20 is the URL-encoded space, which
     * is replaced by a plain space wherever a name is displayed or mapped to a local file.
     */
    static final String PARTA = "_Part%20A";
    static final String PARTB = "_Part%20B";
    /**
     * Receives DownloadManager completion broadcasts; it is registered in onCreate and removed in
     * onDestroy, and hands the download id from the intent (-1 if missing) to queryDownloadStatus.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent arg1) {
            long referenceId = arg1.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            queryDownloadStatus(referenceId);


        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(onComplete);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_16_layout);
        setSupport();
        getSessionData();
        // From API 23 storage access is a runtime permission, so it is requested up front with
        // code 200; a denial only shows a toast.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                requestPermission(200);
            }
        }
        downloadManager = (DownloadManager) this.getSystemService(DOWNLOAD_SERVICE);
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // get the references from layout file
        spinner_from = (Spinner) findViewById(R.id.from);
        imageView = (LinearLayout) findViewById(R.id.cross);
        // The cross layout is the empty state: it stays visible and the list hidden until the
        // server check yields entries.
        imageView.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        recyclerView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Years come from DataBaseHelper.getYearFrom16 with 2017 as its argument; spinner
        // positions index straight into this list.
        dateArray_from = DataBaseHelper.getYearFrom16(2017);
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, android.R
                .layout.simple_spinner_item, dateArray_from);
        dataAdapter2.setDropDownViewResource(android.R
                .layout.simple_spinner_dropdown_item);
        spinner_from.setAdapter(dataAdapter2);
        spinner_from.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is ignored, so the spinner's initial selection, which Android reports
                // once the view is laid out, loads nothing; only choosing another entry starts
                // makeDataRec.
                if (i == 0) {
                    return;
                }
                makeDataRec(i, i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Same toolbar setup as the EHS screen, titled Form 16; the tablet branch only changes the
     * text size.
     */
    private void setSupport() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView textView = (TextView) toolbar.findViewById(R.id.txt);

        SharedPreferences pref = getSharedPreferences("MyPrefs", 0);
        String username = pref.getString("username", null);
        DataBaseHelper.setDateNameToToolbar(toolbar, username);
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        textView.setVisibility(View.VISIBLE);
        if (isTablet) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            textView.setText("Form 16");
        } else {
            textView.setText("Form 16");
        }
        this.setTitle("");
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void getSessionData() {
        SharedPreferences pref = getSharedPreferences("MyPrefs", 0);
        code = pref.getString("code", "0");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow acts, like the back key; every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return true;
    }

    /**
     * Adapter over the FormModel list built by makeDataRec; setDataList must run before it is
     * attached because getItemCount reads the list directly.
     */
    class RecView extends RecyclerView.Adapter<RecView.DownloadViewHolder> {
        ArrayList<FormModel> payModels;
        Activity activity;

        public void setDataList(ArrayList<FormModel> payModels) {
            this.payModels = payModels;
        }

        public RecView(Activity a) {
            this.activity = a;
        }

        @Override
        public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_view_layout, parent, false);
            return new DownloadViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final DownloadViewHolder holder, final int position) {
            String a = payModels.get(position).getName();
            // Names carry %20 from the suffix, so entry E gives E_Part%20A, displayed as E_Part A.
            a = a.replace("%20", " ");
            holder.name.setText(a);
            // Both views are reset on every bind because holders are reused for other positions.
            holder.lay_dow.setVisibility(View.VISIBLE);
            holder.unavailable.setVisibility(View.GONE);
            // An is_available of 0 (not on the server) or -1 (not yet checked) hides the links and
            // shows the unavailable label; only 1 shows them.
            if (payModels.get(position).getIs_available() == 0 ||
                    payModels.get(position).getIs_available() == -1) {
                holder.unavailable.setVisibility(View.VISIBLE);
                holder.lay_dow.setVisibility(View.GONE);
            }
            holder.view_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // View needs a network connection, then opens a local copy when fileExist
                    // finds one; otherwise it downloads, unless on API 23+ the storage permission
                    // is missing, in which case it requests it with code 100 and the user must tap
                    // again after granting.
                    if (!ConnectionDetector.checkNetworkStatus(activity)) {
                        DataBaseHelper.open_alert_dialog(com.WELVOTEC.Form16.this, "", "Please connect your internet.");
                    } else {
                        Log.d("openfile", payModels.get(position).getName());

                        boolean b = fileExist(payModels.get(position).getName());
                        if (b) {
                            openFileExt(payModels.get(position).getName());
                        } else {
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (ContextCompat.checkSelfPermission(getApplicationContext(),
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                                    requestPermission(100);
                                } else {
                                    Uri uri = Uri.parse(payModels.get(position).getUrl_d() + ".pdf");
                                    Downlpdf(uri, position);
                                }
                            } else {
                                Uri uri = Uri.parse(payModels.get(position).getUrl_d() + ".pdf");
                                Downlpdf(uri, position);
                            }
                        }


                    }

                }
            });
            holder.download_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ConnectionDetector.checkNetworkStatus(activity)) {
                        DataBaseHelper.open_alert_dialog(activity, "", "Please connect your internet.");
                    } else {
                        // Download always fetches again, even when a local copy exists; the URL is
                        // the entry's base URL plus .pdf.
                        downloadname = payModels.get(position).getName().trim();
                        Uri uri = Uri.parse(payModels.get(position).getUrl_d() + ".pdf");
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermission(100);
                            } else {
                                uri = Uri.parse(payModels.get(position).getUrl_d() + ".pdf");
                                Downlpdf(uri, position);
                            }
                        } else {
                            uri = Uri.parse(payModels.get(position).getUrl_d() + ".pdf");
                            Downlpdf(uri, position);
                        }
                    }

                }
            });

        }

        /**
         * Shows the shared progress dialog if none is up, creates the target folder if needed,
         * deletes an older copy, then enqueues the request over Wi-Fi or mobile data but not while
         * roaming. The dialog stays up until the completion broadcast reaches queryDownloadStatus.
         */
        private void Downlpdf(Uri uri, int position) {
            ServiceHandler h = new ServiceHandler();
            if (progressDialog == null) {
                progressDialog = ServiceHandler.createProgressDialog(activity);
                progressDialog.show();
                progressDialog.setCancelable(false);
            }
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/CuztomiseHRMS/Form16/");
            if (!f.exists())
                f.mkdirs();
            // Local names have the employee code appended: name N with code 42 gives N-42.pdf;
            // deletefile turns %20 into spaces before looking.
            String deletePath = payModels.get(position).getName() + "-" + code + ".pdf";
            deletefile(deletePath);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI |
                    DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(false);
            request.setTitle("Downloading payslip" + payModels.get(position).getName() + ".pdf");
            request.setDescription("Downloading " + payModels.get(position).getName() + ".pdf");

            request.setVisibleInDownloadsUi(true);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "CuztomiseHRMS/Form16/" + payModels.get(position).getName() + "-" + code + ".pdf");


            // Recorded so the OPEN NOW button in the completion dialog opens this file; a later
            // enqueue overwrites them.
            downloadname = payModels.get(position).getName().trim();
            downloadpos = position;
            // enqueue returns the id that the completion broadcast later carries back to
            // onComplete.
            refid = downloadManager.enqueue(request);
            list.add(refid);


        }

        @Override
        public int getItemCount() {
            return payModels.size();
        }

        public class DownloadViewHolder extends RecyclerView.ViewHolder {
            TextView name, download_link, view_link, unavailable;
            LinearLayout lay_dow;

            public DownloadViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.nameu);
                download_link = (TextView) itemView.findViewById(R.id.download_link);
                view_link = (TextView) itemView.findViewById(R.id.view_link);
                unavailable = (TextView) itemView.findViewById(R.id.unavailable);
                lay_dow = (LinearLayout) itemView.findViewById(R.id.lay_dow);
            }
        }
    }

    /**
     * Looks up the finished download by the id from the broadcast. Only terminal states act:
     * success and failure both close the progress dialog. Success then offers CLOSE or OPEN NOW,
     * the latter opening the file last recorded in downloadname, and failure shows an alert.
     * Paused, pending and running states, an empty cursor, or any exception (printed) leave the
     * screen unchanged.
     */
    private void queryDownloadStatus(long referenceId) {

        try {
            DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
            //set the query filter to our previously Enqueued download
            myDownloadQuery.setFilterById(referenceId);

            //Query the download manager about downloads that have been requested.
            Cursor cursor = downloadManager.query(myDownloadQuery);
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_RUNNING:
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:

                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                                AlertDialog.Builder alert = new AlertDialog.Builder(
                                        Form16.this);
                                alert.setTitle("");
                            String path = "Payslip downloaded.\n\nPlease find the Form-16 in CuztomiseHRMS folder of your phone. ";
                                alert.setMessage(path);
                                alert.setCancelable(false);
                                alert.setPositiveButton("CLOSE",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                dialog.cancel();
                                            }
                                        });
                                alert.setNegativeButton("OPEN NOW",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                dialog.cancel();
                                                openFileExt(downloadname);
                                            }
                                        });
                                alert.show();
                            Toast.makeText(Form16.this, "File Downloaded successfully", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    case DownloadManager.STATUS_FAILED:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        DataBaseHelper.open_alert_dialog(Form16.this, "File Download failed",
                                "Unable to download file.\n\nThis is may be because of Form-16 for the requested year is not available.");
                        Toast.makeText(Form16.this, "File Download failed", Toast.LENGTH_LONG).show();
                        break;

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //open file

    private void openFileExt(String filename) {
        filename = filename.replace("%20", " ");
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/CuztomiseHRMS/Form16/" + File.separator + filename + "-" + code + ".pdf");
        Log.d("filepath", file.getAbsolutePath() + ",," + Environment.getExternalStorageDirectory());
        Uri path;
        if (Build.VERSION.SDK_INT > 23) {
            path = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", file);
        } else {
            path = Uri.fromFile(file);
        }
        Intent objIntent = new Intent(Intent.ACTION_VIEW);
        objIntent.setDataAndType(path, "application/pdf");
        // The grant flags let the receiving viewer access the content URI for this intent.
        objIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(objIntent);
        } catch (ActivityNotFoundException e) {
            DataBaseHelper.open_alert_dialog(this, "", "No application available to perform the task. Please download any Pdf viewer application from Google Play Store.");
        }
    }

    //request permission for android marshmello

    private void requestPermission(int requestcode) {
        // Asks for external storage write access; the request code (100 from row taps, 200 from
        // onCreate) comes back in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.
                permission.WRITE_EXTERNAL_STORAGE}, requestcode);
    }

    /**
     * Both codes behave alike: a denial shows a toast and a grant does nothing further, so the
     * interrupted action is not resumed. An empty result array, which Android delivers when the
     * request is interrupted, is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100: {
                if (grantResults.length > 0) {

                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (cameraAccepted) {

                    } else {
                        Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();


                    }

                }
                break;

            }
            case 200: {
                if (grantResults.length > 0) {

                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (cameraAccepted) {

                    } else {
                        Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
                    }

                }
                break;

            }
        }
    }

    /**
     * Rebuilds the list from scratch with exactly two entries for the chosen year, part A (j = 0)
     * and part B (j = 1), each with is_available -1 so the server check covers both. Only pos
     * indexes the year list; i goes only to the log. The URL is LoginActivity.FORM16, then the
     * code, a slash and the suffixed name: code 42 and entry E give FORM16 + 42/E_Part%20A.
     */
    private void makeDataRec(int pos, int i) {
        String name;
        Log.d("postionloop", pos + ",," + i);
        FormModel_list = new ArrayList<>();
        for (int j = 0; j <= 1; j++) {
            boolean isFileAvilable = fileExist(dateArray_from.get(pos));

            if (j == 0) {
                name = (dateArray_from.get(pos)) + PARTA;
            } else {
                name = (dateArray_from.get(pos)) + PARTB;
            }
            String url_d = LoginActivity.FORM16 + code + "/" + (dateArray_from.get(pos)) + ((j == 0) ? PARTA : PARTB);
            FormModel model = new FormModel(
                    (isFileAvilable) ? 1 : 0, name, dateArray_from.get(pos), url_d, -1);
            FormModel_list.add(model);

        }
        check_file_availability();
    }

    /**
     * The server check runs only when online; offline an alert appears and the previous list stays
     * on screen.
     */
    private void check_file_availability() {
        if (!ConnectionDetector.checkNetworkStatus(this)) {
            DataBaseHelper.open_alert_dialog(this, "", "Please connect your internet.");
        } else {
            new checkFileAtserver().execute();
        }
    }

    /**
     * The caller passes the full file name including the -code.pdf suffix; %20 becomes a space,
     * and a missing file is left alone.
     */
    void deletefile(String filename) {
        filename = filename.replace("%20", " ");
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/CuztomiseHRMS/Form16/" + File
                .separator + filename);
        Log.d("filedelete", "" + file.getAbsolutePath());
        if (file.exists()) {
            boolean del = file.delete();
            Log.d("delete", "" + del);
        }
    }

    /**
     * Takes the bare name, turns %20 into spaces and adds -code.pdf, so name N with code 42 is
     * looked up as N-42.pdf in the Form16 folder.
     */
    boolean fileExist(String filename) {
        filename = filename.replace("%20", " ");
        filename = filename + "-" + code + ".pdf";
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                "/CuztomiseHRMS/Form16/" + File
                .separator + filename);
        Log.d("fileExist", "" + file.getAbsolutePath());
        if (file.exists()) {
            Log.d("fileExist", "Exist");

            return true;
        }
        return false;
    }

    //model class

    class FormModel {
        /**
         * is_available stays -1 until checkFileAtserver sets 1 (found) or 0 (not found); url_d is
         * the address without the .pdf extension, which every caller appends.
         */
        String name, month_year, url_d;
        int is_downloaded, is_available;

        public int getIs_available() {
            return is_available;
        }

        public void setIs_available(int is_available) {
            this.is_available = is_available;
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

        public FormModel(int is_downloaded, String name, String month_year, String url_d, int is_available) {
            this.is_downloaded = is_downloaded;
            this.name = name;
            this.month_year = month_year;
            this.url_d = url_d;
            this.is_available = is_available;
        }

    }

    /**
     * Checks off the main thread which entries exist on the server, then shows the list. It shares
     * progressDialog and FormModel_list with the rest of the activity and writes its results into
     * the model objects, which the adapter reads after onPostExecute.
     */
    class checkFileAtserver extends AsyncTask<Integer, String, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ServiceHandler h = new ServiceHandler();
            if (progressDialog == null) {
                progressDialog = ServiceHandler.createProgressDialog(Form16.this);
                progressDialog.show();
                progressDialog.setCancelable(false);

            }

        }


        @Override
        protected Integer doInBackground(Integer... integers) {
            // Result 0 means there was no list to check and makes onPostExecute leave the screen
            // unchanged; otherwise the result is 1.
            if (FormModel_list == null)
                return 0;
            for (int i = 0; i < FormModel_list.size(); i++) {
                // Only unchecked entries (-1) are queried, so each entry's status is set once; the
                // URL with .pdf added goes to ServiceHandler.exists.
                if (FormModel_list.get(i).is_available == -1) {
                    String fileName = FormModel_list.get(i).getUrl_d() + ".pdf";
                    Log.d("fileName", fileName);
                    boolean isAvailable = ServiceHandler.exists(fileName);
                    if (isAvailable) {
                        Log.d("isAvailable", "," + "," + isAvailable);
                        FormModel_list.get(i).setIs_available(1);
                    } else {
                        Log.d("isAvailable", "false: " + isAvailable);
                        FormModel_list.get(i).setIs_available(0);
                    }
                }
            }
            return 1;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // A non-empty list replaces the adapter and swaps the empty-state layout for the list;
            // makeDataRec always adds two entries, so the else branch runs only for an empty list.
            if (integer == 1) {
                if (FormModel_list != null && FormModel_list.size() > 0) {
                    recView = new RecView(Form16.this);
                    recView.setDataList(FormModel_list);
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
}
