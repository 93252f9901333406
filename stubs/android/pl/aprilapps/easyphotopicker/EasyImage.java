package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A small replacement for the image picker library the app was written against
 * (pl.aprilapps.easyphotopicker), which no package registry serves. It holds only what the app
 * calls: it opens the system chooser (the camera plus the gallery or the documents picker), and
 * when the result comes back it hands the picked image to the callback as a File in the app's
 * cache (a content Uri is copied there; a camera shot is saved there as JPEG).
 */
public class EasyImage {

    /** Where the picked image came from. */
    public enum ImageSource {
        GALLERY, DOCUMENTS, CAMERA
    }

    private static final int REQUEST_PICK = 0x3470;
    private static final String PREFS = "easyimage";

    /** The settings of this app's picks (kept in preferences, so they outlive the activity). */
    public static Configuration configuration(Context context) {
        return new Configuration(context);
    }

    public static class Configuration {
        private final SharedPreferences prefs;

        Configuration(Context context) {
            prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        /** The folder (in the app's cache, and in Pictures for copies) that picked images go to. */
        public Configuration setImagesFolderName(String folderName) {
            prefs.edit().putString("folder", folderName).apply();
            return this;
        }

        /** Also copies camera shots into Pictures/&lt;folder&gt; where the gallery shows them. */
        public Configuration setCopyTakenPhotosToPublicGalleryAppFolder(boolean copy) {
            prefs.edit().putBoolean("copy_public", copy).apply();
            return this;
        }
    }

    /** Chooser of the camera and the documents picker (any file); type comes back in the callback. */
    public static void openChooserWithDocuments(Activity activity, String chooserTitle, int type) {
        Intent documents = new Intent(Intent.ACTION_GET_CONTENT);
        documents.addCategory(Intent.CATEGORY_OPENABLE);
        documents.setType("*/*");
        remember(activity, ImageSource.DOCUMENTS, type);
        activity.startActivityForResult(chooser(documents, chooserTitle), REQUEST_PICK);
    }

    /** Chooser of the camera and the gallery; type comes back in the callback. */
    public static void openChooserWithGallery(Fragment fragment, String chooserTitle, int type) {
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        gallery.setType("image/*");
        remember(fragment.requireContext(), ImageSource.GALLERY, type);
        fragment.startActivityForResult(chooser(gallery, chooserTitle), REQUEST_PICK);
    }

    private static Intent chooser(Intent picker, String title) {
        Intent chooser = Intent.createChooser(picker, title);
        // The camera intent carries no EXTRA_OUTPUT, so the photo comes back only as the small
        // bitmap in "data". The library gives the camera a file, so it gets the full-size shot.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        return chooser;
    }

    private static void remember(Context context, ImageSource source, int type) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("source", source.name()).putInt("type", type).apply();
    }

    /**
     * Call from onActivityResult: a result of the chooser that was not cancelled becomes the
     * picked files (onImagesPicked), or an error (onImagePickerError). Other results are ignored.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callbacks) {
        // A cancelled pick returns here without calling back; the library calls onCanceled.
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int type = prefs.getInt("type", 0);
        ImageSource source = ImageSource.valueOf(prefs.getString("source", ImageSource.GALLERY.name()));
        File folder = new File(activity.getCacheDir(), prefs.getString("folder", "EasyImage"));
        try {
            folder.mkdirs();
            List<File> files = new ArrayList<>();
            if (data != null && data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    files.add(copyToFolder(activity, data.getClipData().getItemAt(i).getUri(), folder));
                }
            } else if (data != null && data.getData() != null) {
                files.add(copyToFolder(activity, data.getData(), folder));
            } else {
                // The camera without an output Uri returns the photo as a bitmap in "data".
                source = ImageSource.CAMERA;
                Bitmap photo = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
                if (photo == null) {
                    throw new IOException("No image was returned");
                }
                File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                if (prefs.getBoolean("copy_public", false)) {
                    copyToPublicGallery(activity, file, prefs.getString("folder", "EasyImage"));
                }
                files.add(file);
            }
            callbacks.onImagesPicked(files, source, type);
        } catch (Exception e) {
            callbacks.onImagePickerError(e, source, type);
        }
    }

    private static File copyToFolder(Context context, Uri uri, File folder) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            }
        } else {
            name = uri.getLastPathSegment();
        }
        if (name == null || name.isEmpty()) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
            name = "picked_" + System.currentTimeMillis() + "." + (extension == null ? "jpg" : extension);
        }
        File file = new File(folder, name);
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Cannot read " + uri);
            }
            copy(in, file);
        }
        return file;
    }

    private static void copyToPublicGallery(Context context, File photo, String folderName) {
        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        File copy = new File(gallery, photo.getName());
        try (InputStream in = new FileInputStream(photo)) {
            gallery.mkdirs();
            copy(in, copy);
            MediaScannerConnection.scanFile(context, new String[]{copy.getAbsolutePath()}, null, null);
        } catch (IOException e) {
            // No access to the shared Pictures folder: the photo is still handed back from the cache.
        }
    }

    private static void copy(InputStream in, File to) throws IOException {
        try (OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
