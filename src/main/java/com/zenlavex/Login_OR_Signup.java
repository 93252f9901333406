/*
 * Shows a full-screen, untitled start screen with two buttons: login opens the login activity
 * directly, while signup first checks for a network connection and either opens the new-user
 * activity or shows an alert. Click listeners are attached in onResume and detached in onStop, so
 * the buttons respond only while the screen is active.
 */
package com.zenlavex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class Login_OR_Signup extends AppCompatActivity implements View.OnClickListener {

    Button Login,Signup;

    @Override
    protected void onResume() {

        super.onResume();

        // The buttons are found in onCreate, which always runs before onResume, so they are set by
        // this point.
        Login.setOnClickListener(this);
        Signup.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.login_sign_up);
        Login = findViewById(R.id.login);
        Signup = findViewById(R.id.signup);
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.signup:
                // Only signup needs the network check; login opens its activity without one.
                boolean check = ConnectionDetector.checkNetworkStatus(this);
                if(check)
                    startActivity(new Intent(this,NewUserLoginActivity.class));
                else
                    DataBaseHelper.open_alert_dialog(Login_OR_Signup.this,"","A working internet connection is required");

                break;

        }
    }
    @Override
    protected void onStop() {

        // Removing the listeners keeps clicks from being handled while the screen is stopped;
        // onResume attaches them again.
        Login.setOnClickListener(null);
        Signup.setOnClickListener(null);
        super.onStop();

    }
}
