/*
 * Lists the files available to the signed-in user and lets each one be opened, downloaded or
 * shared from one folder in the app's external files directory. When online, onCreateView posts
 * the prefs' dbname and userId to the server through AsyncCalls, and OnTaskComplete turns the JSON
 * reply into fileToDo rows. When offline, the rows come from whatever is already in the local
 * folder. fileAdapter builds each row and its popup menu, and those menu items lead to
 * show_or_download or sendEmail. A pending download is tracked through the "DownLoading" and
 * "referenceDM" preferences, which the completion receiver registered in onResume reads and then
 * clears.
 */
package com.lanlelin;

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
import android.provider.MediaStore;
import android.util.Log;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.NativeCall;
import com.zenlavex.PermissionUtils;
import com.zenlavex.R;
import com.utils.ResponseCodes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FileDownload_fragment extends Fragment implements ApiCallInterface {

    SharedPreferences sp;
    ListView lst;
    TextView download;
    String ID, Db_Name;
	AsyncCalls asyncCalls;
    /**
     * Prefix joined to each row's server path to form the URL that is downloaded; the text after
     * its last '/' also names the local copy.
     */
    public static String fileurl=NativeCall.getFileURL2();
    /**
     * Shared row list: replaced by OnTaskComplete or show_files_form_local, and reused by onResume
     * and queryDownloadStatus whenever they rebuild the adapter.
     */
    ArrayList<fileToDo> filetodos=new ArrayList<fileToDo>();
    View spView;
    /**
     * DownloadManager used both to enqueue downloads and to query their status by the stored
     * reference id.
     */
    private DownloadManager dm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.userlist, container, false);
        spView = rootView;
        lst = (ListView) rootView.findViewById(R.id.lst);
        // The result is ignored here; on Android 6 to 9 this only starts the permission request,
        // and the methods that touch files check again before they act.
        checkPermission(ResponseCodes.PER_ALL);
        dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        // Holds the user and database ids sent to the server, plus the pending-download keys
        // written by show_or_download.
        sp = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        ID = sp.getString("userId", null);
        Db_Name = sp.getString("dbname", null);

        if (ConnectionDetector.checkNetworkStatus(getActivity())) {

            String BaseURL = LoginActivity.BaseUrl+"file/fetchFileFolder/format/json";
            List<NameValuePair> kvPairs_list = new ArrayList<NameValuePair>();
            kvPairs_list.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
            kvPairs_list.add(new BasicNameValuePair("dbname", Db_Name));
            kvPairs_list.add(new BasicNameValuePair("userId", ID));

            // The reply arrives asynchronously in OnTaskComplete, tagged with this request code.
            asyncCalls = new AsyncCalls(kvPairs_list, BaseURL, getActivity(), FileDownload_fragment.this, ResponseCodes.FETCH_FILES);
            // executeOnExecutor runs the task on the shared thread pool rather than the serial
            // default executor used from API 11 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            else
                asyncCalls.execute(new String[0]);
        } else {
            // Offline fallback: lists only files already saved to the local folder.
            show_files_form_local();
        }

        return spView;
    }

    private void show_files_form_local() {
        // Returns early while a permission request is pending, which leaves the list as it was.
        if (!checkPermission(ResponseCodes.PER_ALL))
            return;

        filetodos = new ArrayList<fileToDo>();
        File mRoot = null;
        // Same folder that show_or_download downloads into, so every file saved there appears in
        // this listing.
        mRoot = getActivity().getExternalFilesDir("/CuztomiseImages/myImages/");
        if (!mRoot.exists()) {
            mRoot.mkdirs();
        }
        File[] myImage = mRoot.listFiles();

        try {
            // An empty folder yields a single placeholder row of plain text instead of fileAdapter
            // rows.
            if (myImage.length == 0) {
                Toast.makeText(getActivity(), "No files found", Toast.LENGTH_SHORT).show();
                List<String> list = new ArrayList<String>();
                list.add("No file found");
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_list_item_1, list);
                lst.setAdapter(adapter);
            } else {
                for (int i = 0; i < myImage.length; i++) {
                    String filenamewithpath = myImage[i].getName();
                    // Stores the absolute local path as the row path. fileAdapter later takes the
                    // text after the last '/', so local rows still resolve to the right file name.
                    String path = mRoot.getAbsolutePath() + "/" + filenamewithpath;
                    String filename = filenamewithpath;
                    fileToDo ftd = new fileToDo(filename, path);
                    filetodos.add(ftd);

                }
                // This else branch only runs for a non-empty folder, which always adds at least
                // one row.
                if (filetodos.size() > 0) {
                    fileAdapter userAdapter = new fileAdapter(getActivity(), filetodos);
                    lst.setAdapter(userAdapter);
                } else {
                    Toast.makeText(getActivity(), "No files found", Toast.LENGTH_SHORT).show();
                    List<String> list = new ArrayList<String>();
                    list.add("No file found");
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                            android.R.layout.simple_list_item_1, list);
                    lst.setAdapter(adapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }
    @Override
    public void OnTaskComplete(String result, int mServiceCode) {

        // Only this service code is handled; a result from any other request is ignored.
        if (mServiceCode == 28) {
            try {
                JSONObject json = new JSONObject(result);
                // numResults is read as a string, and only the exact text "0" selects the
                // placeholder row.
                String Response = json.getString("numResults");
                Log.d("filesres", result);
                if (Response.equals("0")) {
                    List<String> list = new ArrayList<String>();
                    list.add("No file found");
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                            android.R.layout.simple_list_item_1, list);
                    lst.setAdapter(adapter);
                } else {
                    JSONArray json_array1 = json.getJSONArray("results");
                    filetodos = new ArrayList<fileToDo>();
                    for (int i = 0; i < json_array1.length(); i++) {
                        JSONObject json_result2 = json_array1.getJSONObject(i);
                        // Clears any stored download reference id, once per result row, before the
                        // rows are rebuilt.
                        sp.edit().remove("referenceDM").commit();

                        String fileName = json_result2.getString("name");
                        String path = json_result2.getString("path");
                        fileToDo ftd = new fileToDo(fileName, path);
                        // Rows are added to the new list made above, so a second callback
                        // replaces the files instead of adding them again.
                        filetodos.add(ftd);
                    }
                    // A non-zero numResults with an empty results array leaves the current adapter
                    // in place.
                    if (filetodos.size() > 0) {
                        fileAdapter userAdapter = new fileAdapter(getActivity(), filetodos);
                        lst.setAdapter(userAdapter);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
    /**
     * Builds one row per fileToDo: a type icon, the name, the local size when a copy exists, and
     * an options menu whose entries depend on whether the file is already on the device.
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
            // Inflates a fresh row on every call and ignores the recycled view, so no state
            // carries over between positions.
            View rowView = inflater.inflate(R.layout.file_item, null, true);

            TextView fileName_txt = (TextView) rowView.findViewById(R.id.filename);
            TextView size_txt = (TextView) rowView.findViewById(R.id.size);
            ImageView img_type = (ImageView) rowView.findViewById(R.id.fileImg);
            final ImageView textViewOptions = (ImageView) rowView.findViewById(R.id.textViewOptions);
            LinearLayout linearlistlayout = (LinearLayout) rowView.findViewById(R.id.card);

            // alternate row background color
            if (position % 2 != 0) {
                linearlistlayout.setBackgroundColor(Color.parseColor("#FFF8F8F8"));
            }
            // The extension is the text after the last '.' of the path. With no dot, lastIndexOf
            // gives -1, so the whole path is compared and the default icon is used; for example
            // "x/report.PDF" gives "PDF", which matches case-insensitively.
            String fileType = file.get(position).getPath().substring(file.get(position).getPath()
                    .lastIndexOf(".") + 1).trim();
            if (fileType.equalsIgnoreCase("pdf")) {
                img_type.setImageResource(R.drawable.pdf);
            } else if (fileType.equalsIgnoreCase("jpg")) {
                img_type.setImageResource(R.drawable.jpg);
            } else if (fileType.equalsIgnoreCase("png")) {
                img_type.setImageResource(R.drawable.png);
            } else if (fileType.equalsIgnoreCase("xls")) {
                img_type.setImageResource(R.drawable.xls);
            } else if (fileType.equalsIgnoreCase("txt")) {
                img_type.setImageResource(R.drawable.txt);
            } else if (fileType.equalsIgnoreCase("doc")) {
                img_type.setImageResource(R.drawable.doc);
            } else if (fileType.equalsIgnoreCase("ppt")) {
                img_type.setImageResource(R.drawable.ppt);
            } else if (fileType.equalsIgnoreCase("csv")) {
                img_type.setImageResource(R.drawable.csv);
            } else {
                img_type.setImageResource(R.drawable.d_division);
            }
            // Local copies always live in this folder and are named by the last path segment of
            // the URL.
            final File rootDir = getActivity().getExternalFilesDir("/CuztomiseImages/myImages/");
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }

            textViewOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkPermission(ResponseCodes.PER_ALL))
                        return;

                    // Menu visibility is decided when the menu is opened, so a download that
                    // finished since the row was drawn is reflected.
                    PopupMenu popup = new PopupMenu(context, textViewOptions);
                    popup.inflate(R.menu.file_menu);
                    String filepath = fileurl + file.get(position).getPath();
                    String fileName = filepath.substring(filepath.lastIndexOf('/') + 1);
                    try {
                        File file = new File(rootDir, fileName);
                        // Item 0 is shown only when no local copy exists; items 1 and 2 are shown
                        // only when the copy exists.
                        if (file.exists()) {
                            popup.getMenu().getItem(0).setVisible(false);
                            popup.getMenu().getItem(1).setVisible(true);
                            popup.getMenu().getItem(2).setVisible(true);
                        } else {
                            popup.getMenu().getItem(0).setVisible(true);
                            popup.getMenu().getItem(1).setVisible(false);
                            popup.getMenu().getItem(2).setVisible(false);
                        }
                    } catch (Exception e) {

                    }
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            switch (menuItem.getItemId()) {
                                case R.id.menu1:
                                    // menu1 and menu2 both go through show_or_download, which
                                    // opens the file if it exists locally and otherwise offers to
                                    // download it.
                                    show_or_download(fileurl + file.get(position).getPath());
                                    break;
                                case R.id.menu2:
                                    show_or_download(fileurl + file.get(position).getPath());
                                    break;
                                case R.id.menu3:
                                    sendEmail(fileurl + file.get(position).getPath());
                                    break;
                            }
                            return false;
                        }
                    });
                    popup.show();
                }
            });

            // The row's download label is hidden, yet its tag, listener and text are still set
            // below.
            download = (TextView) rowView.findViewById(R.id.download);
            // The tag carries the row position, which onClick parses back with Integer.parseInt.
            download.setTag(position);

            download.setOnClickListener(this);
            download.setVisibility(View.GONE);

            String filepath = fileurl + file.get(position).getPath();
            String fileName = filepath.substring(filepath.lastIndexOf('/') + 1);
            try {
                if (ConnectionDetector.checkNetworkStatus(getActivity())) {
                    File file = new File(rootDir, fileName);
                    if (file.exists()) {
                        // Size is whole kilobytes by integer division; for example, 5000 bytes
                        // shows "Size 4".
                        size_txt.setText("Size " + file.length() / 1024);

                        String fileName1 = sp.getString("DownLoading", "");
                        // A match with the file name stored when the last download was enqueued
                        // shows an in-progress label instead of "Open".
                        if (fileName1.equalsIgnoreCase(fileName)) {
                            download.setText("Loding..");
                            download.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        } else {
                            download.setText("Open");
                            download.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                    }
                } else {
                    // Offline rows come from the local listing, so their name is already the local
                    // file name.
                    File file = new File(rootDir, filetodos.get(position).getName());
                    if (file.exists()) {
                        size_txt.setText("Size " + file.length() / 1024);
                        download.setText("Open");
                        download.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            } catch (Exception e) {
            }
            fileName_txt.setText(file.get(position).getName());

            return rowView;
        }

        @Override
        public void onClick(View v) {
            // Works because getView sets each label's tag to its position.
            int pos = Integer.parseInt(v.getTag().toString());
            show_or_download(fileurl + file.get(pos).getPath());

        }
    }

    /**
     * Shares the local copy of the file behind a server path through an ACTION_SEND chooser.
     * Nothing happens when that copy is missing.
     */
    public void sendEmail(String path) {
        Log.d("download url", path);
        String filepath = path;
        // The local name is the last path segment; for example, ".../docs/a.pdf" gives "a.pdf".
        String fileName = filepath.substring(filepath.lastIndexOf('/') + 1);

        File mRoot = null;
        mRoot = getActivity().getExternalFilesDir("/CuztomiseImages/myImages/");
        if (!mRoot.exists()) {
            mRoot.mkdirs();
        }
        try {
            File file = new File(mRoot, fileName);
            if (file.exists()) {
                final Intent intent = new Intent(Intent.ACTION_SEND);

                if (Build.VERSION.SDK_INT > 23) {
                    Uri path1 = FileProvider.getUriForFile(getActivity(),
                            getActivity().getApplicationContext().getPackageName() + ".fileprovider", file);
                    intent.putExtra(Intent.EXTRA_STREAM, path1);
                } else {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                }
                intent.setType("vnd.android.cursor.dir/email");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                startActivity(Intent.createChooser(intent, "Send email..."));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Opens the file behind a full URL if its local copy exists; otherwise, after the user
     * confirms and the device is online, queues it with DownloadManager into the same folder under
     * the same name.
     */
    public void show_or_download(String path) {
        // On API 23 to 28 this returns, after requesting permissions, only when both storage
        // permissions are missing. Earlier levels grant at install, and from API 29
        // checkPermission treats access as granted.
        if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 29)
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(),
                    android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                checkPermission(ResponseCodes.PER_ALL);
                return;
            }

        String filepath = path;
        final String fileName = filepath.substring(filepath.lastIndexOf('/') + 1);

        File mRoot = null;
        mRoot = getActivity().getExternalFilesDir("/CuztomiseImages/myImages/");
        if (!mRoot.exists()) {
            mRoot.mkdirs();
        }
        Log.d("CheckFile", "Root :" + mRoot.getAbsolutePath());

        try {
            File file = new File(mRoot, fileName);

            if (file.exists()) {
                Log.d("CheckFile", "File :" + file.getAbsolutePath());
                try {

                    // The extension is the last dot-separated part; for example, "a.b.pdf" gives
                    // "pdf". A name without a dot yields the whole name.
                    String[] arrayString = fileName.split("\\.");
                    String ext = arrayString[arrayString.length - 1];
					String mimeTypeWithoutException;
                    MimeTypeMap myMime = MimeTypeMap.getSingleton();
                    final String mimeType = myMime.getMimeTypeFromExtension(ext);
                    Intent newIntent = new Intent();
                    newIntent.setAction(android.content.Intent.ACTION_VIEW);
					// Lets the receiving viewer read the content URI that is attached below.
					newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    if (mimeType != null) {
                        Log.d("isMIMAvailable", "yes");
                        if (Build.VERSION.SDK_INT > 23) {
                            Uri path1 = FileProvider.getUriForFile(getActivity(),
                                    getActivity().getApplicationContext().getPackageName() + ".fileprovider", file);
                            newIntent.setDataAndType(path1, mimeType);
                            Log.d("pathfilecheckExisit", "if" + path1);
                        } else {
                            newIntent.setDataAndType(Uri.fromFile(file), mimeType);
                            Log.d("pathfilecheckExisit", "else" + Uri.fromFile(file));
                        }
                        startActivityForResult(newIntent, 10);
                    } else {
                        Log.d("isMIMAvailable", "no");
                        // Fallback lookup for extensions the platform map does not know; a return
                        // of "0" means no type, which shows an alert instead of starting a viewer.
                        mimeTypeWithoutException = DataBaseHelper.getCuztomeMIMEType(ext);
                        if (mimeTypeWithoutException.equalsIgnoreCase("0")) {
                            DataBaseHelper.open_alert_dialog(getActivity(), "Open file!",
                                    "Unable to find application to perform this action.");
                        } else {
                            Uri path1;
                            if (Build.VERSION.SDK_INT > 23) {
                                path1 = FileProvider.getUriForFile(getActivity(),
                                        getActivity().getApplicationContext().getPackageName() + ".fileprovider", file);
															newIntent.setDataAndType(path1, mimeTypeWithoutException);

                            } else {
                                newIntent.setDataAndType(Uri.fromFile(file), mimeTypeWithoutException);
                            }
                            startActivityForResult(newIntent, 10);
                        }
                    }
                } catch (ActivityNotFoundException e) {
                    DataBaseHelper.open_alert_dialog(getActivity(), "Open file",
                            "Unable to find application to perform this action.");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (ConnectionDetector.checkNetworkStatus(getActivity())) {

                    Uri Download_Uri = Uri.parse(path);
                    final DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                    // Saving into the listed folder under the URL's last segment means the
                    // exists() check above finds the file once the download completes.
                    request.setDestinationInExternalFilesDir(getActivity(),
                            "/CuztomiseImages/myImages/", "" + fileName);
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                    builder1.setTitle("Downloading file");
                    builder1.setMessage(
                            "You can see progress in notification bar. Once Downloaded file will be available.");
                    builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            try {
                                // The download is queued only from the dialog's OK button.
                                long downloadReference = dm.enqueue(request);
                                Log.d("reference id", "" + downloadReference);
                                SharedPreferences.Editor editor = sp.edit();
                                // Only one download is tracked; a new enqueue overwrites the name
                                // and id of any earlier one.
                                editor.putString("DownLoading", "" + fileName);
                                editor.putString("referenceDM", "" + downloadReference);
                                editor.commit();


                            } catch (IllegalArgumentException e) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                alertDialog.setTitle("Error " + e.toString());
                                alertDialog.setMessage(
                                        "It seems your download manager is turned off. Please go to the Settings->Application Manager for turning on your download manager. ");
                                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                                alertDialog.show();
                            }
                        }
                    });
                    builder1.show();
                } else {
                    Toast.makeText(getActivity(), "Please connect your internet to continue to download file",
                            Toast.LENGTH_SHORT).show();
                }
            }
        } catch (OutOfMemoryError e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and paired with unregisterReceiver in onPause. Unregistering
        // a receiver that was never registered throws, so the two must stay together.
        getActivity().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // Rebuilding the adapter redraws sizes, labels and menu states after returning from a
        // viewer or from a download.
        fileAdapter userAdapter = new fileAdapter(getActivity(), filetodos);
        lst.setAdapter(userAdapter);

    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores the completed id carried by the intent and checks only the id stored in
            // preferences.
            queryDownloadStatus();
        }
    };

    private void queryDownloadStatus() {
        SharedPreferences sp;
        try {

            sp = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

            DownloadManager.Query query = new DownloadManager.Query();
            // With no stored reference, "0" is parsed and used as the filter. If no row matches,
            // moveToFirst is false and nothing happens.
            query.setFilterById(Long.parseLong(sp.getString("referenceDM", "0")));
            Cursor c = dm.query(query);
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = c.getInt(columnIndex);
                // Failure and success both clear the two tracking keys, so rows stop showing the
                // in-progress label.
                if (status == DownloadManager.STATUS_FAILED) {
                    sp.edit().remove("DownLoading").commit();
                    sp.edit().remove("referenceDM").commit();
                    Toast.makeText(getActivity(), "File DownLoad field", Toast.LENGTH_LONG).show();
                } else if (status == DownloadManager.STATUS_PAUSED || status == DownloadManager.STATUS_RUNNING
                        || status == DownloadManager.STATUS_PENDING) {
                    Toast.makeText(getActivity(), "running", Toast.LENGTH_SHORT).show();
                } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    try {
                        sp.edit().remove("DownLoading").commit();
                        sp.edit().remove("referenceDM").commit();
                        Toast.makeText(getActivity(), "File Downloaded successfuly", Toast.LENGTH_LONG).show();
                        // Redraws the rows so the menu offers open and share for the newly saved
                        // file.
                        fileAdapter userAdapter = new fileAdapter(getActivity(), filetodos);
                        lst.setAdapter(userAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Must mirror the registration in onResume.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows the request code only when the returned result code equals 10.
        if (resultCode == 10) {
            Toast.makeText(getActivity(), "" + requestCode, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true when the storage and camera permissions are usable. On API 23 to 28 with any of
     * the three missing, it starts a request tagged with i and returns false, and callers stop
     * there; API 29 and later, and levels below 23, return true without checking.
     */
    private boolean checkPermission(int i){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return true;

        /*Marshmallow Permission*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String[] PermissionsAll = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
            };
            if (!PermissionUtils.hasPermissions(getActivity(), PermissionsAll)) {
                requestPermissions(PermissionsAll,i);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        Log.d("onRequest", ""+grantResults);
        if(grantResults.length > 0){
            boolean flag=false;
            for (int i = 0; i < grantResults.length; i++) {
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                    // When the system won't show a rationale for a denied permission, the user is
                    // sent to the app settings page and the loop stops at that first permission.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i])) {
                        PermissionUtils.openApplicationSettingsPage(getActivity());
                        return;
                    }
                    flag=true;
                }
            }
            // Reached only when every denied permission can still show a rationale.
            if(flag)
                DataBaseHelper.open_alert_dialog(getActivity(),"Permissions Denied", "Please grant requested permissions in order to use all features.");
        }
    }
    @Override
	public void onDestroy() {
        Log.d("onDestroy", "CreateTour");
        if (asyncCalls != null) {
            // cancel(true) interrupts the async request so OnTaskComplete is not reached after the
            // fragment is gone.
            asyncCalls.cancel(true);
			asyncCalls.cancelTask();
        }
        super.onDestroy();
	}
}
