/*
 * Shows a list of file paths as ViewPager pages. For each page, instantiateItem picks a display
 * from the path's extension: common image types are drawn with Glide, and any other type shows the
 * file name, a type icon and an open control. Tapping open turns the path into an ACTION_VIEW
 * intent. A file on disk is shared through a FileProvider content uri above SDK 23 and through a
 * file uri otherwise. A path with no file on disk is passed as a plain uri to any app that can
 * view it. The same Activity inflates the pages, owns Glide requests and launches the viewers, and
 * no pager state is saved.
 */
package com.Melvero;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;

import java.io.File;
import java.util.ArrayList;

public class SlidingImage_Adapter extends PagerAdapter implements View.OnTouchListener{


    /**
     * Kept as the caller's list object, so getCount reads its current size; if the list changes,
     * the pager must be told through notifyDataSetChanged.
     */
    private ArrayList<StockTallyImagePojo> IMAGES;
    boolean isFirstTouch;
    private LayoutInflater inflater;
    /**
     * An Activity rather than a plain Context, because the open handler calls
     * startActivityForResult on it.
     */
    private Activity context;
    private static final float MIN_ZOOM = 1f,MAX_ZOOM = 1f;

    public SlidingImage_Adapter(Activity context, ArrayList<StockTallyImagePojo> images) {
        this.context = context;
        IMAGES=images;
        inflater = LayoutInflater.from(context);
        isFirstTouch = true;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the layout that instantiateItem returned, so it can be cast to View and
        // detached directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return IMAGES.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        // Inflate view from resource
        View imageLayout = inflater.inflate(R.layout.sliding_layout, view, false);

        // Load & assign image
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        // Both text views are used only for non-image paths; the image branch hides them.
        TextView txt_files_docs = (TextView) imageLayout.findViewById(R.id.txt_files_docs);
        TextView open_txt_files = (TextView) imageLayout.findViewById(R.id.open_txt_files);

        Log.d("onImage","Path "+IMAGES.get(position).getPath_my_folder());

        // The extension is everything after the last dot, so "/sdcard/a/report.PDF" gives "PDF",
        // and the checks below ignore case. A path with no dot yields the whole path and falls
        // through to the default icon.
        String ext = IMAGES.get(position).getPath_my_folder().substring(IMAGES.get(position).getPath_my_folder().lastIndexOf(".") + 1);

        // Only jpeg, png and jpg go to Glide; any other extension, including other image formats,
        // is shown as a document.
        if(ext.equalsIgnoreCase("jpeg")||ext.equalsIgnoreCase("png")||ext.equalsIgnoreCase("jpg")) {
            // Glide loads the path off the main thread and shows the warning drawable if the load
            // fails.
            Glide.with(context).load(IMAGES.get(position).getPath_my_folder()).error(context.getResources().getDrawable(R.drawable.warning)).into(imageView);
            txt_files_docs.setVisibility(View.GONE);
            open_txt_files.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        } else {
            txt_files_docs.setVisibility(View.VISIBLE);
            open_txt_files.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);

            // Text after the last slash, e.g. "/x/y/report.pdf" gives "report.pdf"; it labels the
            // page and later supplies the extension for the MIME lookup.
            String getFileName = IMAGES.get(position).getPath_my_folder().substring(IMAGES.get(position).getPath_my_folder().lastIndexOf("/") + 1);
            txt_files_docs.setText(getFileName);

            if (ext.equalsIgnoreCase("pdf")) {
                txt_files_docs.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pdf, 0, 0, 0);
            } else if (ext.equalsIgnoreCase("xls")) {
                txt_files_docs.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xls, 0, 0, 0);
            } else if (ext.equalsIgnoreCase("txt")) {
                txt_files_docs.setCompoundDrawablesWithIntrinsicBounds(R.drawable.txt, 0, 0, 0);
            } else if (ext.equalsIgnoreCase("doc")) {
                txt_files_docs.setCompoundDrawablesWithIntrinsicBounds(R.drawable.doc, 0, 0, 0);
            } else if (ext.equalsIgnoreCase("ppt")) {
                txt_files_docs.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ppt, 0, 0, 0);
            } else if (ext.equalsIgnoreCase("csv")) {
                txt_files_docs.setCompoundDrawablesWithIntrinsicBounds(R.drawable.csv, 0, 0, 0);
            } else {
                txt_files_docs.setCompoundDrawablesWithIntrinsicBounds(R.drawable.d_division, 0, 0, 0);// draw default drawable here
            }
            // Built once when the page is created, but exists() runs at tap time, so a file added
            // or removed in between is judged when the user taps.
            final File file = new File(IMAGES.get(position).getPath_my_folder());

            open_txt_files.setOnClickListener(v -> {
                // A null path and the value "-1" both get the same "Path not found" dialog.
                if (IMAGES.get(position).getPath_my_folder() == null) {
                    DataBaseHelper.open_alert_dialog(context, "Path not found", "Unable to open file.");
                } else if (IMAGES.get(position).getPath_my_folder().equals("-1")) {
                    DataBaseHelper.open_alert_dialog(context, "Path not found", "Unable to open file.");
                } else {
                    if (file.exists()) {
                        Log.d("fileStock", "File exisit " + file.getAbsolutePath());
                        try {
                            // Splitting on dots takes the last piece, so "a.b.pdf" gives "pdf",
                            // matching ext for normal names.
                            String[] ext_f_name = getFileName.split("\\.");
                            String extension = ext_f_name[ext_f_name.length - 1];

                            MimeTypeMap myMime = MimeTypeMap.getSingleton();
                            String mimeType = myMime.getMimeTypeFromExtension(extension); // extension is doc,docs,txt,pdf etc
                            Intent newIntent = new Intent();
                            newIntent.setAction(Intent.ACTION_VIEW);
                            // Lets the chosen viewer read the FileProvider content uri, which it
                            // could not open otherwise.
                            newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            // With a known MIME type the viewer gets typed data; without one the
                            // type comes from the helper's own table instead.
                            if (mimeType != null) {
                                //check directly if MIME available in device
                                Log.d("isMIMAvailable", "yes");

                                if (Build.VERSION.SDK_INT > 23) {
                                    Uri uri2 = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
                                    newIntent.setDataAndType(uri2, mimeType);
                                    Log.d("pathfilecheckExisit", "if" + uri2);
                                } else {
                                    newIntent.setDataAndType(Uri.fromFile(file), mimeType);
                                    Log.d("pathfilecheckExisit", "else" + Uri.fromFile(file));
                                }
                                context.startActivityForResult(newIntent, 10);
                            } else {
                                //Check if treated application available or not
                                Log.d("isMIMAvailable", "no");
                                // The helper returns "0" when it knows no type for the extension;
                                // any other value is used directly as the MIME type.
                                String isOpenAvalb = DataBaseHelper.getCuztomeMIMEType(extension);
                                if (isOpenAvalb.equalsIgnoreCase("0"))
                                    DataBaseHelper.open_alert_dialog(context, "Open file!", "Unable to find application to perform this action.");
                                else {
                                    if (Build.VERSION.SDK_INT > 23) {
                                        Uri uri1 = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
                                        newIntent.setDataAndType(uri1, isOpenAvalb);
                                    } else {
                                        newIntent.setDataAndType(Uri.fromFile(file), isOpenAvalb);
                                    }
                                    context.startActivityForResult(newIntent, 10);
                                }
                            }
                        } catch (ActivityNotFoundException anfe) {
                            DataBaseHelper.open_alert_dialog(context, "Open file", "Unable to find application to perform this action.");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.d("fileStock", "File not found opening in browser ");
                        // With no local file, the stored path is treated as a uri, so a web
                        // address opens in a browser.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(IMAGES.get(position).getPath_my_folder()));
                        // Checked before starting, so a missing handler produces a dialog instead
                        // of an exception.
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        } else {
                            Log.d("SlidingImage_AdapterLog", "No Intent available to handle action");
                            DataBaseHelper.open_alert_dialog(context, "Open file", "Unable to find application to perform this action.");
                        }
                    }
                }
            });
        }

        // Adds the page to the pager container, which instantiateItem's contract requires before
        // returning it as the key.
        view.addView(imageLayout, 0);
        return imageLayout;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so equality is enough to
        // match them.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves nothing, and restoreState is empty, so pages are always rebuilt
        // from IMAGES.
        return null;
    }


    /**
     * Switches the touched ImageView to FIT_XY and returns false, so the touch still reaches other
     * handlers.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ((ImageView) v).setScaleType(ImageView.ScaleType.FIT_XY);
        return false;
    }

}
