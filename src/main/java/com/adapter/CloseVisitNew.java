package com.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zalnevan.PromoteNew;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;

/**
 * Close a visit: hosts PromoteNew (products promoted, inputs given, the client's feedback notes).
 * Extras as the callers pass them: WoID, order, Client_id, name, promoted, prescribed, obj_abbr,
 * focus_product_client, ...; "prescribed" (the products prescribed, as a JSON object) and
 * "jsonObject_userConversion" go to the fragment as its arguments. The toolbar is public because
 * PromoteNew writes its title into it.
 */
public class CloseVisitNew extends AppCompatActivity {

    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visit_screen_frame);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        DataBaseHelper.setDateNameToToolbar(toolbar, prefs.getString("username", null));
        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            Bundle arguments = new Bundle();
            if (extras != null) {
                arguments.putString("prescribed", extras.getString("prescribed"));
                arguments.putString("jsonObject_userConversion", extras.getString("jsonObject_userConversion"));
            }
            PromoteNew promoteNew = new PromoteNew();
            promoteNew.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.visit_frame, promoteNew)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
