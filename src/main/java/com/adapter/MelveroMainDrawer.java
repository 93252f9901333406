package com.adapter;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.Melvero.Melvero_dash;
import com.zenlavex.DrawerMenu;
import com.zenlavex.R;

/**
 * Drawer screen of orders and stockists, opened after an order is placed. It shows the orders
 * dashboard (Melvero_dash) in the frame; the drawer menu leads on to every section.
 */
public class MelveroMainDrawer extends AppCompatActivity {

    DrawerMenu drawerMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.melvero_main_drawer);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView txt = (TextView) toolbar.findViewById(R.id.txtdate);

        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                    R.dimen.pop_up_header_text_size));
        }
        txt.setText("Orders");
        setTitle("");

        Melvero_dash melvero_dash = new Melvero_dash();
        // replace runs on every create, also after a restore, so a restored dashboard is swapped
        // for a fresh one.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, melvero_dash)
                .commit();

        // The same melvero menu item is checked as in MelveroDrawer.
        drawerMenu = new DrawerMenu(this, toolbar, R.id.melvero);
    }

    @Override
    public void onPause() {
        // The drawer's pause work runs before the activity's own.
        drawerMenu.onPause();
        super.onPause();
    }
}
