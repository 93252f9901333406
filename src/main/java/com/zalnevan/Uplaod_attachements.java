/*
 * Shows the employee's stored attachments and lets the user add or remove them, keeping change_log
 * in step for the later upload. Adding takes two steps: onClick asks for a name and keeps it in
 * pending_name, which survives recreation through onSaveInstanceState. The EasyImage chooser then
 * returns a file in onActivityResult, which copies it under FOLDER and passes it to
 * saveAttachment. saveAttachment and deleteAttachment both finish by calling getDataDataBase,
 * which refills the shared attachments list and either sets a new MAdapter or shows the empty
 * cloud image. Each MAdapter row opens its file through openAttachment, and its delete button
 * confirms before calling deleteAttachment.
 */
package com.zalnevan;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.utils.Helperfunctions;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * The employee's documents (table employee_attachments): a named file is picked, copied into the
 * app's folder and listed; it opens on a tap and can be deleted. Like the other profile screens,
 * each change also writes a change_log row (Is_Sync "0") for the upload by the sync.
 */
public class Uplaod_attachements extends AppCompatActivity implements View.OnClickListener {
    /**
     * Sub-folder the picked file is copied into; deleteAttachment removes a file from disk only
     * when its path contains this string, so files elsewhere are left in place.
     */
    private static final String FOLDER = "/CuztomiseHRMS/Attachments/";
    private RecyclerView mRecyclerView;
    private ImageView cloud;
    /**
     * Shared by getDataDataBase, which clears and refills it in place, and by MAdapter, which
     * reads it by position.
     */
    private final ArrayList<Attachment> attachments = new ArrayList<>();
    // the name given before the file is picked
    private String pending_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the emergency_contact_main layout, which must provide the toolbar, cardList, cloud
        // and add views found below.
        setContentView(R.layout.emergency_contact_main);
        setSupport();
        // Restores the name if the activity was recreated while the chooser was open; without it
        // onImagesPicked would see null and drop the picked file.
        if (savedInstanceState != null) {
            pending_name = savedInstanceState.getString("pending_name");
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.cardList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cloud = (ImageView) findViewById(R.id.cloud);
        findViewById(R.id.add).setOnClickListener(this);
        getDataDataBase();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pending_name", pending_name);
    }

    private void setSupport() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView txt = (TextView) toolbar.findViewById(R.id.txt);
        txt.setVisibility(View.VISIBLE);
        // On tablets the title takes the larger pop-up header size from resources.
        if (getResources().getBoolean(R.bool.isTablet)) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
        }
        txt.setText("Attachments");
        setTitle("");
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    private void getDataDataBase() {
        attachments.clear();
        DataBaseHelper db = new DataBaseHelper(this);
        SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
        // Highest id first. server_id is read as text because it may be NULL or empty for rows not
        // yet uploaded.
        Cursor cur = sqLiteDatabase.rawQuery("SELECT id, name_of_attachment, attachment_file, server_id FROM employee_attachments ORDER BY id DESC", null);
        while (cur.moveToNext()) {
            String server_id = cur.getString(3);
            attachments.add(new Attachment(cur.getInt(0), cur.getString(1), cur.getString(2),
                    server_id == null || server_id.equalsIgnoreCase("") ? -1 : Integer.parseInt(server_id)));
        }
        cur.close();
        sqLiteDatabase.close();
        // A new adapter is built on each reload instead of notifying the old one of changes.
        if (attachments.size() > 0) {
            mRecyclerView.setAdapter(new MAdapter());
            mRecyclerView.setVisibility(View.VISIBLE);
            cloud.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            cloud.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add) {
            // The document is named first, then picked.
            final EditText name = new EditText(this);
            name.setHint("Name of the document, e.g. PAN card");
            name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("Add attachment")
                    .setView(name)
                    .setNegativeButton("Cancel", null)
                    .setPositiveButton("Choose file", null)
                    .create();
            dialog.show();
            // The listener is attached after show() because getButton returns the button only once
            // the dialog is shown; replacing the default handler keeps the dialog open when the
            // name is empty.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (name.getText().toString().trim().equalsIgnoreCase("")) {
                        name.setError("Please enter the name of the document");
                        return;
                    }
                    pending_name = name.getText().toString().trim();
                    dialog.dismiss();
                    // The chooser's result comes back through onActivityResult, where EasyImage
                    // dispatches it to the callback below.
                    EasyImage.openChooserWithDocuments(Uplaod_attachements.this, "", 0);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // Ignores results with no name from a naming step and empty picks; when several
                // files arrive, only the first is stored.
                if (pending_name == null || imageFiles.isEmpty()) {
                    return;
                }
                // The stored path is the app-folder copy returned by the helper, not the picked
                // original.
                String path = Helperfunctions.copyImageToAppFolder(imageFiles.get(0).getAbsolutePath(), Uplaod_attachements.this, FOLDER);
                saveAttachment(pending_name, path);
                // Cleared so a later result that arrives without a new naming step is ignored.
                pending_name = null;
                Toast.makeText(Uplaod_attachements.this, "Attachment added.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                DataBaseHelper.open_alert_dialog(Uplaod_attachements.this, "", "The file could not be read, please choose it again.");
            }
        });
    }

    private void saveAttachment(String name, String path) {
        DataBaseHelper db = new DataBaseHelper(this);
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name_of_attachment", name);
        values.put("attachment_file", path);
        // the file is on this phone
        values.put("is_downloaded", "1");
        // The new row's local id becomes Work_id of the ATTACHMENT_ADD entry, which lets
        // deleteAttachment find and drop that entry.
        long id = sqLiteDatabase.insert("employee_attachments", null, values);
        values.clear();
        values.put("Action", "ATTACHMENT_ADD");
        values.put("Is_Sync", "0");
        values.put("dateCreated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        values.put("Work_id", id);
        sqLiteDatabase.insert("change_log", null, values);
        sqLiteDatabase.close();
        getDataDataBase();
    }

    /**
     * Deletes the row and the app's copy of the file; an ATTACHMENT_ADD still waiting for the sync
     * is dropped, and one the server knows (server id) gets an ATTACHMENT_DELETED entry.
     */
    private void deleteAttachment(Attachment attachment) {
        DataBaseHelper db = new DataBaseHelper(this);
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
        String[] row = {String.valueOf(attachment.id)};
        sqLiteDatabase.delete("employee_attachments", "id=?", row);
        // Removes the ATTACHMENT_ADD entry tied to this local id, so an add still waiting to
        // upload is never sent for a deleted document.
        sqLiteDatabase.delete("change_log", "Work_id=? AND Action='ATTACHMENT_ADD'", row);
        // Here Work_id carries the server's id, not the local one as in saveAttachment, since the
        // delete refers to the server's record.
        if (attachment.server_id != -1) {
            ContentValues values = new ContentValues();
            values.put("Action", "ATTACHMENT_DELETED");
            values.put("Is_Sync", "0");
            values.put("dateCreated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
            values.put("Work_id", attachment.server_id);
            sqLiteDatabase.insert("change_log", null, values);
        }
        sqLiteDatabase.close();
        // Only copies inside FOLDER are removed from disk; a null path skips the file step.
        if (attachment.path != null && attachment.path.contains(FOLDER)) {
            new File(attachment.path).delete();
        }
        getDataDataBase();
    }

    private void openAttachment(Attachment attachment) {
        File file = attachment.path == null ? null : new File(attachment.path);
        // A row whose file is missing or has no path shows the alert instead of launching a
        // viewer.
        if (file == null || !file.exists()) {
            DataBaseHelper.open_alert_dialog(this, "", "This document is not on your phone.");
            return;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ENGLISH));
        try {
            // a file outside the FileProvider's folders can't be shared (IllegalArgumentException)
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mime == null ? "*/*" : mime);
            // Lets the receiving app read the content URI, which it could not open otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            Toast.makeText(this, "No app on this phone opens this document.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Snapshot of one employee_attachments row, read once per reload in getDataDataBase.
     */
    class Attachment {
        final int id;
        final String name;
        final String path;
        // -1: not yet on the server
        final int server_id;

        Attachment(int id, String name, String path, int server_id) {
            this.id = id;
            this.name = name;
            this.path = path;
            this.server_id = server_id;
        }
    }

    /**
     * Rows of invest_img_row_layout: a preview (a document icon for what isn't an image), the
     * document's name and the delete button.
     */
    class MAdapter extends RecyclerView.Adapter<MAdapter.Holder> {
        class Holder extends RecyclerView.ViewHolder {
            final ImageView img, imgDelete;
            final ProgressBar pbar;
            final TextView type;

            Holder(View view) {
                super(view);
                img = (ImageView) view.findViewById(R.id.img);
                imgDelete = (ImageView) view.findViewById(R.id.imgDelete);
                pbar = (ProgressBar) view.findViewById(R.id.pbar);
                type = (TextView) view.findViewById(R.id.type);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.invest_img_row_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            final Attachment attachment = attachments.get(position);
            holder.type.setText(attachment.name);
            // The spinner stays visible until Glide reports either success or failure for this
            // row.
            holder.pbar.setVisibility(View.VISIBLE);
            // Non-image files fail to decode, and the error drawable shows the document icon in
            // their place.
            Glide.with(Uplaod_attachements.this).load(attachment.path)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.pbar.setVisibility(View.GONE);
                            holder.img.setVisibility(View.VISIBLE);
                            // Returning false lets Glide still apply the error drawable to the
                            // target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.pbar.setVisibility(View.GONE);
                            holder.img.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .error(R.drawable.doc).into(holder.img);
            // Listeners are set again on every bind so a recycled row acts on the attachment now
            // shown in it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAttachment(attachment);
                }
            });
            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion runs only after the user confirms the named document.
                    new AlertDialog.Builder(Uplaod_attachements.this)
                            .setMessage("Delete " + attachment.name + "?")
                            .setNegativeButton("Cancel", null)
                            .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteAttachment(attachment);
                                }
                            })
                            .show();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Count follows the shared list, which getDataDataBase refills before building each
            // adapter.
            return attachments.size();
        }
    }
}
