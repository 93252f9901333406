package com.zenlavex;

import android.os.Bundle;
import android.provider.Settings;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenlavex.apicallservice.RetrofitService;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-up of a new user: name, company, mobile number and e-mail go to the server
 * (ApiInterface.SignUp); on success the server's message is shown and the user goes back to the
 * login, where the PIN the server sends is entered.
 */
public class NewUserLoginActivity extends AppCompatActivity {

	EditText name, company, mobile, email;
	Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_user_signup);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		TextView txt = (TextView) toolbar.findViewById(R.id.txt);
		txt.setText("Sign up");
		setTitle("");
		ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayHomeAsUpEnabled(true);

		name = (EditText) findViewById(R.id.signup_name);
		company = (EditText) findViewById(R.id.signup_company);
		mobile = (EditText) findViewById(R.id.signup_mobile);
		email = (EditText) findViewById(R.id.signup_email);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signUp();
			}
		});
	}

	private void signUp() {
		String nameText = name.getText().toString().trim();
		String companyText = company.getText().toString().trim();
		String mobileText = mobile.getText().toString().trim();
		String emailText = email.getText().toString().trim();
		if (nameText.equals("") || companyText.equals("")) {
			DataBaseHelper.open_alert_dialog(this, "", "Please enter your name and your company");
			return;
		}
		if (mobileText.length() != 10) {
			DataBaseHelper.open_alert_dialog(this, "", "Please enter a 10 digit mobile number");
			return;
		}
		if (!Patterns.EMAIL_ADDRESS.matcher(emailText).matches()) {
			DataBaseHelper.open_alert_dialog(this, "", "Please enter a valid e-mail address");
			return;
		}
		if (!ConnectionDetector.checkNetworkStatus(this)) {
			DataBaseHelper.open_alert_dialog(this, "", "A working internet connection is required");
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("key", "YOUR_API_KEY");
		params.put("name", nameText);
		params.put("company_name", companyText);
		params.put("mobile", mobileText);
		params.put("email", emailText);
		params.put("is_sfa_lite", "1");
		params.put("deviceId", String.valueOf(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));
		final android.app.ProgressDialog progressDialog = ServiceHandler.createProgressDialog(this);
		submit.setEnabled(false);
		Call<String> call = RetrofitService.getInstance().getService().SignUp(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				progressDialog.dismiss();
				submit.setEnabled(true);
				try {
					JSONObject answer = new JSONObject(response.body());
					String message = answer.optString("msg", answer.optString("message", ""));
					if (answer.optString("status").equalsIgnoreCase("success")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(NewUserLoginActivity.this);
						builder.setMessage(message);
						builder.setCancelable(false);
						builder.setPositiveButton("OK", (dialog, which) -> {
							dialog.cancel();
							finish();
						});
						builder.show();
					} else {
						DataBaseHelper.open_alert_dialog(NewUserLoginActivity.this, "", message);
					}
				} catch (Exception e) {
					DataBaseHelper.open_alert_dialog(NewUserLoginActivity.this, "", "Something went wrong, please try again");
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				progressDialog.dismiss();
				submit.setEnabled(true);
				DataBaseHelper.open_alert_dialog(NewUserLoginActivity.this, "", "Something went wrong, please try again");
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return true;
	}
}
