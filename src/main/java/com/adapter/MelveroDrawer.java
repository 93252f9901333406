package com.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.Melvero.Distributors;
import com.Melvero.TypeOfOrder;
import com.zenlavex.DrawerMenu;
import com.zenlavex.R;
import com.zalnevan.Melvero_retailer;
import com.zalnevan.StockTallAll;
import com.zalnevan.pre_add_stck;
import com.google.android.material.tabs.TabLayout;

/**
 * Drawer screen of the stockists section (menu item "melvero"). Its tabs hold the distributor and
 * the melvero/retailer lists; the lists read "typeOfOrder" (and "ins_id", "ins_code" for an
 * institute) from this screen's intent. Opened from the menu there is no order type: a tap on a
 * firm shows its order history, and two more tabs show the add requests sent and the stock entered
 * for stockists; the toolbar then starts a new order (TypeOfOrder, which opens this screen again
 * with the type) or opens the stockists and visits dashboard (MelveroActivity).
 */
public class MelveroDrawer extends AppCompatActivity {

    private Toolbar toolbar;
    AppCompatActivity activity;
    ViewPager viewPager;

    /**
     * This is null when the screen is opened without a type. Then the title is "Stockists", the
     * pager has four tabs and the options menu is shown.
     */
    String typeOfOrder;

    private DrawerMenu drawerMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.melvero_drawer);
        activity = this;

        // With no extras, typeOfOrder stays null and the screen runs in its menu mode.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            typeOfOrder = bundle.getString("typeOfOrder");
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView txt = (TextView) toolbar.findViewById(R.id.txtdate);
        if (getResources().getBoolean(R.bool.isTablet)) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                    R.dimen.pop_up_header_text_size));
        }
        if (typeOfOrder == null) {
            txt.setText("Stockists");
        } else {
            // The type is shown as it was passed, followed by " Order".
            txt.setText(typeOfOrder + " Order");
        }
        setTitle("");

        viewPager = findViewById(R.id.tabanim_viewpager);
        setupViewPager(viewPager);
        TabLayout tabLayout = findViewById(R.id.tabanim_tabs);
        tabLayout.setupWithViewPager(viewPager);

        // The drawer is tied to the toolbar set as the action bar above, with the melvero item
        // checked.
        drawerMenu = new DrawerMenu(this, toolbar, R.id.melvero);
    }

    /**
     * With an order type only the firms an order can be placed for; without one also the add
     * requests (pre_add_stck) and the stock entered for stockists (StockTallAll).
     */
    private void setupViewPager(ViewPager viewPager) {
        MelveroTabs.ViewPagerAdapter adapter = new MelveroTabs.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new Distributors(), "DISTRIBUTORS");
        adapter.addFrag(new Melvero_retailer(), "MELVERO");
        // Requests and stock are left out while an order type is set, so an order screen has only
        // the two firm lists.
        if (typeOfOrder == null) {
            adapter.addFrag(new pre_add_stck(), "REQUESTS");
            adapter.addFrag(new StockTallAll(), "STOCK");
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The add-order and dashboard actions appear only without an order type. An order screen
        // has neither.
        if (typeOfOrder == null) {
            getMenuInflater().inflate(R.menu.melvero_actions, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add_order) {
            // TypeOfOrder opens this screen again with a type. This one is not finished, so it
            // stays below.
            startActivity(new Intent(activity, TypeOfOrder.class));
            return true;
        } else if (item.getItemId() == R.id.action_melvero_dash) {
            startActivity(new Intent(activity, MelveroActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The drawer's pause work runs before the activity's own.
        drawerMenu.onPause();
        super.onPause();
    }
}
