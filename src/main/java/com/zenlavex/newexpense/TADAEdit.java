/*
 * Edits one existing travel (TA) or daily allowance (DA) expense claim and sends the change to the
 * server. onCreateView reads the record, its head, its date and its list index from the host
 * activity's intent, shapes the form for that head, and prefills the amount, reason, kilometres,
 * route and attached images through fetch_expenses_for_selected_date. Attachments from the camera,
 * the gallery or the EasyImage chooser all end in onPhotosReturned, which copies the file into the
 * app folder, appends its path to paths and adds a thumbnail whose tag is that path's index.
 * Deleting a thumbnail records its index in paths_tag instead of shrinking paths, so the tags of
 * the other thumbnails stay valid. Submit checks the input, builds form parameters holding a
 * one-element JSON data array and the comma-joined surviving paths, and runs
 * AsyncCallsImageUpload. A successful reply in OnTaskComplete hands the updated row and index back
 * to the host activity and finishes it.
 */
package com.zenlavex.newexpense;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCallsImageUpload;
import com.bumptech.glide.Glide;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.ExpenseTodo;
import com.zenlavex.LoginActivity;
import com.zenlavex.PermissionUtils;
import com.zenlavex.R;
import com.zalnevan.PreClaims;
import com.utils.ResponseCodes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import com.zenlavex.DataBaseHelper;

public class TADAEdit extends Fragment implements ApiCallInterface {
    /**
     * Path of the latest image file; set just before a camera capture and replaced by the copied
     * path after each attachment.
     */
    String mCurrentPhotoPath;
    /**
     * Holds the single record data_exp once fetch_expenses_for_selected_date has run; getJson_data
     * reads the expense id from index 0.
     */
    private ArrayList<ExpenseTodo> arrayList;
    private TextView Date_picker_edt;
    private EditText Amount_edt;
    private EditText Reason_edt;
    ImageView add_route, lib_data;
    private TextView heading_allowance, heading_kms, heading_amount;
    private EditText kms_edt;
    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    private static int RESULT_LOAD_IMG = 2;
    Bitmap bmImg;
    private LinearLayout main_layout, second_layout;
    /**
     * True once a record has been loaded; both route buttons open the route screen only while it
     * is set.
     */
    boolean hasExpenseForDate = false;
    private TextView prompt, show_route, kilotxt;
    private Button submit_claim;
    /**
     * The date comes from the intent; Db_Name comes from preferences and is sent as the dbname
     * parameter.
     */
    private String Date_selecte_byUser, Db_Name;
    String Hocity, subHO, ex_sataion, out_stations;
    /**
     * Either "TA" or "DA"; it keeps the default "TA" unless the intent head matches one of them,
     * ignoring case.
     */
    private String Selected_head = "TA";
    private TextView addrouteTxt;
    LinearLayout layout_show_all;
    ImageView showAll;
    /**
     * Route text shown on screen and sent as the route parameter; only show_route_fun assigns it.
     */
    String routetoshow;
    String pre_date, pre_head;
    /**
     * Request code for the camera capture.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    ExpenseTodo data_exp;
    /**
     * Starts from the record's night-stay flag (1 means true) and is replaced by the route
     * screen's result; sent as is_nightstay "1" or "0".
     */
    boolean is_nightstay;

    /**
     * Count taps on the camera and gallery icons.
     */
    int cam = 0;
    int gall = 0;
    /**
     * Every attachment path in the order it was added, deleted ones included; a thumbnail's tag is
     * its index here.
     */
    ArrayList<String> paths = new ArrayList<String>();
    /**
     * Indexes into paths, kept as strings, of thumbnails the user deleted;
     * getCommaSeparatedString_path leaves these out.
     */
    ArrayList<String> paths_tag = new ArrayList<String>();

    /**
     * Receives one vertical layout holding a thumbnail for each attachment.
     */
    LinearLayout img_thumb;
    /**
     * Tag for the next thumbnail; it is raised once per thumbnail, just as each shown path is
     * appended to paths.
     */
    int tag = 0;
    /**
     * From preferences, default 2: the value 2 shows only the EasyImage chooser icon, any other
     * value shows the separate camera and gallery icons.
     */
    int attachment_options;

    /**
     * Kept so that onDestroy can cancel an upload that is still running.
     */
    AsyncCallsImageUpload asyncCalls;
    /**
     * Request code for ExpenseRoute; addRoute passes the same value, 101, as a literal.
     */
    public static final int ROUTE_CODE = 101;

    /**
     * Position of the record in the caller's list, returned unchanged with the server row on
     * success.
     */
    int index;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Input comes from the host activity's intent extras, not from fragment arguments, so
        // every fragment in that activity sees the same date, head and record.
        Bundle b = getActivity().getIntent().getExtras();
        if (b != null) {
            pre_date = b.getString("date");
            pre_head = b.getString("head");

        }
        Log.d("TADAEditLog", "onCreateView: ");
        // The record is needed later: fetch_expenses_for_selected_date reads data_exp
        // unconditionally.
        if (b.containsKey("data_exp")) {
            data_exp = b.getParcelable("data_exp");
            index = b.getInt("index");
            is_nightstay = data_exp.getIs_nightstay() == 1;
        }

        // Missing preference keys fall back to empty strings, and the attachment option falls back
        // to 2.
        SharedPreferences myPrefs = getActivity().getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        ex_sataion = myPrefs.getString("ex_station", "");
        out_stations = myPrefs.getString("out_station", "");
        Hocity = myPrefs.getString("city", "");
        subHO = myPrefs.getString("ho_cities", "");
        Db_Name = myPrefs.getString("dbname", "");
        attachment_options = myPrefs.getInt("attachment_options", 2);

        View v = inflater.inflate(R.layout.claims_for_ta_da, container, false);

        Button default_tbtn = (Button) v.findViewById(R.id.submitClaim);
        Button viewpreviousClaims = (Button) v.findViewById(R.id.viewpreviousClaims);
        submit_claim = (Button) v.findViewById(R.id.submit_claim);

        lib_data = (ImageView) v.findViewById(R.id.lib_data);

        RadioGroup ra_btn_grp = (RadioGroup) v.findViewById(R.id.radio_group);
        main_layout = (LinearLayout) v.findViewById(R.id.mainlayout);
        layout_show_all = (LinearLayout) v.findViewById(R.id.lay_show_all);
        layout_show_all.setVisibility(View.GONE);
        second_layout = (LinearLayout) v.findViewById(R.id.secondlayout);

        heading_allowance = (TextView) v.findViewById(R.id.TAtxt);
        show_route = (TextView) v.findViewById(R.id.show_route);
        heading_amount = (TextView) v.findViewById(R.id.AMTtxt);
        heading_kms = (TextView) v.findViewById(R.id.KMStxt);

        prompt = (TextView) v.findViewById(R.id.prompt);
        Date_picker_edt = (TextView) v.findViewById(R.id.date_picker);
        Amount_edt = (EditText) v.findViewById(R.id.amt);
        Reason_edt = (EditText) v.findViewById(R.id.reason);
        kms_edt = (EditText) v.findViewById(R.id.kilo);
        kilotxt = (TextView) v.findViewById(R.id.kilotxt);
        add_route = (ImageView) v.findViewById(R.id.img_route);

        addrouteTxt = (TextView) v.findViewById(R.id.addrouteTxt);
        showAll = (ImageView) v.findViewById(R.id.showAll);

        img_thumb = (LinearLayout) v.findViewById(R.id.img_thum);

        final ImageView ATtachedCamera = (ImageView) v.findViewById(R.id.camera);
        final ImageView atachedgallery = (ImageView) v.findViewById(R.id.upload);


        // The capture starts only when checkPermission returns true; otherwise a permission
        // request is raised and the user has to tap again after granting it.
        ATtachedCamera.setOnClickListener(view -> {
            cam++;
            if (checkPermission(ResponseCodes.PER_ALL))
                dispatchTakePictureIntent();
        });

        // The route screen needs a non-empty date and a loaded record; without the record the tap
        // does nothing.
        add_route.setOnClickListener(v1 -> {
            if (Date_selecte_byUser == null) {
                Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_LONG).show();
            } else if (Date_selecte_byUser.equalsIgnoreCase("")) {
                Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_LONG).show();

            } else {
                if (hasExpenseForDate)
                    addRoute();
            }

        });

        // Opens the same route screen as add_route, checking only that a record is loaded.
        showAll.setOnClickListener(v12 -> {
            if (hasExpenseForDate)
                addRoute();
        });

        // Picks an image from the shared media store; the result is copied and attached in
        // onActivityResult under RESULT_LOAD_IMG.
        atachedgallery.setOnClickListener(view -> {
            gall++;
            if (checkPermission(ResponseCodes.PER_ALL)) {
                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(i, RESULT_LOAD_IMG);
            }
        });

        // Swaps the main form for the second layout.
        default_tbtn.setOnClickListener(view -> {
            main_layout.setVisibility(View.GONE);
            second_layout.setVisibility(View.VISIBLE);
        });

        // the claims made earlier, over this screen; back returns here
        viewpreviousClaims.setOnClickListener(view -> getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame, new PreClaims()).addToBackStack("pre").commit());

        // The head is fixed by the intent, so the TA/DA selector is never shown.
        ra_btn_grp.setVisibility(View.GONE);

        // With a head other than TA or DA, neither branch runs: Selected_head stays "TA" and the
        // date stays null, so submit stops at "Please select date".
        if (pre_head.equalsIgnoreCase("TA")) {
            Selected_head = pre_head;


            Date_selecte_byUser = pre_date;
            // TA shows the kilometre fields and the route button, which reads "Add Route" until
            // show_route_fun turns it into "Edit Route".
            heading_allowance.setText("TA");
            heading_kms.setVisibility(View.VISIBLE);
            kilotxt.setVisibility(View.VISIBLE);
            Amount_edt.setVisibility(View.VISIBLE);
            kms_edt.setVisibility(View.VISIBLE);
            add_route.setVisibility(View.VISIBLE);

            addrouteTxt.setVisibility(View.VISIBLE);
            addrouteTxt.setText("Add Route");
            add_route.setImageResource(R.drawable.add);

        } else if (pre_head.equalsIgnoreCase("DA")) {

            Date_selecte_byUser = pre_date;

            Selected_head = pre_head;
            heading_allowance.setText("DA");
            heading_kms.setVisibility(View.GONE);
            Amount_edt.setVisibility(View.VISIBLE);
            kms_edt.setVisibility(View.GONE);
            kilotxt.setVisibility(View.GONE);
            layout_show_all.setVisibility(View.GONE);
            add_route.setVisibility(View.GONE);
            addrouteTxt.setVisibility(View.GONE);
        }

        // Must run after the views are bound, because it writes the record's values into them and
        // may switch the route button to edit mode.
        fetch_expenses_for_selected_date(Selected_head);
        // The date is shown read-only; addRoute reads this text as the date it passes to the route
        // screen.
        Date_picker_edt.setText(pre_date);
        Date_picker_edt.setEnabled(false);

        // Checks run in a fixed order, each stopping at the first failure: network, date, reason
        // for DA or route for TA, amount, kilometres for TA only. Only then is the request built
        // and sent.
        submit_claim.setOnClickListener(view -> {

            if (!ConnectionDetector.checkNetworkStatus(getActivity())) {
                DataBaseHelper.open_alert_dialog(getActivity(), "", "Please connect your internet to continue");
                return;
            }

            if (Date_selecte_byUser == null) {
                Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_LONG).show();
            } else if (Date_selecte_byUser.equalsIgnoreCase("")) {
                Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_LONG).show();

            } else {
                String reason = Reason_edt.getText().toString();

                // A DA claim needs a reason; a TA claim needs a submitted route instead, and its
                // reason may be empty.
                if (!Selected_head.equalsIgnoreCase("TA")) {
                    if (reason == null) {
                        Toast.makeText(getActivity(), "Please enter reason", Toast.LENGTH_LONG).show();
                        return;
                    } else if (reason.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please enter reason", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    // The route can come only from the loaded record or from a result of the route
                    // screen, so the dialog steers the user there.
                    if (routetoshow == null || (routetoshow.equalsIgnoreCase(""))) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                getActivity());
                        builder.setTitle("Route not submitted");
                        builder.setMessage("You have not submitted the route for the day. In order to claim the Travelling allowance route must be submitted. ");
                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.cancel();
                                    }
                                });


                        builder.show();
                        return;


                    }
                }
                // getText().toString() returns a String, so the empty check is what catches a
                // blank field.
                String amount = Amount_edt.getText().toString();
                if (amount == null) {
                    Toast.makeText(getActivity(), "Please enter amount", Toast.LENGTH_LONG).show();

                } else if (amount.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Please enter amount", Toast.LENGTH_LONG).show();


                } else {
                    // Kilometres are checked only for TA; a DA claim still sends whatever the
                    // hidden field was prefilled with.
                    String Kilometer = kms_edt.getText().toString();

                    if (Selected_head.equalsIgnoreCase("TA")) {
                        if (Kilometer == null) {
                            Toast.makeText(getActivity(), "Please enter kilometer", Toast.LENGTH_LONG).show();
                        } else if (Kilometer.equalsIgnoreCase("")) {
                            Toast.makeText(getActivity(), "Please enter kilometer", Toast.LENGTH_LONG).show();
                        } else {

                            // The data object carries the record id and the claimed values; path
                            // is "0" when no attachment is left.
                            JSONObject data = getJson_data();
                            String path = getCommaSeparatedString_path();

                            try {
                                JSONArray jsonArray = new JSONArray();
                                jsonArray.put(data);

                                // Parameters in order: dbname, route for TA, is_nightstay, key,
                                // then the data array as a JSON string.
                                List<NameValuePair> params = new ArrayList<NameValuePair>();
                                params.add(new BasicNameValuePair("dbname", Db_Name));
                                Log.d("TADAEditLog", ": " + pre_head + " Route " + routetoshow);

                                // This compares the head exactly, so a head of "ta" selects the TA
                                // form but sends no route parameter.
                                if (pre_head.equals("TA")) {
                                    if (routetoshow != null && routetoshow != "") {
                                        params.add(new BasicNameValuePair("route", routetoshow));
                                    }
                                }

                                // The flag comes from the record or from the latest route screen
                                // result.
                                if (is_nightstay) {
                                    params.add(new BasicNameValuePair("is_nightstay", "1"));
                                } else {
                                    params.add(new BasicNameValuePair("is_nightstay", "0"));
                                }

                                // logged before the key is added so that the key stays out of the log
                                Log.d("pathsC", "," + params.toString());
                                params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
                                params.add(new BasicNameValuePair("data",
                                        jsonArray.toString()));
                                // Both heads post to the same edit endpoint.
                                String urlSubmit = LoginActivity.BaseUrl
                                        + "mobileapp/updateExpenseDataAppforedit/format/json";


                                // The connection was checked when the click began, so this else is
                                // reached only if it dropped in the meantime.
                                if (ConnectionDetector.checkNetworkStatus(getActivity())) {

                                    // The task uploads the files named in path together with
                                    // params; its reply arrives in OnTaskComplete under
                                    // EDIT_DA_TA.
                                    asyncCalls = new AsyncCallsImageUpload(params, data, urlSubmit, getActivity(), this,
                                            ResponseCodes.EDIT_DA_TA,path);
                                    // From API 11 on, the task runs on the shared thread pool
                                    // rather than the serial default executor.
                                    if (Build.VERSION.SDK_INT >= 11) {
                                        asyncCalls.executeOnExecutor(
                                                AsyncTask.THREAD_POOL_EXECUTOR);
                                    } else {
                                        asyncCalls.execute();
                                    }
                                } else {
                                    DataBaseHelper
                                            .open_alert_dialog(
                                                    getActivity(),
                                                    "",
                                                    "Please connect your internet to continue in case you want to attach images.");
                                }

                            } catch (Exception ex) {
                                // Any exception while building the request is dropped: nothing is
                                // sent and no message is shown.
                                ex.toString();
                            }




                        }

                    } else {


                        // Same request as the TA branch; because the route is added only for the
                        // head "TA", a DA claim normally goes without one.
                        JSONObject data = getJson_data();
                        String path = getCommaSeparatedString_path();
                        try {
                            JSONArray jsonArray = new JSONArray();
                            jsonArray.put(data);

                            List<NameValuePair> params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("dbname", Db_Name));
                            Log.d("TADAEditLog", ": " + pre_head + " Route " + routetoshow);

                            if (pre_head.equals("TA")) {
                                if (routetoshow != null && routetoshow != "") {
                                    params.add(new BasicNameValuePair("route", routetoshow));
                                }
                            }

                            if (is_nightstay) params.add(new BasicNameValuePair("is_nightstay", "1"));
                            else params.add(new BasicNameValuePair("is_nightstay", "0"));
                            // logged before the key is added so that the key stays out of the log
                            Log.d("pathsC", "," + params.toString());
                            params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
                            params.add(new BasicNameValuePair("data", jsonArray.toString()));


                            String urlSubmit = LoginActivity.BaseUrl
                                    + "mobileapp/updateExpenseDataAppforedit/format/json";


                            if (ConnectionDetector.checkNetworkStatus(getActivity())) {

                                asyncCalls = new AsyncCallsImageUpload(params, data, urlSubmit, getActivity(), this,
                                        ResponseCodes.EDIT_DA_TA,path);
                                if (Build.VERSION.SDK_INT >= 11) {
                                    asyncCalls.executeOnExecutor(
                                            AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    asyncCalls.execute();
                                }
                            } else {
                                DataBaseHelper
                                        .open_alert_dialog(
                                                getActivity(),
                                                "",
                                                "Please connect your internet to continue in case you want to attach images.");
                            }

                        } catch (Exception ex) {
                            ex.toString();
                        }


                    }
                }
            }
        });

        // Option 2 means a single chooser icon that offers both camera and gallery through
        // EasyImage.
        if (attachment_options == 2) {

            lib_data.setVisibility(View.VISIBLE);
            ATtachedCamera.setVisibility(View.GONE);
            atachedgallery.setVisibility(View.GONE);
        } else {
            lib_data.setVisibility(View.GONE);
            ATtachedCamera.setVisibility(View.VISIBLE);
            atachedgallery.setVisibility(View.VISIBLE);
        }

        lib_data.setOnClickListener(view -> {
            imageAttache();
        });

        return v;
    }

    /**
     * Sets EasyImage's folder name, has taken photos copied into the public gallery folder, and
     * opens its chooser. The result comes back through onActivityResult, where request codes other
     * than the three handled ones go to EasyImage.handleActivityResult.
     */
    private void imageAttache() {
        EasyImage.configuration(getActivity())
                .setImagesFolderName("CuztomiseImages")
                .setCopyTakenPhotosToPublicGalleryAppFolder(true);
        EasyImage.openChooserWithGallery(this, "", 0);
    }

    /**
     * Builds the JSON data sent on submit from the three fields and the loaded record's id. The id
     * is read first, so if arrayList is empty or unset the exception is caught and an empty object
     * is returned. For example, kms "12", amount "350" and reason "visit" give claimed_kms "12",
     * claimed_amt "350" and claimed_reason "visit", plus the id.
     */
    private JSONObject getJson_data() {
        JSONObject cont = new JSONObject();
        String km, amount, reason;

        km = kms_edt.getText().toString();
        amount = Amount_edt.getText().toString();
        reason = Reason_edt.getText().toString();
        try {
            String expense_id = arrayList.get(0).getExpense_id();


            cont.put("claimed_kms", km);
            cont.put("id", expense_id);
            cont.put("claimed_amt", amount);
            cont.put("claimed_reason", reason);

        } catch (Exception ex) {
            ex.toString();
        }
        return cont;
    }

    /**
     * Joins with commas the paths whose index is not in paths_tag, or returns "0" when none
     * remain. For example, paths [a, b, c] with paths_tag ["1"] gives "a,c", and with
     * ["0","1","2"] gives "0". Index 0 and the later indexes end up handled alike, because result
     * starts as null.
     */
    private String getCommaSeparatedString_path() {
        String path = "0";

        if (paths == null) {
            return path;
        } else {
            String result = null;
            for (int i = 0; i < paths.size(); i++) {

                if (i == 0) {

                    if (!paths_tag.contains(i + "")) {
                        result = paths.get(i);
                    }
                } else {
                    if (!paths_tag.contains(i + "")) {
                        if (result == null) {
                            result = paths.get(i);
                        } else {

                            result = result + "," + paths.get(i);
                        }
                    }

                }

            }
            if (result != null && !result.equalsIgnoreCase("")) {
                path = result;
            }
            return path;
        }
    }

    /**
     * Starts the camera only if some app can handle the capture intent. The output file is created
     * first, which already appends its path to paths; onActivityResult removes that entry again
     * once the photo is taken.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity()
                .getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // If the file cannot be created, the error text is shown as a toast and no camera
                // is launched.
                photoFile = createImageFile();
            } catch (IOException ex) {
                Toast.makeText(getActivity(), "" + ex.toString(),
                        Toast.LENGTH_SHORT).show();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {

                // From API 24 on, a FileProvider content URI with the authority
                // "<package>.fileprovider" is passed; earlier versions get a plain file URI.
                if (Build.VERSION.SDK_INT > 23) {
                    Uri photoURI = FileProvider.getUriForFile(getActivity(),
                            getActivity().getApplicationContext().getPackageName() + ".fileprovider",
                            photoFile);


                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            photoURI);
                } else {
                    Uri myUri = Uri.fromFile(photoFile);

                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            myUri);
                }

                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**
     * Creates an empty file in the app's external files folder, named "JPEG_yyyyMMdd_HHmmss_"
     * followed by the random digits createTempFile adds and ".png". Its path is stored in
     * mCurrentPhotoPath and appended to paths.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        File storageDir = getActivity().getExternalFilesDir("/LarenonSFA/Expenses/");
        if (!storageDir.exists()) {
            storageDir.mkdirs();

        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.ENGLISH).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File imagePath = File.createTempFile(imageFileName, /* prefix */
                ".png", /* suffix */
                storageDir /* directory */
        );

        mCurrentPhotoPath = imagePath.getAbsolutePath();
        Log.d("mCurrentPhotoPath", mCurrentPhotoPath);
        paths.add(mCurrentPhotoPath);
        return imagePath;
    }


    /**
     * Loads the record from the intent into the form; despite the name, no lookup by date takes
     * place. The head label is used only in the failure toast. The route is shown only when it is
     * non-empty, not "0", and the type is exactly "TA". Existing images are turned into thumbnails
     * before the fields are prefilled.
     */
    void fetch_expenses_for_selected_date(String type) {
        String head = "";

        if (type.equalsIgnoreCase("TA")) {

            head = "Travelling";
        } else {

            head = "Daily allowance";
        }


        // A new list each call, so arrayList holds only this record.
        arrayList = new ArrayList<ExpenseTodo>();

        String route;
        route = data_exp.getRoute();
        if (route != null && (!route.equalsIgnoreCase("")) &&
                (!route.equalsIgnoreCase("0")) && type.equals("TA")) {
            show_route_fun(route);
        } else {
            layout_show_all.setVisibility(View.GONE);
        }

        arrayList.add(data_exp);
        String prefetchedImages = data_exp.getFile_path();
        // The server marks "no images" with an empty string, "0" or "null"; none of these is
        // treated as a path.
        if (prefetchedImages != null && !prefetchedImages.equalsIgnoreCase("") &&
                !prefetchedImages.equalsIgnoreCase("0") && !prefetchedImages.equalsIgnoreCase("null"))
            setPreattachedImages(prefetchedImages);

        if (arrayList.size() > 0) {

            hasExpenseForDate = true;
            // The headings show the system-computed amount and distance; the edit fields below
            // hold what was claimed.
            String amt = arrayList.get(0).getAmount();
            heading_amount.setText("Amount Rs. " + amt);
            String dist = arrayList.get(0).getDistance_from_server_TA();
            heading_kms.setText("Distance " + dist + " KMs");


            // Each prefill has its own try, so a failing getter leaves only that field blank.
            try {
                String claimed_amt = arrayList.get(0).getClaimed_amt();
                Amount_edt.setText(claimed_amt);
            } catch (Exception ex) {

            }
            try {
                String claim_reason = arrayList.get(0).getClaim_reason();
                Reason_edt.setText(claim_reason);

            } catch (Exception ex) {

            }
            try {
                String distance_updated = arrayList.get(0).getDistance_updated();
                kms_edt.setText(distance_updated);
            } catch (Exception ex) {

            }


            // An is_app value of "1" hides submit and shows the prompt instead, so the claim
            // cannot be resent; any other value keeps submit visible.
            if (arrayList.get(0).getIs_app().equalsIgnoreCase("1")) {
                submit_claim.setVisibility(View.GONE);
                prompt.setVisibility(View.VISIBLE);

            } else {
                submit_claim.setVisibility(View.VISIBLE);
                prompt.setVisibility(View.GONE);
            }

        } else {
            // Resets the form and clears paths, hides submit, and reports that the head could not
            // be computed for the date.
            hasExpenseForDate = false;
            Amount_edt.setText("");
            kms_edt.setText("");
            Reason_edt.setText("");
            Date_picker_edt.setText("");
            heading_amount.setText("");
            heading_kms.setText("");
            paths = new ArrayList<>();
            submit_claim.setVisibility(View.GONE);
            Toast.makeText(
                    getActivity(),
                    "System was unable to calculate your "
                            + head
                            + " of the date selected",
                    Toast.LENGTH_LONG).show();

        }


    }

    /**
     * Adds each comma-separated server path to paths and shows it as a 180-pixel thumbnail loaded
     * by Glide, with a warning drawable if loading fails. Each thumbnail's tag is the index of its
     * path, so the preview popup and delete can find it.
     */
    private void setPreattachedImages(String prefetchedImages) {
        String[] allpaths = prefetchedImages.split(",");
        Log.d("Setprefetchedimages ", ">>" + prefetchedImages + " " + allpaths.length);
        for (int i = 0; i < allpaths.length; i++) {
            paths.add(allpaths[i]);
            final LinearLayout thumbLayOut = new LinearLayout(getActivity());
            thumbLayOut.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            thumbLayOut.setOrientation(LinearLayout.VERTICAL);
            thumbLayOut.setPadding(0, 0, 10, 10);
            try {
                final ImageView thumb = new ImageView(getActivity());
                thumb.setLayoutParams(new LayoutParams(180, 180));
                // setBackground exists only from API 16, so older versions use the older setter.
                if (Build.VERSION.SDK_INT < 16) {
                    thumb.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.edittext_bg));
                } else {
                    thumb.setBackground(getResources().getDrawable(
                            R.drawable.edittext_bg));
                }
                thumb.setScaleType(ScaleType.FIT_XY);
                Glide.with(getActivity())
                        .load(allpaths[i])
                        .error(getResources().getDrawable(R.drawable.warning))
                        .into(thumb);
                // The tag has to match the index just appended to paths, since click and delete
                // look the path up by this number.
                thumb.setTag(tag);
                tag += 1;
                thumbLayOut.addView(thumb);
                img_thumb.addView(thumbLayOut);
                // Opens a popup with the full image loaded by Glide from the tagged path, with
                // close, cancel and delete buttons.
                thumb.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            ImageView imgvw = (ImageView) v;
                            String path = paths
                                    .get(Integer.parseInt(imgvw.getTag()
                                            .toString()));
                            final Dialog cv = new Dialog(getActivity());
                            cv.requestWindowFeature(Window.FEATURE_NO_TITLE);

                            cv.setContentView(R.layout.showimage_pop_up);

                            cv.getWindow().setLayout(
                                    LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT);
                            cv.getWindow().setGravity(Gravity.CENTER);

                            Glide.with(getActivity()).load(path).into((ImageView) cv.findViewById(R.id.imgfull));
                            ImageView imgcross = (ImageView) cv
                                    .findViewById(R.id.imgcross);
                            cv.show();
                            imgcross.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    cv.cancel();

                                }
                            });

                            Button cancel = (Button) cv
                                    .findViewById(R.id.cancel);
                            Button delete = (Button) cv
                                    .findViewById(R.id.delete);
                            cancel.setVisibility(View.VISIBLE);
                            delete.setVisibility(View.VISIBLE);
                            cancel.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    cv.cancel();

                                }
                            });

                            delete.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    cv.cancel();

                                    // Deleting only records the index and removes the view; paths
                                    // keeps its size, so the other tags remain valid indexes.
                                    paths_tag.add(imgvw.getTag().toString());
                                    thumbLayOut.removeView(imgvw);
                                    thumbLayOut.invalidate();
                                }
                            });
                        } catch (OutOfMemoryError e) {

                        }

                    }
                });
            } catch (OutOfMemoryError ex) {

            } catch (Exception ex) {
                // If a thumbnail could not be built, the path just added is removed so that no
                // unseen file is sent.
                ex.printStackTrace();
                try {
                    paths.remove(paths.size() - 1);
                } catch (Exception exx) {

                }
            }

        }
    }

    /**
     * Stores the route for submit and for reopening the route screen, shows it, and switches the
     * button to edit mode.
     */
    private void show_route_fun(String str) {
        String ans = str;
        routetoshow = ans;
        layout_show_all.setVisibility(View.VISIBLE);
        addrouteTxt.setText("Edit Route");
        add_route.setImageResource(R.drawable.editnew);
        show_route.setText(ans);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Frees bmImg's pixels when the fragment pauses; any exception here is ignored.
            bmImg.recycle();
        } catch (Exception ex) {

        }
    }

    /**
     * The route screen, camera and gallery results are handled here. Every other request code is
     * handed to EasyImage.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled route screen changes nothing. On success both the route and the night-stay
        // flag are replaced, with the flag defaulting to false.
        if (ROUTE_CODE == requestCode) {
            if (resultCode != Activity.RESULT_OK) return;
            String ans = data.getStringExtra("route");
            is_nightstay = data.getBooleanExtra("isStayingOverNight", false);
            show_route_fun(ans);
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            // A cancelled capture returns early; on success the captured file goes through the
            // same copy and thumbnail path as the other sources.
            if (resultCode != Activity.RESULT_OK || mCurrentPhotoPath == null) return;
            // onPhotosReturned records the copied path, so the entry made before capture is dropped.
            paths.remove(mCurrentPhotoPath);
            List<File> files = new ArrayList<File>();
            files.add(new File(mCurrentPhotoPath));
            onPhotosReturned(files);
        } else if (requestCode == RESULT_LOAD_IMG) {
            // The pick yields a content URI rather than a file path, so its bytes are first copied
            // into a cache file; onPhotosReturned then moves that copy into the app folder.
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
            try {
                List<File> files = new ArrayList<File>();
                files.add(copyUriToCache(data.getData()));
                onPhotosReturned(files);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {

            // Any other request code goes to EasyImage, which reports the chosen files to
            // onImagesPicked; picker errors are ignored.
            EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
                @Override
                public void onImagesPicked(List<File> imagesFiles, EasyImage.ImageSource source, int type) {

                    Toast.makeText(getActivity(), "Image Attached Successfully.", Toast.LENGTH_LONG).show();
                    onPhotosReturned(imagesFiles);
                }

                @Override
                public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                }
            });
        }
    }

    /**
     * Streams the URI's content in 8 KB blocks into a new ".png" file in the app cache; both
     * streams are closed in finally, even when a read or write fails.
     */
    private File copyUriToCache(Uri uri) throws IOException {
        File target = File.createTempFile("IMG_", ".png", getActivity().getCacheDir());
        InputStream in = getActivity().getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        } finally {
            in.close();
            out.close();
        }
        return target;
    }

    /**
     * Only the first returned file is used. It is copied into the app folder, its new path is
     * appended to paths, and a tagged thumbnail is added. An empty list or a failed copy is caught
     * and printed, and nothing is attached.
     */
    private void onPhotosReturned(List<File> returnedPhotos) {
        try {

            String newPathImgFile = ccopyImageToAppFolder(returnedPhotos.get(0).getAbsolutePath());
            mCurrentPhotoPath = newPathImgFile;
            paths.add(mCurrentPhotoPath);


            final LinearLayout thumbLayOut = new LinearLayout(getActivity());
            thumbLayOut.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            thumbLayOut.setOrientation(LinearLayout.VERTICAL);
            thumbLayOut.setPadding(0, 0, 10, 10);

            final ImageView thumb = new ImageView(getActivity());
            thumb.setLayoutParams(new LayoutParams(180, 180));
            // Glide loads the thumbnail scaled down; the preview below decodes the full file
            // instead.
            Glide.with(getActivity()).load(mCurrentPhotoPath)
                    .error(getResources().getDrawable(R.drawable.warning))
                    .into(thumb);
            if (Build.VERSION.SDK_INT < 16) {
                thumb.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.edittext_bg));
            } else {
                thumb.setBackground(getResources().getDrawable(
                        R.drawable.edittext_bg));
            }
            thumb.setScaleType(ScaleType.FIT_XY);
            thumb.setTag(tag);
            tag += 1;
            thumbLayOut.addView(thumb);
            img_thumb.addView(thumbLayOut);
            thumb.setOnClickListener(view -> {
                try {
                    ImageView imgvw = (ImageView) view;
                    String path1 = paths.get(Integer.parseInt(imgvw.getTag().toString()));
                    // The preview bitmap is decoded at full size, and each of the popup's close,
                    // cancel and delete buttons recycles it.
                    Bitmap bt = BitmapFactory.decodeFile(path1);
                    final Dialog cv = new Dialog(getActivity());
                    cv.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    cv.setContentView(R.layout.showimage_pop_up);
                    cv.getWindow().setLayout(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    cv.getWindow().setGravity(Gravity.CENTER);
                    ImageView img = (ImageView) cv.findViewById(R.id.imgfull);
                    img.setImageBitmap(bt);
                    ImageView imgcross = (ImageView) cv
                            .findViewById(R.id.imgcross);
                    cv.show();
                    imgcross.setOnClickListener(view1 -> {
                        cv.cancel();
                        bt.recycle();
                    });
                    Button cancel = (Button) cv
                            .findViewById(R.id.cancel);
                    Button delete = (Button) cv
                            .findViewById(R.id.delete);
                    cancel.setVisibility(View.VISIBLE);
                    delete.setVisibility(View.VISIBLE);
                    cancel.setOnClickListener(view12 -> {
                        cv.cancel();
                        bt.recycle();
                    });

                    delete.setOnClickListener(view13 -> {

                        cv.cancel();
                        bt.recycle();
                        // As with preattached images, only the index is recorded, so paths keeps
                        // its positions.
                        paths_tag.add(imgvw.getTag().toString());
                        thumbLayOut.removeView(imgvw);
                        thumbLayOut.invalidate();


                    });
                } catch (OutOfMemoryError e) {
                }
            });
            } catch(Exception ex){
                ex.printStackTrace();
            }

        }

        /**
         * Copies the file into a new temp file in the app's expense folder through file channels,
         * then deletes the source: first directly, then through its canonical path, then as an
         * app-private file by name. It returns the new path. For example, a cache file
         * "IMG_123.png" becomes ".../LarenonSFA/Expenses/JPEG_yyyyMMdd_HHmmss_<digits>.png". If
         * the source does not exist, the source path itself is returned.
         */
        private String ccopyImageToAppFolder(String absolutePath) throws Exception {
            File srcFile = new File(absolutePath);
            File storageDir = getActivity().getExternalFilesDir("/LarenonSFA/Expenses/");
            String newImgName = absolutePath;
            if (!storageDir.exists()) {
                storageDir.mkdirs();

            }

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                    Locale.ENGLISH).format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";
            File imagePath = File.createTempFile(imageFileName, /* prefix */
                    ".png", /* suffix */
                    storageDir /* directory */
            );
            if (srcFile.exists()) {
                FileChannel src = new FileInputStream(srcFile).getChannel();
                FileChannel dst = new FileOutputStream(imagePath).getChannel();
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
                Log.d("PathOfImage", "" + imagePath.getAbsolutePath());
                if (imagePath.exists()) {
                    File file1 = new File(absolutePath);
                    Log.d("CachFileDeleted", "Deleted1 " + file1.exists());
                    file1.delete();
                    Log.d("CachFileDeleted", "Deleted2 " + file1.exists());
                    if (file1.exists()) {
                        file1.getCanonicalFile().delete();
                        if (file1.exists()) {
                            getActivity().deleteFile(file1.getName());
                        }
                    }
                }
                newImgName = imagePath.getAbsolutePath();
            }
            return newImgName;
        }

        @Override
        public void OnTaskComplete(String result, int respCHeckCOde) {
            // Only replies tagged 25 are handled; any other code is ignored.
            if (respCHeckCOde == 25) {
                try {
                    Log.d("resEXp", result);
                    JSONObject jsonObj = new JSONObject(result);
                    String pr_status = jsonObj.getString("status");
                    if (pr_status.equalsIgnoreCase("success")) {
                        // On success the row gets head_name from the record, because the caller
                        // reads the head from it. The route is read and written back, so a row
                        // without a route throws and ends in the generic error dialog.
                        JSONObject row = jsonObj.getJSONObject("row");
                        row.put("head_name", data_exp.getHead());
                        row.put("route", row.getString("route"));
                        // The host activity receives the row as a JSON string with the index, so
                        // its caller can replace the entry at that position.
                        Intent i = new Intent();
                        i.putExtra("dataRow", row.toString());
                        i.putExtra("index", index);
                        getActivity().setResult(Activity.RESULT_OK, i);
                        getActivity().finish();
                    } else {
                        // On any other status, the status text itself is shown as the message.
                        DataBaseHelper.open_alert_dialog(getActivity(), "Something went wrong ,please try again",
                                pr_status);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    DataBaseHelper.open_alert_dialog(getActivity(), "", "Something went wrong ,please try again");
                }
            }
        }

        /**
         * Returns true when the needed permissions are already held; otherwise it requests them
         * with the given code and returns false, so the caller does nothing yet. From Android 10
         * only the camera is asked for; on API 23 to 28 storage read and write are asked for as
         * well; below 23 it always returns true.
         */
        private boolean checkPermission(int permission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String[] params = {Manifest.permission.CAMERA};
                if (!PermissionUtils.hasPermissions(getActivity(), params)) {
                    requestPermissions(params, permission);
                    return false;
                }
                return true;
            } else if (Build.VERSION.SDK_INT >= 23) {
                String[] params = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA};

                if (!PermissionUtils.hasPermissions(getActivity(), params)) {
                    requestPermissions(params, permission);
                    return false;
                }
            }
            return true;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // The tapped action is not resumed after a grant; the user taps the icon again.
            Log.d("onRequest", "" + grantResults);

            if (grantResults.length > 0) {
                boolean showW = false;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // A denial the system would still explain only sets a flag for the dialog
                        // shown after the loop; a denial it would not ask about again opens the
                        // app settings page at once and stops.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i])) {
                            showW = true;
                        } else {
                            PermissionUtils.openApplicationSettingsPage(getActivity());
                            return;
                        }
                    }
                }
                if (showW)
                    DataBaseHelper.open_alert_dialog(getActivity(), "Permissions Denied",
                            "Please grant requested permissions in order to use all features.");
            }
        }

        @Override
        public void onDestroy() {
            // An upload still running is cancelled and its dialog dismissed before the fragment
            // goes away.
            if (asyncCalls != null) {
                asyncCalls.cancel(true);
                asyncCalls.dismissDialog();
            }
            super.onDestroy();
        }

        /**
         * Opens ExpenseRoute after a network check, passing the shown date, the night-stay flag
         * and the current route. When there is no route, or it is empty or "0", it passes "-1"
         * instead. The result is handled under ROUTE_CODE in onActivityResult.
         */
        private void addRoute() {

            if (!ConnectionDetector.checkNetworkStatus(getActivity())) {
                DataBaseHelper.open_alert_dialog(getActivity(), "", "Please connect your internet to continue");
                return;
            }
            Intent intent = new Intent(getActivity(), ExpenseRoute.class);
            intent.putExtra("date", Date_picker_edt.getText().toString());
            intent.putExtra("is_nightstay", is_nightstay);
            if (routetoshow != null && (!routetoshow.equals("")) &&
                    (!routetoshow.equals("0")))
                intent.putExtra("route", routetoshow);
            else
                intent.putExtra("route", "-1");
            startActivityForResult(intent, 101);
        }
    }
