/*
 * Activity that lets the signed-in user raise a support ticket or view an existing one. onCreate
 * loads session values from the MyPrefs shared preferences, sets up the toolbar and views, and
 * prefills the phone field. In edit mode, chosen by the isEdit extra, it hides submit, locks the
 * subject and query fields, and fetches the ticket so that OnTaskComplete can fill them. In add
 * mode the user may attach a file picked through EasyImage, and submit validates the inputs and
 * posts them with the attachment path. A success reply shows a dialog that returns result code 105
 * and closes the screen.
 */
package com.zenlavex.supportticket;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.adapter.AsyncCallsImageUpload;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.NativeCall;
import com.zenlavex.R;
import com.utils.Helperfunctions;
import com.utils.ResponseCodes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class AddTicket extends AppCompatActivity implements View.OnClickListener, ApiCallInterface {


    /**
     * Form inputs; subject and query are disabled in edit mode, while the phone field stays
     * editable.
     */
    EditText editText_subj,query_text,editText_phone;
    LinearLayout lay_hr_under;

    ImageView attach;
    Button submit;

    /**
     * Filled by getSessionData, and each defaults to an empty string, never null; name, email_id
     * and contactno feed the form and the request.
     */
    String emp_id,Db_name,email_id,name,contactno;
    AsyncCalls asyncCalls;
    AsyncCallsImageUpload asyncCallsima;
    /**
     * Path of the latest attachment; it stays null until a file is picked, and SubmitData replaces
     * a null with "0".
     */
    String file_path;
    TextView phonetxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_ticket);

        // Must run before the phone field is filled below, because contactno is read here.
        getSessionData();
        setSupport();


        editText_subj=(EditText)findViewById(R.id.editText_subj);
        query_text=(EditText)findViewById(R.id.query_text);
        phonetxt=(TextView)findViewById(R.id.textView);
        attach=(ImageView)findViewById(R.id.attach);
        lay_hr_under=(LinearLayout)findViewById(R.id.lay_hr_under);
        editText_phone=(EditText)findViewById(R.id.editText_phone);

        submit=(Button)findViewById(R.id.submit);
        submit.setOnClickListener(this);
        attach.setOnClickListener(this);

        // Edit mode only lets the user view the ticket; its body and title arrive later through
        // OnTaskComplete.
        if(getIntent().getExtras().getBoolean("isEdit")==true){
          //Do ticket edit part
            submit.setVisibility(View.GONE);
            editText_subj.setEnabled(false);
            query_text.setEnabled(false);
            callApi(getIntent().getExtras().getInt("ticket_id"));
        }

        // contactno is never null here because getSessionData defaults it to an empty string, so
        // the field is blank when no number was saved.
        editText_phone.setText(""+contactno);

    }

    /**
     * Requests one ticket's details by id and tags the call with FETCHTICKETS, so OnTaskComplete
     * can handle the reply in its ticket-info branch.
     */
    private void callApi(int ticket_id) {
        String urlToCall = NativeCall.getSupportURL() + "Ticket/fetchTicketInfo/format/json";

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("key", "YOUR_SUPPORT_API_KEY"));
        nameValuePairs.add(new BasicNameValuePair("ticket_id", "" + ticket_id));

        Log.d("fetchMyTicket",urlToCall);

        asyncCalls = new AsyncCalls(nameValuePairs, urlToCall, this, AddTicket.this, ResponseCodes.FETCHTICKETS);

        // From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the thread pool
        // executor lets this call run alongside other tasks; older versions already run in
        // parallel with plain execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            asyncCalls.execute();
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Sets the EasyImage folder name and copies camera shots to the public gallery, then
            // opens a chooser that also offers documents; the chosen file comes back through
            // onActivityResult.
            case R.id.attach:

                EasyImage.configuration(AddTicket.this).setImagesFolderName("LarenonSFA").setCopyTakenPhotosToPublicGalleryAppFolder(true);
                EasyImage.openChooserWithDocuments(AddTicket.this, "", 101);

                                break;
            // Fields are checked in the order subject, phone, query, and the first one that is
            // empty or only whitespace raises a dialog and stops the submit; e.g. with both
            // subject and phone blank, only the subject is reported.
            case R.id.submit:

                //Add check for submit
                if (editText_subj.getText().toString().trim().equalsIgnoreCase("")) {
                    DataBaseHelper.open_alert_dialog(AddTicket.this, "", "Please enter subject");
                }else if(editText_phone.getText().toString().trim().equalsIgnoreCase("")){
                    DataBaseHelper.open_alert_dialog(AddTicket.this, "", "Please enter phone number");

                }else if (query_text.getText().toString().trim().equalsIgnoreCase("")) {
                    DataBaseHelper.open_alert_dialog(AddTicket.this, "", "Please enter query text");
                }else{
                    SubmitData();
                }

                break;
        }

    }
    /**
     * Passes every activity result to EasyImage, which reports a picked file through the callback
     * below.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("ErrorOccured","test");

        EasyImage.handleActivityResult(requestCode, resultCode, data, AddTicket.this, new DefaultCallback() {


            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {

                Toast.makeText(AddTicket.this, "Image Attached Successfully.", Toast.LENGTH_LONG).show();

                // Only the first picked file is used; it is copied into an app folder and the
                // copy's path is passed on. This local file_path shadows the field, which is set
                // only inside onPhotosReturned.
                String file_path = Helperfunctions.copyImageToAppFolder(imageFiles.get(0).getAbsolutePath(), AddTicket.this, "/CuztomiseHRMS/Investment/");
                onPhotosReturned(file_path);
            }



            // Picker errors show no message, so the form stays without an attachment.
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }

        });
    }

    /**
     * Stores the path for upload and appends a preview row to lay_hr_under. Each pick adds another
     * row, but file_path holds only the latest path, so only that file is sent.
     */
    private void onPhotosReturned(String file_path2) {
        file_path = file_path2;

        View view = getLayoutInflater().inflate(R.layout.invest_img_row_layout, null);

        final ImageView img = (ImageView) view.findViewById(R.id.img);
        final ImageView imgDelete = (ImageView) view.findViewById(R.id.imgDelete);
        final ProgressBar pbar = (ProgressBar) view.findViewById(R.id.pbar);
        final TextView type = (TextView) view.findViewById(R.id.type);

        // The row layout's type label and delete button are not used for ticket attachments.
        type.setVisibility(View.GONE);
        imgDelete.setVisibility(View.GONE);


        // Both listener callbacks hide the spinner and show the image view; returning false lets
        // Glide still apply the loaded image or, when loading fails (for a picked document that is
        // not an image, for example), the pdf error drawable.
        Glide.with(AddTicket.this).load(file_path2).
                listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        pbar.setVisibility(ProgressBar.GONE);
                        img.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        pbar.setVisibility(ProgressBar.GONE);
                        img.setVisibility(View.VISIBLE);

                        return false;
                    }


                })
                .error(R.drawable.pdf).into(img);
        lay_hr_under.addView(view);
    }

    /**
     * Posts the session name and email, the typed phone, subject and message to the add-ticket
     * endpoint through the image-upload task, tagged ADDTICKETS.
     */
    private void SubmitData() {
        String urlToCall = NativeCall.getSupportURL() + "Ticket/addTicket/format/json";

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("key", "YOUR_SUPPORT_API_KEY"));
        nameValuePairs.add(new BasicNameValuePair("name", name));
        nameValuePairs.add(new BasicNameValuePair("email", email_id));

        nameValuePairs.add(new BasicNameValuePair("phone", ""+editText_phone.getText().toString()));


        nameValuePairs.add(new BasicNameValuePair("subject", ""+ editText_subj.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("message", ""+ query_text.getText().toString()));


        Log.d("AddMyTicket",urlToCall);


        // With no attachment, the uploader gets "0" instead of null as its file path.
        if(file_path==null){
            file_path="0";
        }
        asyncCallsima = new AsyncCallsImageUpload(nameValuePairs, new JSONObject(), urlToCall, this, AddTicket.this, ResponseCodes.ADDTICKETS, file_path);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            asyncCallsima.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            asyncCallsima.execute();

    }

    /**
     * Dispatches on the numeric response code; only the two ticket codes are handled, and any
     * other reply is just logged.
     */
    @Override
    public void OnTaskComplete(String rawResult, int responseCode) {

        Log.d("resMytickets",responseCode+" "+rawResult);

        // 81: add ticket response, 82: ticket info response
        if (responseCode == 81) {


            try {
                JSONObject jsonObject = new JSONObject(rawResult);

                // The status is compared case-insensitively, and any other status text is shown to
                // the user as the error message.
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {


                    AlertDialog.Builder alert_dialog = new AlertDialog.Builder(AddTicket.this);

                    alert_dialog.setTitle("");
                    alert_dialog.setMessage("Ticket added successfully");
                    // The dialog cannot be cancelled, so the screen closes only through OK, which
                    // returns result code 105 to the caller before finishing.
                    alert_dialog.setCancelable(false);
                    alert_dialog.setPositiveButton("OK", (dialog, which) -> {

                        dialog.cancel();
                        Intent intent = new Intent();
                        AddTicket.this.setResult(105, intent);
                        AddTicket.this.finish();//finishing activity

                    });
                    alert_dialog.show();
                } else {
                    DataBaseHelper.open_alert_dialog(AddTicket.this, "", jsonObject.getString("status"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Reached when the reply is not JSON or has no status key.
                DataBaseHelper.open_alert_dialog(AddTicket.this, "", "Something went wrong");

            }
        }else if(responseCode==82){

            try {
                JSONObject object=new JSONObject(rawResult);
                JSONArray dataarry=object.getJSONArray("data");

                // Only the first element of data is used; an empty array throws JSONException and
                // leaves the fields empty.
                JSONObject dat=dataarry.getJSONObject(0);

                // HTML bodies are rendered as styled text; the two-argument fromHtml exists only
                // from Android N, so older versions use the one-argument form.
                if (dat.getString("format").equalsIgnoreCase("html")) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        query_text.setText(Html.fromHtml(dat.getString("body"), Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        query_text.setText(Html.fromHtml(dat.getString("body")));
                    }

                }else {
                    query_text.setText(""+dat.getString("body"));
                }
                // The subject is set after the body, so a missing format or body key stops parsing
                // before the title is filled.
                editText_subj.setText(""+dat.getString("title"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }




    /**
     * Reads the session values from MyPrefs; the empty-string defaults keep them non-null when a
     * key is missing.
     */
    private void getSessionData() {
        SharedPreferences shared = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        emp_id = (shared.getString("empID", ""));
        Db_name = (shared.getString("dbname", ""));
        email_id = (shared.getString("Emailemp", ""));
        name = (shared.getString("username", ""));
        contactno = (shared.getString("contactno", ""));
    }


    /**
     * Installs the toolbar as the action bar, shows the custom txt title view, and passes the
     * stored username to DataBaseHelper.setDateNameToToolbar; tablets get a larger title size.
     */
    private void setSupport() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView mTitle=(TextView)toolbar.findViewById(R.id.txt) ;

        SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        DataBaseHelper.setDateNameToToolbar(toolbar,preferences.getString("username",null));
        boolean isTablet= AddTicket.this.getResources().getBoolean(R.bool.isTablet);
        mTitle.setVisibility(View.VISIBLE);
        if(isTablet){
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, AddTicket.this.getResources().getDimension(R.dimen.pop_up_header_text_size));
            mTitle.setText("Support Tickets");
        }else {
            mTitle.setText("Support Tickets");
        }
        // Clears the default activity title so that only the custom text view shows.
        this.setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        // Enables the up arrow, which onOptionsItemSelected turns into back navigation.
        actionBar.setDisplayHomeAsUpEnabled(true);


    }
    /**
     * Returns true for every item, so each menu event is treated as consumed even when it is not
     * home.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return true;
    }



}
