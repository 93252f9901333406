/*
 * Lists the files attached to a quiz and lets the user download each one into the app's external
 * files folder or open a copy already stored there. onCreate loads the session values, then reads
 * the quiz id, a comma-separated list of file paths and the title from the extras, and fills the
 * ListView through getQuizById. A row's options menu or download view leads to show_or_download.
 * That method either queues a DownloadManager request or opens the local file; when is_view is not
 * 1, it first calls the quiz log API and opens the file from OnTaskComplete using
 * show_or_down_path. checkPermission requests storage permissions on API 23 to 28.
 */
package com.lanlelin;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.PermissionUtils;
import com.zenlavex.R;
import com.utils.ResponseCodes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FileDownLoadQuiz extends AppCompatActivity implements ApiCallInterface {

    /**
     * Entries parsed from the filePath extra; the row adapter is built over this same list.
     */
    ArrayList<fileToDo> fileList = new ArrayList<>();
    ListView lst;
    AsyncCalls asyncCalls;
    /**
     * emp_id and dbname come from saved preferences, while quiz_id, quiz_title and file_path come
     * from the intent. show_or_down_path remembers which file to open once the log call returns.
     */
    String quiz_id, emp_id, dbname, quiz_title, file_path,show_or_down_path;
    private DownloadManager dm;
    /**
     * Local folder shared by downloading and opening, resolved again on each use.
     */
    File dir = null;
    /**
     * Defaults to 1, which opens an already downloaded file straight away; any other value from
     * the extras sends the quiz log request before opening.
     */
    int is_view = 1;
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userlist);
        getSessionData();
        // Asked on entry so the prompt appears first; file actions check again before they run.
        checkPermission(ResponseCodes.PER_ALL);

        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            quiz_id = extra.getString("quiz_id");
            file_path = extra.getString("filePath");
            quiz_title = extra.getString("quiz_title");
            if(extra.containsKey("is_view"))
            {
                is_view = extra.getInt("is_view");
            }
        }

        dm = (DownloadManager) getSystemService(getApplicationContext().DOWNLOAD_SERVICE);

        lst = findViewById(R.id.lst);
        //assign sharedprefrence defined in function on creattion of page
        sp =getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // Must run after lst and file_path are set, because it fills lst from file_path.
        getQuizById(quiz_id);
        setSupport();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The Up arrow behaves like the back key.
                this.onBackPressed();
                return true;
            default:
                return true;
        }
    }

    private void setSupport() {

        Toolbar toolBar = findViewById(R.id.toolbar);
        toolBar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolBar);
        TextView textView = toolBar.findViewById(R.id.txt);
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        textView.setVisibility(View.VISIBLE);
        // On tablets the heading text size is set in pixels from the pop_up_header_text_size
        // dimension.
        if (isTablet)
        {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            textView.setText(quiz_title);
        }
        else {
            textView.setText(quiz_title);
        }

        // Clearing the activity title keeps the default title from showing beside the custom
        // TextView.
        setTitle("");

        ActionBar ac = getSupportActionBar();
        ac.setDisplayShowCustomEnabled(true);
        ac.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Splits file_path on commas and skips empty entries. For "docs/a.pdf,,img/b.jpg" the list
     * gets name a.pdf with path docs/a.pdf and name b.jpg with path img/b.jpg. The stored path is
     * trimmed, but the display name is cut from the untrimmed entry.
     */
    private void getQuizById(String quiz_id) {
        String[] spPath = file_path.split(",");
        for(int i = 0; i < spPath.length ; i++)
        {
            if (spPath[i] != null && !spPath[i].equalsIgnoreCase("")) {
                String fileName = spPath[i].substring(spPath[i].lastIndexOf('/') + 1);
                fileToDo file = new fileToDo(fileName, spPath[i].trim());
                fileList.add(file);
            }
        }
        // With no entries, a one-line plain adapter shows "No file found" instead, so no file rows
        // can be clicked.
        if(fileList.size()>0) {
            fileAdapter adpter = new fileAdapter(FileDownLoadQuiz.this, fileList);
            lst.setAdapter(adpter);
        }
        else
        {
            List<String> your_array_list = new ArrayList<String>();
            your_array_list.add("No file found");

            ArrayAdapter<String> arrayAdapter =
                    new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, your_array_list);
            lst.setAdapter(arrayAdapter);
        }
    }

    /**
     * The result and id are not inspected; finishing the call just opens the file noted in
     * show_or_down_path, which is set only in the is_view branch of show_or_download.
     */
    @Override
    public void OnTaskComplete(String result, int id) {
        if(show_or_down_path!=null)
            openFileInputLocal(show_or_down_path);
    }

    /**
     * Only the name after the last slash decides the local file, so two URLs ending in the same
     * name share one local copy.
     */
    private void show_or_download(String newpath) {
        Log.d("newpath",newpath);
        // Check for the permissions on sdk 23 to 28
        if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 29 && (ActivityCompat.checkSelfPermission(FileDownLoadQuiz.this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(FileDownLoadQuiz.this, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            // On API 23 to 28 this returns early only when neither read nor write storage is
            // granted; the request is sent again and the user must repeat the action.
            checkPermission(ResponseCodes.PER_ALL);
            return;
        }
        final String wholePath = newpath;
        final String fileName = newpath.substring(newpath.lastIndexOf('/') + 1);
        // The folder is created on demand so the existence check and the download destination
        // refer to the same place.
        dir = getExternalFilesDir("/CuztomiseImages/myImages/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {

            File file = new File(dir, fileName);
            // An existing local copy is opened, or logged and then opened; otherwise a download is
            // offered.
            if (file.exists()) {

                try {
                    if (is_view == 1) {
                        openFileInputLocal(newpath);//for opening file from local
                    }
                    else
                    {
                        if(ConnectionDetector.checkNetworkStatus(FileDownLoadQuiz.this))
                        {
                            // Stored before the call so OnTaskComplete knows which file to open
                            // when the response arrives.
                            show_or_down_path=newpath;
                            callApi();
                        }
                        else {
                            Toast.makeText(this, "Please connect your internet", Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (ActivityNotFoundException e) {
                    DataBaseHelper.open_alert_dialog(FileDownLoadQuiz.this, "Open file",
                            "Unable to find application to perform this action.");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Downloading needs a network; without one only a toast is shown.
                if (ConnectionDetector.checkNetworkStatus(FileDownLoadQuiz.this)) {
                    Uri url = Uri.parse(wholePath);
                    final DownloadManager.Request request = new DownloadManager.Request(url);
                    // Same folder as dir above, the app's own external files.
                    request.setDestinationInExternalFilesDir(FileDownLoadQuiz.this,
                            "/CuztomiseImages/myImages/", fileName + "");

                    // confirm dialogue box
                    AlertDialog.Builder alert = new AlertDialog.Builder(FileDownLoadQuiz.this);
                    // The request is built now but enqueued only when the user taps Ok in this
                    // dialog.
                    alert.setTitle("Downloading file");
                    alert.setMessage("You can see progress in notification bar. Once Downloaded file will be available.");

                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();

                            Long reference;
                            try {
                                // Enqueue this request with the
                                // Download Manager
                                reference = dm.enqueue(request);

                                Log.d("reference id", "" + reference);

                                // The file name and DownloadManager id are saved under DownLoading
                                // and referenceDM in MyPrefs. commit writes synchronously, and
                                // each new download overwrites the previous pair.
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("DownLoading", "" + fileName);
                                editor.putString("referenceDM","" + reference);
                                editor.commit();

                            } catch (IllegalArgumentException e) {
                                // enqueue throws IllegalArgumentException in this case, which is
                                // reported to the user as a disabled download manager.
                                AlertDialog.Builder alert = new AlertDialog.Builder(FileDownLoadQuiz.this);
                                alert.setTitle("Error " + e.toString());
                                alert.setMessage("It seems your download manager is turned off. Please go to the Settings->Application Manager for turning on your download manager. ");
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.cancel();
                                    }
                                });
                                alert.show();
                            }

                        }
                    });
                    alert.show();
                } else {
                    Toast.makeText(this, "Please connect your internet to continue to download file", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Returns true when file actions may go ahead. API 29 and above returns true without checking.
     * On API 23 to 28, if any of read storage, write storage or camera is missing, all three are
     * requested with id as the request code and false is returned so the caller stops. Below 23 it
     * returns true.
     */
    private boolean checkPermission(int id) {
        if (Build.VERSION.SDK_INT >= 29) {
            //scoped storage case here
            return true;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            String[] PERMISSIONS = {
                    READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
            };
            if (!PermissionUtils.hasPermissions(this, PERMISSIONS)) {
                requestPermissions(PERMISSIONS, id);
                return false;
            }
        }
        return true;
    }

    /**
     * The first denied permission whose rationale flag is false, as after the user chose not to be
     * asked again, opens the app settings page and returns without the alert. Otherwise any denial
     * shows one alert after the loop.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        boolean dontPermissionGranted = false;
        Log.d("onRequest", "" + grantResults);
        // An empty result array, as when the request is interrupted, does nothing.
        if (grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++)
            {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED )
                {
                    dontPermissionGranted = true;
                    /*
                     * Below check is used for Check whether the permission was denied before
                     */
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(FileDownLoadQuiz.this, permissions[i])) {
                        PermissionUtils.openApplicationSettingsPage(this);
                        return;
                    }
                }
            }
            if(dontPermissionGranted){
                DataBaseHelper.open_alert_dialog(this, "Permissions Denied", "Please grant requested permissions in order to use all features.");
            }
        }
    }

    private void openFileInputLocal(String newPath) {
        try {
            String fileName = newPath.substring(newPath.lastIndexOf('/') + 1);
            dir = getExternalFilesDir("/CuztomiseImages/myImages/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            // The extension is the part after the last dot: "notes.v2.pdf" gives "pdf". A name
            // without dots yields the whole name as the extension.
            String[] spiltFileName = fileName.split("\\.");
            String extension = spiltFileName[spiltFileName.length - 1];
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The grant flags let the chosen viewer app read the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri fileUri;
            // Above API 23 a FileProvider content URI is used, and its authority, the package name
            // plus ".fileprovider", must match a provider declared in the manifest. Older versions
            // pass a plain file URI.
            if (Build.VERSION.SDK_INT > 23) {
                fileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", file);
                Log.d("pathfilecheckExisit", "if" + fileUri);
            } else {
                fileUri = Uri.fromFile(file);
                Log.d("pathfilecheckExisit", "else" + fileUri);
            }
            if (mime != null) {
                Log.d("isMIMAvailable", "yes");
                intent.setDataAndType(fileUri, mime);
                startActivityForResult(intent, 10);

            } else {
                Log.d("isMIMAvailable", "no");
                // Fallback mapping for extensions missing from the platform table; a result of "0"
                // means no type is known, and an alert replaces the launch.
                String mim = DataBaseHelper.getCuztomeMIMEType(extension);
                if (mim.equalsIgnoreCase("0")) {
                    DataBaseHelper.open_alert_dialog(FileDownLoadQuiz.this, "Open file!", "Unable to find application to perform this action.");
                } else {
                    intent.setDataAndType(fileUri, mim);
                    startActivityForResult(intent, 10);
                }
            }
        } catch (ActivityNotFoundException e) {
            DataBaseHelper.open_alert_dialog(FileDownLoadQuiz.this, "Open file", "Unable to find application to perform this action.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Row adapter over fileList; each row shows the name, an icon chosen by extension and an
     * options button whose menu leads to show_or_download.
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
        public View getView(final int position, View view, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            View rowView;
            // Each call inflates a fresh row and ignores the recycled view, so no row carries
            // state from another position.
            rowView = inflater.inflate(R.layout.file_item, null, true);
            TextView name = rowView.findViewById(R.id.filename);
            TextView size = rowView.findViewById(R.id.size);
            final ImageView imageView = rowView.findViewById(R.id.fileImg);
            LinearLayout card = rowView.findViewById(R.id.card);

            // Odd positions 1, 3, 5 and so on get a light gray background, striping the list.
            if (position % 2 != 0) {
                card.setBackgroundColor(Color.parseColor("#FFF8F8F8"));
            }
            // The extension is the text after the last dot, trimmed: "files/Report.PDF" gives
            // "PDF", which matches the pdf icon case-insensitively. Unlisted types such as docx
            // get the d_division icon.
            String ext = file.get(position).getPath().substring(file.get(position).getPath().lastIndexOf(".") + 1).trim();
            Log.d("extFile",ext+"space");
            Log.d("extFile",ext.trim()+"Wspace");
            if (ext.equalsIgnoreCase("pdf")) {
                imageView.setImageResource(R.drawable.pdf);
            } else if (ext.equalsIgnoreCase("jpg")) {
                imageView.setImageResource(R.drawable.jpg);
            } else if (ext.equalsIgnoreCase("png")) {
                imageView.setImageResource(R.drawable.png);
            } else if (ext.equalsIgnoreCase("xls")) {
                imageView.setImageResource(R.drawable.xls);
            } else if (ext.equalsIgnoreCase("txt")) {
                imageView.setImageResource(R.drawable.txt);
            } else if (ext.equalsIgnoreCase("doc")) {
                imageView.setImageResource(R.drawable.doc);
            } else if (ext.equalsIgnoreCase("ppt")) {
                imageView.setImageResource(R.drawable.ppt);
            } else if (ext.equalsIgnoreCase("csv")) {
                imageView.setImageResource(R.drawable.csv);
            } else
                imageView.setImageResource(R.drawable.d_division);

            final ImageView buttonViewOption = rowView.findViewById(R.id.textViewOptions);

            buttonViewOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When permissions are missing the request is sent and no menu is shown; the
                    // user taps again after granting.
                    if (!(checkPermission(ResponseCodes.PER_ALL)))
                        return;
                    //creating a popup menu
                    final PopupMenu popup = new PopupMenu(context, buttonViewOption);
                    //inflating menu from xml resource
                    popup.inflate(R.menu.file_menu);
                    // The full URL is used here only to get the file name for the local existence
                    // check.
                    String whole_file_path = FileDownload_fragment.fileurl + file.get(position).getPath();
                    final String fileName = whole_file_path.substring(whole_file_path.lastIndexOf('/') + 1);
                    try
                    {
                        File dir = context.getExternalFilesDir("/CuztomiseImages/myImages/");
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        File file = new File(dir, fileName);
                        // Menu item 0 shows only when there is no local copy, and item 1 only when
                        // there is one; item 2 is always hidden. If the lookup throws, the menu
                        // keeps the visibility it was inflated with.
                        if (file.exists()) {
                            popup.getMenu().getItem(0).setVisible(false);
                            popup.getMenu().getItem(1).setVisible(true);
                            popup.getMenu().getItem(2).setVisible(false);
                        } else {
                            popup.getMenu().getItem(0).setVisible(true);
                            popup.getMenu().getItem(1).setVisible(false);
                            popup.getMenu().getItem(2).setVisible(false);
                        }
                    }
                    catch (Exception e)
                    {

                    }
                    //adding click listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            // Both items run show_or_download with the row's path, which itself
                            // chooses between downloading and opening. Returning false leaves the
                            // click unconsumed.
                            switch (item.getItemId()) {
                                case R.id.menu1:
                                    show_or_download(file.get(position).getPath());
                                    break;

                                case R.id.menu2:
                                    show_or_download(file.get(position).getPath());

                                    break;

                            }
                            return false;
                        }
                    });
                    //displaying the popup
                    popup.show();

                }
            });

            // The download label is tagged with its position for onClick but set to GONE, so it
            // takes no taps.
            final TextView dw = rowView.findViewById(R.id.download);
            dw.setTag(position);
            dw.setOnClickListener(this);
            dw.setVisibility(View.GONE);
            name.setText(file.get(position).getName());

            return rowView;
        }

        @Override
        public void onClick(View v) {
            // The tag holds the row position set in getView, parsed back through its string form.
            final int pos = Integer.parseInt(v.getTag().toString());
            show_or_download(file.get(pos).getPath());
        }
    }

    /**
     * Sends key, emp_id, dbname and quiz_id to the saveQuizLog endpoint under
     * LoginActivity.BaseUrl with response code GETTRAININGQUIZ. This activity is passed as the
     * ApiCallInterface whose OnTaskComplete opens the noted file.
     */
    private void callApi() {
        String url = LoginActivity.BaseUrl + "hrms/saveQuizLog/format/json";
        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
        urlParameters.add(new BasicNameValuePair("key","YOUR_API_KEY"));
        urlParameters.add(new BasicNameValuePair("emp_id",emp_id));
        urlParameters.add(new BasicNameValuePair("dbname",dbname));
        urlParameters.add(new BasicNameValuePair("quiz_id",quiz_id+""));
        Log.d("dataInserted",urlParameters.toString());

        asyncCalls = new AsyncCalls(urlParameters,url,this,FileDownLoadQuiz.this
                ,ResponseCodes.GETTRAININGQUIZ);
        // On API 11 and above, the thread pool executor lets this call run alongside other
        // AsyncTasks instead of waiting in the serial queue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            asyncCalls.execute();
    }

    //***********SESSION DATA RETRIEVING METHOD WITH HELP OF SHARED PREFERENCE*************************//
    private void getSessionData() {
        // dbname defaults to null and emp_id to an empty string when no session is stored; both go
        // unchanged into callApi.
        SharedPreferences sp = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        dbname = sp.getString("dbname", null);
        emp_id = sp.getString("empID", "");
    }

    @Override
    public void onDestroy() {

        Log.d("onDestroy", "CreateTour");

        // Cancels any log call still running when the activity goes away, before super.onDestroy
        // runs.
        if (asyncCalls != null) {
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }

        super.onDestroy();
    }
}
