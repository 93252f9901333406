/*
 * Lets a logged-in user change the login PIN. onCreate reads the stored PIN and user id from the
 * shared preferences and wires the submit button. Its handler checks the old PIN, the new PIN and
 * the confirmation in turn, and stops at the first failure with a toast. Only when all three pass
 * does the reset task post the new PIN to the server. On a success status it writes the PIN to the
 * preferences and the session table, then returns to LoginActivity.
 */
package com.zalnevan;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.zenlavex.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetPinFragment extends AppCompatActivity {
	private EditText oldedt,newedt,confedt;
	private Button submit;
	/**
	 * Both are filled in onCreate from the preferences only when the dbname key exists; otherwise
	 * both stay null.
	 */
	private String OldPinDatabase,userid;
	private void setSupport() {
		Toolbar toolbar = (Toolbar) findViewById(  R.id.toolbar );
		setSupportActionBar(toolbar);
		TextView txt=(TextView)toolbar.findViewById(  R.id.txt );
		
		// Both branches set the same text. Only tablets also get the header size, passed in pixels
		// because getDimension already converts to pixels.
		boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
		
		txt.setVisibility(View.VISIBLE);
        if (tabletSize) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            txt.setText("Reset Pin");
        } else {
        	txt.setText("Reset Pin");
        }
		
		// Blanks the activity title so only the toolbar's own text view shows the heading.
		this.setTitle("");
		ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		setSupport();
		
		SharedPreferences sp = getSharedPreferences("MyPrefs",
				0);
		if (sp.contains("dbname")) {
			// Defaults to "0" when the key is absent, so a missing stored PIN only matches an
			// old-PIN entry of 0.
			OldPinDatabase = sp.getString("LOGINPIN", "0");
			userid = sp.getString("userId", "");
		}
		
		oldedt=(EditText)findViewById(  R.id.oldpin );
		newedt=(EditText)findViewById(  R.id.newpin );
		confedt=(EditText)findViewById(  R.id.confirmpin );
		
		submit=(Button)findViewById(  R.id.submit );
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				String Old=oldedt.getText().toString();
				if(Old==null){
					Toast.makeText(ResetPinFragment.this, "Please Enter Old PIN", Toast.LENGTH_SHORT).show();
				}
				else{
					if(Old.equalsIgnoreCase(""))
					{
						Toast.makeText(ResetPinFragment.this, "Please Enter Old PIN", Toast.LENGTH_SHORT).show();
					}
					else{
						Old.trim();
						// Compares against the value read in onCreate. If OldPinDatabase is null
						// this is false and the invalid-PIN toast shows.
						if(Old.equalsIgnoreCase(OldPinDatabase))
						{
							String newpin=newedt.getText().toString();
							if(newpin==null){
								Toast.makeText(ResetPinFragment.this, "Please Enter new PIN", Toast.LENGTH_SHORT).show();
							}
							else{
								if(newpin.equalsIgnoreCase("")){
									Toast.makeText(ResetPinFragment.this, "Please Enter new PIN", Toast.LENGTH_SHORT).show();
								}
								else{
									// Any new PIN of five or more characters passes this check.
									if(newpin.length()<5)
									{
										Toast.makeText(ResetPinFragment.this, "New PIN must be of 5 digit", Toast.LENGTH_SHORT).show();
									}
									else{
										String conf=confedt.getText().toString();
										if(conf==null)
										{
											Toast.makeText(ResetPinFragment.this, "Please Enter Confirmation PIN", Toast.LENGTH_SHORT).show();
										}
										else{
											if(conf.equalsIgnoreCase(""))
											{
												Toast.makeText(ResetPinFragment.this, "Please Enter Confirmation PIN", Toast.LENGTH_SHORT).show();
											}
											else{
												// The task receives the new PIN as its only
												// argument.
												if(conf.equalsIgnoreCase(newpin))
													new reset().execute(new String[]{newpin});
												else
													Toast.makeText(ResetPinFragment.this, "PIN Not matched", Toast.LENGTH_SHORT).show();
											}
										}
									}
								}
							}
							
						}
						else{
							Toast.makeText(ResetPinFragment.this, "Old PIN you entered is not valid", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
		
	}
	
	/**
	 * Runs the PIN change off the main thread: onPreExecute shows a non-cancelable dialog,
	 * doInBackground posts the request, and onPostExecute dismisses the dialog and handles the
	 * JSON reply.
	 */
	class reset extends AsyncTask<String, String, String>{
		ProgressDialog pDialog;
		private String pin_new;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ResetPinFragment.this);
			pDialog.setMessage("Please wait....");
			pDialog.setCancelable(false);
			pDialog.show();
		}
		
		@Override
		protected String doInBackground(String... arg) {
			String url=LoginActivity.BaseUrl+"mobileapp/changeMobileLoginPin/format/json";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("key","YOUR_API_KEY"));
			nameValuePairs.add(new BasicNameValuePair("userid",userid));
			nameValuePairs.add(new BasicNameValuePair("pin",arg[0]));
        	String result=new ServiceHandler().Postdata(url, nameValuePairs, ResetPinFragment.this);
        	// Kept on the task so onPostExecute can store the same PIN that was sent.
        	pin_new=arg[0];
        	Log.d("response pin reset ",result);
        	return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			try {
				JSONObject jobj=new JSONObject(result);
				// getString throws JSONException if status is absent, which lands in the catch
				// with the same failure toast.
				String status=jobj.getString("status");
				if(status.equalsIgnoreCase("success"))
				{
					Toast.makeText(ResetPinFragment.this, "PIN changed successfully", Toast.LENGTH_SHORT).show();
					
					SharedPreferences sp = getSharedPreferences("MyPrefs", 0);
		            SharedPreferences.Editor e = sp.edit();
		            e.putString("LOGINPIN", pin_new);
		            // commit writes synchronously, so the new PIN is in the preferences before
		            // LoginActivity starts.
		            e.commit();
		            
		            DataBaseHelper dbhelper = new DataBaseHelper(ResetPinFragment.this);
		 			SQLiteDatabase database = dbhelper.getWritableDatabase();
	                ContentValues values = new ContentValues();
	                values.put("pin", pin_new);
	                // Updates only the session row with id 1, keeping the local PIN in step with
	                // the preferences value.
	                database.update("session", values, "id=1", null);
	                database.close();
	                
					Intent i=new Intent(ResetPinFragment.this,LoginActivity.class);
					// CLEAR_TOP closes any activities above an existing LoginActivity in the task,
					// and finish removes this screen too.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					ResetPinFragment.this.finish();
				}
				else{
					Toast.makeText(ResetPinFragment.this, "PIN not changed, Something went wrong", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(ResetPinFragment.this, "PIN not changed, Something went wrong", Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
		}
		// Returns true for every item, marking it handled; only the home button acts, by going
		// back.
		return true;
	}
}
