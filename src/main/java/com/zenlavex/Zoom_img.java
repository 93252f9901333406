/*
 * Shows one attachment image full screen under a toolbar titled "Attachment", with the MyPrefs
 * user name passed to DataBaseHelper.setDateNameToToolbar; Glide loads the path extra, and the
 * toolbar's up arrow goes back.
 */
package com.zenlavex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

/**
 * Shows one expense attachment full screen. The "path" extra is a local file path or a file URL,
 * as the expense lists keep it in the thumbnail's content description.
 */
public class Zoom_img extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zoom_image);

        SharedPreferences preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DataBaseHelper.setDateNameToToolbar(toolbar, preferences.getString("username", ""));
        TextView title = (TextView) toolbar.findViewById(R.id.txt);
        title.setText("Attachment");
        // Blanks the activity title so the toolbar shows only the custom text view's "Attachment".
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView img = (ImageView) findViewById(R.id.zoom_view);
        CharSequence path = getIntent().getCharSequenceExtra("path");
        // A missing extra becomes the text "null", which Glide cannot load, so the warning
        // drawable shows.
        Glide.with(this).load("" + path)
                .error(R.drawable.warning)
                .into(img);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back, returning to whichever screen opened this one.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
