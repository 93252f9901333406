package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.zenlavex.DataBaseHelper;
import com.zenlavex.DrawerMenu;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;

/**
 * A section screen with the app's drawer, as NotificationDrawer and QuizDrawer have it: the
 * toolbar with the section title, the drawer (DrawerMenu: the user in the header, the menu that
 * opens every section, Synchronize) and one fragment in the frame. The section hubs QuizMain,
 * FileDrawer, WallDrawer, CommandDrawer and CuztomiseNext are made of it.
 */
public abstract class SectionDrawer extends AppCompatActivity {

    protected Toolbar toolbar;
    AppCompatActivity activity;
    private DrawerMenu drawerMenu;

    /**
     * Lays out the drawer screen with the given title, checks the section's menu item and shows
     * the fragment in the frame (only on a fresh start: a restored screen keeps its fragments).
     */
    protected void setUpSection(Bundle savedInstanceState, String title, int menuItemId, Fragment fragment) {
        // Subclasses call this from onCreate after super.onCreate. It sets the content view
        // itself.
        setContentView(R.layout.newdrawer_layout);
        activity = this;
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DataBaseHelper.setDateNameToToolbar(toolbar, prefs.getString("username", null));
        TextView txt = toolbar.findViewById(R.id.txt);
        txt.setVisibility(View.VISIBLE);
        if (getResources().getBoolean(R.bool.isTablet)) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
        }
        txt.setText(title);
        setTitle("");

        // After a restore, the fragment manager has already put the old fragment back with its
        // state. Replacing it would lose that state, so the passed fragment is dropped.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
        }
        // Made last, once the toolbar is the action bar. The given menu item is the one checked.
        drawerMenu = new DrawerMenu(this, toolbar, menuItemId);
    }

    /**
     * Back leaves a screen opened inside the section (a fragment on the back stack) first; from
     * the section itself it goes home, in a new task.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(activity, MainActivityDrawer.class);
            // NEW_TASK with CLEAR_TASK removes every screen of the task, this one included, so
            // Back from home does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        // The drawer's pause work runs before the activity's own.
        drawerMenu.onPause();
        super.onPause();
    }
}
