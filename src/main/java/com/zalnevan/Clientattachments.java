/*
 * Reads the client id and database name from the host, and restores a camera file path kept across
 * recreation. The view then loads this client's rows from SQLite and, when none exist, the client
 * is known and the device is online, asks the server for its list. Every change (a server fetch, a
 * camera shot, a gallery pick or a removal) writes to the client_attachment table first and then
 * calls loadImages. loadImages replaces pojoImages and redraws the rows, so a host holding an old
 * list from getDataImages must call it again to see changes. New pictures are stored as files in
 * the app's own external folder.
 */
package com.zalnevan;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.adapter.pojoImages;
import com.bumptech.glide.Glide;
import com.utils.ResponseCodes;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.NativeCall;
import com.zenlavex.PermissionUtils;
import com.zenlavex.R;
import com.zenlavex.Zoom_img;
import com.zenlavex.apicallservice.RetrofitService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Attachments tab of the add and edit client screens: the pictures (registration papers and the
 * like) sent with the client, taken with the camera or picked from the gallery. They are rows of
 * client_attachment under the client's id (DrId of the host's intent, "0" for a new client); a
 * picture added here is a row with server_id 0 until the host saves the client, and the host
 * clears such rows when it opens. A client whose pictures this device does not hold yet gets the
 * server's list (setting/fetchClientAttachmentbyClientid: results[] of id and image_path). The host
 * reads the list through getDataImages().
 */
public class Clientattachments extends Fragment implements View.OnClickListener {
    /**
     * Request codes matched in onActivityResult to tell a camera result from a gallery pick.
     */
    static final int CAPTURE_IMAGE = 100, PICK_IMAGE = 101;

    LinearLayout images_layout;
    TextView no_attachment;
    String client_id, Db_name;
    DataBaseHelper dataBaseHelper;
    /**
     * Replaced with a new list by each loadImages call, never changed in place.
     */
    ArrayList<pojoImages> pojoImages = new ArrayList<>();
    /**
     * Path of the file handed to the camera; non-null only while a capture is waiting for its
     * result.
     */
    String mCurrentPhotoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBaseHelper = new DataBaseHelper(getActivity());
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            client_id = bundle.getString("DrId");
        }
        // A missing or empty DrId is treated as a new client, "0", which also stops the server
        // fetch.
        if (client_id == null || client_id.equals("")) {
            client_id = "0";
        }
        SharedPreferences sp = getActivity().getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
        Db_name = sp.getString("dbname", "");
        // The camera writes into this file while the screen may be recreated.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so a screen rebuilt while the camera is open still knows which file the picture
        // went into.
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.client_attachments, container, false);
        images_layout = rootView.findViewById(R.id.images_layout);
        no_attachment = rootView.findViewById(R.id.no_attachment);
        Button add_attachment = rootView.findViewById(R.id.add_attachment);
        add_attachment.setOnClickListener(this);
        loadImages();
        // Checked after loadImages, so the server is asked only when no row is held locally;
        // offline, the tab simply shows no attachments.
        if (pojoImages.size() == 0 && !client_id.equals("0") && ConnectionDetector.checkNetworkStatus(getActivity())) {
            fetchServerImages();
        }
        return rootView;
    }

    /**
     * The client's attachments, in the order they were added.
     */
    public ArrayList<pojoImages> getDataImages() {
        return pojoImages;
    }

    private void loadImages() {
        pojoImages = new ArrayList<>();
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        // Ascending id keeps the pictures in the order their rows were inserted.
        Cursor c = db.rawQuery("SELECT id,file_attachment FROM client_attachment WHERE client_id=? ORDER BY id",
                new String[]{client_id});
        if (c.moveToFirst()) {
            do {
                pojoImages.add(new pojoImages(c.getInt(0), c.getString(1)));
            } while (c.moveToNext());
        }
        c.close();
        // The database is closed after each load; every method here opens its own connection.
        db.close();
        showImages();
    }

    private void showImages() {
        images_layout.removeAllViews();
        // Shows the empty-state text only when no row exists.
        no_attachment.setVisibility(pojoImages.size() == 0 ? View.VISIBLE : View.GONE);
        for (final pojoImages image : pojoImages) {
            View child = getLayoutInflater().inflate(R.layout.view_images, images_layout, false);
            ImageView img = child.findViewById(R.id.img);
            ProgressBar progressBar = child.findViewById(R.id.progressBar);
            progressBar.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
            // The path may be a local file or the server address stored for fetched pictures; a
            // load that fails shows the placeholder drawable.
            Glide.with(this).load(image.getPath()).error(R.drawable.jpg).into(img);
            img.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), Zoom_img.class);
                intent.putExtra("path", image.getPath());
                startActivity(intent);
            });
            // A long press asks before deleting; a plain tap opens the picture full screen.
            img.setOnLongClickListener(v -> {
                confirmRemove(image);
                return true;
            });
            images_layout.addView(child);
        }
    }

    private void confirmRemove(final pojoImages image) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Remove this attachment?");
        builder.setPositiveButton("REMOVE", (dialog, which) -> {
            dialog.cancel();
            SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
            // Deletes only the local row by its id, then reloads so both the list and the rows
            // drop it.
            db.delete("client_attachment", "id=?", new String[]{String.valueOf(image.getId())});
            db.close();
            loadImages();
        });
        builder.setNegativeButton("CANCEL", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    /**
     * Pictures taken or picked here get server_id "0" and an empty server name; fetched pictures
     * get the server's id and relative path.
     */
    private void addImage(String path, String server_id, String img_name_server) {
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("file_attachment", path);
        cv.put("client_id", client_id);
        cv.put("server_id", server_id);
        cv.put("img_name_server", img_name_server);
        db.insert("client_attachment", null, cv);
        db.close();
    }

    /**
     * Stores the server's pictures of this client as uploaded rows, shown from the server's file
     * address.
     */
    private void fetchServerImages() {
        Map<String, String> params = new HashMap<>();
        params.put("dbname", Db_name);
        params.put("key", "YOUR_API_KEY");
        params.put("client_id", client_id);
        Call<String> call = RetrofitService.getInstance().getService().fetchClientAttachment(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Stops if the fragment has left its activity meanwhile, since addImage and
                // loadImages both need the activity and the views.
                if (!isAdded() || response.body() == null) {
                    return;
                }
                try {
                    JSONArray results = new JSONObject(response.body()).getJSONArray("results");
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject image = results.getJSONObject(i);
                        String image_path = image.getString("image_path");
                        // For example, an image_path of "p/x.jpg" stores the file URL followed by
                        // "p/x.jpg" as the shown path, keeps the server's id, and keeps "p/x.jpg"
                        // as the server name.
                        addImage(NativeCall.getFileURL() + image_path, image.getString("id"), image_path);
                    }
                    // Reloaded once after all inserts; if parsing fails partway, rows already
                    // inserted are shown on the next load.
                    loadImages();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request changes nothing, and the tab keeps showing whatever rows were
            // already loaded.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_attachment) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.attach_capture_img_layout);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.show();
            TextView gallery = dialog.findViewById(R.id.attGl);
            TextView camera = dialog.findViewById(R.id.attCm);
            gallery.setOnClickListener(view -> {
                dialog.cancel();
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_IMAGE);
            });
            camera.setOnClickListener(view -> {
                dialog.cancel();
                // Without camera permission it is requested first, and onRequestPermissionsResult
                // takes the picture once it is granted.
                if (PermissionUtils.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
                    takePicture();
                } else {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, ResponseCodes.PER_ALL);
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == ResponseCodes.PER_ALL) {
            // A grant result of 0 is PackageManager.PERMISSION_GRANTED; a denial or an empty
            // result shows the dialog instead.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                takePicture();
            } else {
                DataBaseHelper.open_alert_dialog(getActivity(), "Permissions Denied", "Please grant the camera permission to take a picture.");
            }
        }
    }

    private File newImageFile() throws IOException {
        // App-specific storage, so neither this folder nor the copy into it needs a storage
        // permission.
        File dir = getActivity().getExternalFilesDir("client_attachments");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        // createTempFile adds a unique part after the prefix, so two pictures taken in the same
        // second still get different files.
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", dir);
    }

    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File photoFile = newImageFile();
            // Set before the camera starts, because the camera returns no path; onActivityResult
            // reads the picture from here.
            mCurrentPhotoPath = photoFile.getAbsolutePath();
            // The authority must match a FileProvider declared for this package; otherwise
            // getUriForFile throws and the catch shows the toast.
            Uri photoURI = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // Lets the camera app write into the file behind the content URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, CAPTURE_IMAGE);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Unable to open the camera", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker adds no row.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == CAPTURE_IMAGE && mCurrentPhotoPath != null) {
            addImage(mCurrentPhotoPath, "0", "");
            // Cleared so a later result cannot insert the same file twice.
            mCurrentPhotoPath = null;
            loadImages();
        } else if (requestCode == PICK_IMAGE && data != null && data.getData() != null) {
            // The picked picture is copied into the app's folder, so that the upload reads a file.
            try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData())) {
                File copy = newImageFile();
                try (OutputStream out = new FileOutputStream(copy)) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the stream, so the loop stops there; each pass
                    // writes only the n bytes actually read.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                // Stored as a local row with the copy's path, the same way a camera picture is
                // stored.
                addImage(copy.getAbsolutePath(), "0", "");
                loadImages();
            } catch (Exception e) {
                // A picture that cannot be opened or copied adds no row and only shows this toast.
                Toast.makeText(getActivity(), "Unable to read the picture", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
