package com.adapter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.Melvero.Melvero_dash;
import com.google.android.material.navigation.NavigationView;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;

/**
 * Drawer screen of orders and stockists, opened after an order is placed. It shows the orders
 * dashboard (Melvero_dash) in the frame.
 */
public class MelveroMainDrawer extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private NavigationView navigationView;

    private String User_name;

    private String show_wall;

    TextView nametxt, positiontxt;

    String is_profile_image, profile_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.melvero_main_drawer);

        final SharedPreferences sharedPreferences = getSharedPreferences(
                "MyPrefs", MODE_PRIVATE);

        if (sharedPreferences.contains("dbname")) {
            User_name = sharedPreferences.getString(
                    "username", null);
            is_profile_image = sharedPreferences.getString("is_profile_image", "0");
            profile_path = sharedPreferences.getString("profile_path", "");
        }
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView txt = (TextView) toolbar.findViewById(R.id.txtdate);

        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) {
            txt.setTextSize(getResources().getDimension(
                    R.dimen.pop_up_header_text_size));
        }
        txt.setText("Orders");
        setTitle("");

        Melvero_dash melvero_dash = new Melvero_dash();
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, melvero_dash)
                .commit();

        navigationView = findViewById(R.id.navigation_view);

        View header = navigationView.getHeaderView(0);
        nametxt = (TextView) header.findViewById(R.id.username);
        positiontxt = header.findViewById(R.id.position);

        nametxt.setText(User_name);
        positiontxt.setText(sharedPreferences.getString("emp_designation", ""));
        ImageView img = header.findViewById(R.id.img);
        if (is_profile_image != null && !is_profile_image.equalsIgnoreCase("0")) {
            DataBaseHelper.setImageHeader(this, img, profile_path);
        }

        navigationView.getMenu().findItem(R.id.melvero).setChecked(true);

        show_wall = sharedPreferences.getString("user_communication", "1");
        if (show_wall.equalsIgnoreCase("0")) {
            navigationView.getMenu().findItem(R.id.Wall).setVisible(false);
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);

        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }
}
