/*
 * Shows a list of the files named in a comma-separated path extra, downloads a chosen file into an
 * app-specific external folder through the system DownloadManager, and opens it in another app
 * once it is on the device. Before opening a file already on disk when is_view is not 1, it posts
 * a quiz log request, and OnTaskComplete opens the file that show_or_down_path points to. Download
 * completion broadcasts are received only between onResume and onPause. Each one makes
 * queryDownloadStatus look up the reference id that show_or_download stored in the "MyPrefs"
 * preferences.
 */
package com.jalreto;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.NativeCall;
import com.zenlavex.R;
import com.lanlelin.fileToDo;
import com.utils.ResponseCodes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class FileDownLoadQuiz extends AppCompatActivity implements ApiCallInterface {

    ListView lst;
    String quiz_title, file_path;
    int quiz_id,is_view ;
    AsyncCalls asyncCalls;
    String dbname, emp_id;
    SharedPreferences prefs;
    ArrayList<fileToDo> fileList = new ArrayList<fileToDo>();
    ImageView iv_close;
    boolean isDesk ;

    private DownloadManager downloadManager;
    final String FOLDER_PATH = "/LarenonSFA/OKEP/";

    /**
     * Any ACTION_DOWNLOAD_COMPLETE broadcast triggers the check, but the check queries the stored
     * reference id and ignores the id carried in the intent.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            queryDownloadStatus();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the receiver is only live while this screen is
        // in the foreground and each registration has a matching unregister.
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (receiver != null)
            unregisterReceiver(receiver);
    }

    private void requestPermission(int code) {
        // From API 29 no request is made. Files go to the app-specific directory from
        // getExternalFilesDir.
        if (Build.VERSION.SDK_INT >= 29) {
            // scoped storage: no write permission needed
        }else{
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, code);
        }
    }

    /**
     * Stops the quiz log request if the screen is closed while it is still running, so
     * OnTaskComplete is not expected after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (asyncCalls != null) {
            asyncCalls.cancelTask();
            asyncCalls.cancel(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            // 200 is the request code passed by onCreate. Other codes are ignored.
            case 200:
                if (grantResults.length > 0) {
                    boolean StoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if(!StoragePermission) {
                        Toast.makeText(FileDownLoadQuiz.this, "Permission Denied", Toast.LENGTH_LONG).show();
                        // Leaves the screen when storage access is refused, because downloads on
                        // API 23 to 28 would have nowhere to write.
                        onBackPressed();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userlist);
        getSessionData();

        // Chooses which log endpoint callApi posts to.
        isDesk=getIntent().getBooleanExtra("isDesk",false);

        // The runtime check only runs on API 23 through 28. Below 23 the permission comes with
        // installation, and from 29 it is not needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < 29) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(200);
            }
        }

        // getInt returns 0 for a missing key, so quiz_id and is_view default to 0. Only is_view
        // equal to 1 skips the log call.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            file_path = extras.getString("file_path");
            quiz_title = extras.getString("quiz_title");
            quiz_id = extras.getInt("quiz_id");
            is_view = extras.getInt("is_view");
            Log.d("filesPath",""+file_path);
        }

        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        lst = (ListView) findViewById(R.id.lst);
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Needs lst and file_path set first. setSupport comes after because it reads quiz_title
        // for the toolbar text.
        getQuizById();
        setSupport();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, handled or not.
        return true;
    }

    private void setSupport() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        TextView txt = (TextView) toolbar.findViewById(R.id.txt);
        boolean tablet_size = getResources().getBoolean(R.bool.isTablet);
        txt.setVisibility(View.VISIBLE);
        // On tablets the title size is set in raw pixels from a dimension resource. The text is
        // the same on both branches.
        if (tablet_size) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            txt.setText(quiz_title);
        } else {
            txt.setText(quiz_title);
        }
        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Builds fileList from file_path and picks the adapter.
     */
    private void getQuizById() {

        // Example: "docs/a.pdf, img/b.png" gives the names "a.pdf" and "b.png", and the paths
        // "docs/a.pdf" and "img/b.png" after trimming. An empty entry such as the middle of ",,"
        // is skipped.
        String[] file_paths = file_path.split(",");
        for (int i = 0; i < file_paths.length; i++) {
            if (file_paths[i] != null && !file_paths[i].equalsIgnoreCase("")) {
                String name = file_paths[i].substring(file_paths[i].lastIndexOf('/') + 1);
                fileToDo file = new fileToDo(name, file_paths[i].trim());
                fileList.add(file);
            }
        }

        // With no usable entry, the list shows a single plain "No file found" row instead of file
        // rows.
        if (fileList.size() > 0) {
            fileAdapter adapter = new fileAdapter(this, fileList);
            lst.setAdapter(adapter);
        } else {
            List<String> list = new ArrayList<>();
            list.add("No file found");
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
            lst.setAdapter(adapter);
        }
    }


    /**
     * Adapter over fileList that draws one row per file, with an icon chosen by extension and an
     * options popup.
     */
    class fileAdapter extends ArrayAdapter<fileToDo> implements View.OnClickListener {

        private final Activity context;
        ArrayList<fileToDo> file;

        public fileAdapter(Activity context, ArrayList<fileToDo> file) {

            super(context, R.layout.file_item, file);
            this.context = context;
            this.file = file;
        }


        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            // A new row is inflated on every call and the recycled view is not reused.
            view = inflater.inflate(R.layout.file_item, null, true);

            TextView textViewName = (TextView) view.findViewById(R.id.filename);
            TextView textViewSize = (TextView) view.findViewById(R.id.size);
            ImageView imgView = (ImageView) view.findViewById(R.id.fileImg);
            LinearLayout cellLayout = (LinearLayout) view.findViewById(R.id.card);
            // Odd positions (1, 3, 5…) get a light grey background, striping the list.
            if(position%2!=0)
                cellLayout.setBackgroundColor(Color.parseColor("#FFF8F8F8"));

            // The extension is the text after the last dot in the path, so "docs/report.PDF" gives
            // "PDF", which matches the pdf icon case-insensitively. A path with no dot yields the
            // whole path, which falls through to the default icon.
            String extensionFile = file.get(position).getPath().substring(file.get(position).getPath().lastIndexOf(".") + 1).trim();
            Log.d("extFile", extensionFile + "space");
            Log.d("extFile", extensionFile.trim() + "Wspace");
            if (extensionFile.equalsIgnoreCase("pdf")) {
                imgView.setImageResource(R.drawable.pdf);
            } else if (extensionFile.equalsIgnoreCase("jpg")) {
                imgView.setImageResource(R.drawable.jpg);
            } else if (extensionFile.equalsIgnoreCase("png")) {
                imgView.setImageResource(R.drawable.png);
            } else if (extensionFile.equalsIgnoreCase("xls")) {
                imgView.setImageResource(R.drawable.xls);
            } else if (extensionFile.equalsIgnoreCase("txt")) {
                imgView.setImageResource(R.drawable.txt);
            } else if (extensionFile.equalsIgnoreCase("doc")) {
                imgView.setImageResource(R.drawable.doc);
            } else if (extensionFile.equalsIgnoreCase("ppt")) {
                imgView.setImageResource(R.drawable.ppt);
            } else if (extensionFile.equalsIgnoreCase("csv")) {
                imgView.setImageResource(R.drawable.csv);
            } else
                imgView.setImageResource(R.drawable.d_division);

            final ImageView iv_opt = (ImageView) view.findViewById(R.id.textViewOptions);
            iv_opt.setOnClickListener(v->{
                    PopupMenu popup = new PopupMenu(context, iv_opt);
                    popup.inflate(R.menu.file_menu);
                    // The server URL is built only to take its last segment as the local file
                    // name. The file name comes out the same as show_or_download's.
                    String url = NativeCall.getFileURL2() + file.get(position).getPath();
                    String name = url.substring(url.lastIndexOf('/') + 1);
                    try {
                        File folder_path = getExternalFilesDir(FOLDER_PATH);
                        if (!folder_path.exists())
                            folder_path.mkdirs();
                        File f = new File(folder_path, name);
                        // A file already in the folder shows the second menu item, and a missing
                        // file shows the first. The third item is always hidden. Both actions call
                        // show_or_download, which again chooses between opening and downloading by
                        // whether the file exists.
                        if (f.exists()) {
                            popup.getMenu().getItem(0).setVisible(false);
                            popup.getMenu().getItem(1).setVisible(true);
                            popup.getMenu().getItem(2).setVisible(false);
                        } else {
                            popup.getMenu().getItem(0).setVisible(true);
                            popup.getMenu().getItem(1).setVisible(false);
                            popup.getMenu().getItem(2).setVisible(false);
                        }
                    } catch (Exception r) {

                    }

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.menu1:
                                    show_or_download(file.get(position).getPath());
                                    break;
                                case R.id.menu2:
                                    show_or_download(file.get(position).getPath());
                                    break;
                            }
                            // Returning false reports the click as not consumed.
                            return false;
                        }
                    });
                    popup.show();
                }
            );

            // The download label is hidden, but it still carries its position tag and click
            // listener, which the adapter's onClick uses.
            TextView textViewDownload = (TextView) view.findViewById(R.id.download);
            textViewDownload.setTag(position);
            textViewDownload.setOnClickListener(this);
            textViewDownload.setVisibility(View.GONE);

            textViewName.setText(file.get(position).getName());
            return view;
        }

        @Override
        public void onClick(View v) {
            // The tag set in getView is the row position, boxed as an Integer, so toString and
            // parseInt give it back.
            final int position = Integer.parseInt(v.getTag().toString());
            show_or_download(file.get(position).getPath());
        }
    }

    /**
     * Opens the file if it is already stored locally, and otherwise asks for confirmation and
     * queues a download. The local name is the path's last segment, in the same folder that
     * openFileInputLocal reads.
     */
    private void show_or_download(String show_path_download) {
        Log.d("pathfilecheck", show_path_download);
        String fileNamePath = show_path_download;
        String fileName = fileNamePath.substring(fileNamePath.lastIndexOf('/') + 1);
        File folder_path = getExternalFilesDir(FOLDER_PATH);
        if (!folder_path.exists())
            folder_path.mkdirs();
        try {
            File f = new File(folder_path, fileName);
            if (f.exists()) {
                // is_view 1 opens at once. Any other value first needs network access to log the
                // view, and the file is opened from OnTaskComplete.
                if (is_view == 1) {
                    openFileInputLocal(show_path_download);
                }else{


                    if(ConnectionDetector.checkNetworkStatus(FileDownLoadQuiz.this)) {
                        // Saved so that OnTaskComplete knows which file to open when the log
                        // request returns.
                        show_or_down_path=show_path_download;
                        callApi();
                    }else {
                        Toast.makeText(FileDownLoadQuiz.this,"Please connect your internet",Toast.LENGTH_SHORT).show();
                    }

                }

            } else {
                if(ConnectionDetector.checkNetworkStatus(FileDownLoadQuiz.this)){
                    // The given path is used as the download URI as-is.
                    Uri uri = Uri.parse(show_path_download);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    // Saves to the same folder and name that the exists check above uses, so the
                    // next tap on this file opens it instead of downloading it again.
                    request.setDestinationInExternalFilesDir(this, FOLDER_PATH, "" + fileName);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(FileDownLoadQuiz.this);
                    dialog.setTitle("Downloading file");
                    dialog.setMessage("You can see progress in notification bar. Once Downloaded file will be available.");
                    dialog.setCancelable(false);
                    dialog.setNegativeButton("CANCEL", (di, i) -> {
                        di.cancel();
                    });
                    dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int i) {

                            di.cancel();
                            try {

                                // The download is queued only when OK is pressed. Only one
                                // reference is kept in preferences, so a second download started
                                // before the first finishes overwrites the stored id.
                                long reference = downloadManager.enqueue(request);
                                Log.d("reference id", "" + reference);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("DownLoading", "" + fileName);
                                editor.putString("referenceDM", "" + reference);
                                editor.commit();

                            } catch (IllegalArgumentException e) {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(FileDownLoadQuiz.this);
                                dialog.setTitle("Error " + e.toString());
                                dialog.setMessage("It seems your download manager is turned off. Please go to the Settings->Application Manager for turning on your download manager. ");
                                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();

                                    }
                                });
                                dialog.show();
                            }
                        }
                    });
                    AlertDialog queryalert = dialog.create();
                    queryalert.show();
                }else{
                    Toast.makeText(FileDownLoadQuiz.this,"Please connect your internet to continue to download file",Toast.LENGTH_SHORT).show();
                }

            }
        } catch (OutOfMemoryError oe) {

        }

    }

    /**
     * Written by show_or_download just before callApi. Read once the log request completes.
     */
    String show_or_down_path;
    @Override
    public void OnTaskComplete(String response, int response_code) {
       // Opens the stored file whatever the response text or code, so the file opens even if
       // logging fails.
       if(show_or_down_path!=null) {
           openFileInputLocal(show_or_down_path);
       }
    }


    /**
     * Builds an ACTION_VIEW intent for the local copy of the file and starts a viewer. A failure
     * shows an alert or is only logged.
     */
    private void openFileInputLocal(String show_path_download) {
        try {
            String fileName = show_path_download.substring(show_path_download.lastIndexOf('/') + 1);
            File folder_path = getExternalFilesDir(FOLDER_PATH);
            if (!folder_path.exists())
                folder_path.mkdirs();
            File file = new File(folder_path, fileName);
            MimeTypeMap map = MimeTypeMap.getSingleton();
            // The extension is the part after the last dot. "notes.v2.pdf" gives "pdf", and a name
            // with no dot gives the whole name.
            String[] splitIns = fileName.split("\\.");
            String extension = splitIns[splitIns.length - 1];
            String type = map.getMimeTypeFromExtension(extension);
            Intent i = new Intent();
            i.setAction(android.content.Intent.ACTION_VIEW);
            // The grant flags let the receiving app read the content URI that FileProvider
            // produces.
            i.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uriPath;
            // Above API 23 a content URI from FileProvider is used, with authority package name +
            // ".fileprovider". Older versions pass a raw file URI.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                uriPath = FileProvider.getUriForFile(FileDownLoadQuiz.this, getApplicationContext().getPackageName() + ".fileprovider", file);
            } else {
                uriPath = Uri.fromFile(file);

            }
            Log.d("pathfilecheckExisit", "" + uriPath);

            if(type!=null) {
                Log.d("isMIMAvailable", "yes");
                i.setDataAndType(uriPath, type);
                startActivityForResult(i, 10);
            }else{
                Log.d("isMIMAvailable", "no");
                // When the platform map has no type, a helper lookup is tried. Its "0" result
                // means no type is known, and an alert is shown instead of an intent.
                String type2 = DataBaseHelper.getCuztomeMIMEType(extension);
                if(type2.equalsIgnoreCase("0")){
                    DataBaseHelper.open_alert_dialog(this, "Open file!", "Unable to find application to perform this action.");
                }else {
                    i.setDataAndType(uriPath, type2);

                        startActivityForResult(i, 10);

                }
            }
        } catch (ActivityNotFoundException e) {
            DataBaseHelper.open_alert_dialog(this, "Open file", "Unable to find application to perform this action.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void callApi() {
        // isDesk selects the "saveQuizLogDOC" endpoint instead of "saveQuizLog". Both take the
        // same four parameters.
        String baseurl = LoginActivity.BaseUrl + "hrms/saveQuizLog/format/json";
        if(isDesk){
            baseurl = LoginActivity.BaseUrl + "hrms/saveQuizLogDOC/format/json";
        }
        List<BasicNameValuePair> basicNameValuePairs = new ArrayList<>();
        basicNameValuePairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        basicNameValuePairs.add(new BasicNameValuePair("emp_id", emp_id));
        basicNameValuePairs.add(new BasicNameValuePair("dbname", dbname));
        basicNameValuePairs.add(new BasicNameValuePair("quiz_id", "" + quiz_id));
        // This activity is both the context and the callback, so the result arrives in
        // OnTaskComplete. The handle is kept so onDestroy can cancel it.
        asyncCalls = new AsyncCalls(basicNameValuePairs, baseurl, this, this, ResponseCodes.GETTRAININGQUIZ);
        // The thread pool executor lets the request run in parallel with other AsyncTasks. The
        // plain execute branch only applies below API 11.
        if (Build.VERSION.SDK_INT >= 11)
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            asyncCalls.execute();
    }

    /**
     * Loads the session values sent with the log call. A missing dbname stays null, and a missing
     * empID becomes an empty string.
     */
    private void getSessionData() {
        SharedPreferences pref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        dbname = pref.getString("dbname", null);
        emp_id = pref.getString("empID", "");
    }


    private void queryDownloadStatus() {
        Exception e;
        try {
            SharedPreferences pref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            DownloadManager.Query q = new DownloadManager.Query();
            // With no stored reference this parses "0" and queries id 0. After a success or
            // failure the key is removed, so later broadcasts fall back to 0 again.
            long reference_id = Long.parseLong(pref.getString("referenceDM", "0"));
            q.setFilterById(reference_id);
            Cursor c = downloadManager.query(q);
            // An empty cursor, meaning no matching download, ends the method silently.
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    // Paused, pending and running all fall through to the same "running" toast
                    // without clearing the stored reference.
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_RUNNING:
                        Toast.makeText(FileDownLoadQuiz.this, "running", Toast.LENGTH_SHORT).show();
                        return;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        try {
                            // Clears both stored keys so a finished download is not reported
                            // again. Each removal is committed on its own.
                            pref.edit().remove("DownLoading").commit();
                            pref.edit().remove("referenceDM").commit();
                            Toast.makeText(FileDownLoadQuiz.this, "File Downloaded successfuly", Toast.LENGTH_LONG).show();
                            return;
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            return;
                        }
                    // A failed download clears the same keys as a success, so the file can be
                    // queued again from the menu.
                    case DownloadManager.STATUS_FAILED:
                        try {
                            pref.edit().remove("DownLoading").commit();
                            pref.edit().remove("referenceDM").commit();
                            Toast.makeText(FileDownLoadQuiz.this, "File DownLoad field", Toast.LENGTH_LONG).show();
                            return;
                        } catch (Exception e22) {
                            e22.printStackTrace();
                            return;
                        }
                    default:
                        return;

                }
            }
        } catch (Exception e3) {
            e = e3;
            e.printStackTrace();
        }
    }

}
