/*
 * Shows a business screen with three swipeable tabs under a custom toolbar title. onCreate reads
 * the user's stored settings, locks the side drawer and hides the toolbar's save button. It then
 * fills the pager with one of two fragment sets, chosen by the "from" intent extra, and attaches
 * the tabs. ViewPagerAdapter supplies both the pages and the tab titles from two parallel lists.
 * The toolbar's up arrow behaves like the back key.
 */
package com.adapter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenlavex.R;
import com.zalnevan.DoctorWiseBusiness;
import com.zalnevan.InstituteBusiness;
import com.zalnevan.MelveroBusiness;
import com.zalnevan.SubOrdinateDoctorBusiness;
import com.zalnevan.SubOrdinateInstituteBusiness;
import com.zalnevan.SubordinateMelveroBusiness;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class DoctorBusinessActivity extends AppCompatActivity {
    /**
     * Filled from the "MyPrefs" preferences in onCreate, and only when a "dbname" entry exists;
     * otherwise every one stays null.
     */
    String Customer_id,supervised_emp,User_name,division_id,Emp_id,empidd,dbname;
    ViewPager viewPager;
    ViewPagerAdapter adapter;
    ActionBar actionBar;
    Button saveClient;
    public Toolbar toolbar;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_for_visits);
        SharedPreferences mypref = getSharedPreferences("MyPrefs", 0);
        // username and empID default to null even when "dbname" is present, so they can still be
        // null after this block.
        if (mypref.contains("dbname")) {
            User_name = mypref.getString("username", null);
            supervised_emp = mypref.getString("supervised_emp", "");
            division_id = mypref.getString("division_id", "");
            Customer_id = mypref.getString("customerId", "");
            Emp_id = mypref.getString("userId", "");
            empidd = mypref.getString("empID", null);
            dbname = mypref.getString("dbname", "");

        }
        // Only supervised_emp is forced to a non-null value here; the other settings fields may
        // still be null.
        if (supervised_emp == null)
            supervised_emp = "";

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer);
        // Locked closed, so the drawer cannot be swiped open on this screen.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toolbar = (Toolbar) findViewById(R.id.toolbar);setSupportActionBar(toolbar);

        // The save button sits inside the toolbar layout and is hidden, so this screen shows no
        // save action.
        saveClient = (Button) toolbar.findViewById(R.id.saveClient);
        saveClient.setVisibility(View.GONE);
        viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);
        // The extra is compared case-insensitively, so "self" or "SELF" loads the user's own
        // business fragments, and any other value loads the subordinate set.
        if (getIntent().getExtras().getString("from").equalsIgnoreCase("self"))
        setupViewPager(viewPager);
        else
            setupViewPagerOther(viewPager);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);
        // This runs after the adapter is set, because setupWithViewPager builds one tab per
        // adapter page and takes each label from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);

        final TextView txt = (TextView) toolbar.findViewById(R.id.txt);
        txt.setVisibility(View.VISIBLE);
        // On tablets the title uses the popup header size; getDimension returns pixels, which
        // setTextSize is told to apply as pixels.
        if (getResources().getBoolean(R.bool.isTablet))
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
        // The title goes into the custom TextView, and setTitle("") blanks the default action bar
        // title so the text does not appear twice.
        txt.setText("Business");
        setTitle("");

        actionBar = getSupportActionBar();actionBar.setDisplayShowCustomEnabled(true);
        // The up arrow is delivered to onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Keeps the fragments and their tab titles in two lists kept in step, so index i in one list
     * matches index i in the other.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Must be called before the adapter is handed to the ViewPager, and it always adds to both
         * lists so getPageTitle(position) matches getItem(position).
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        /**
         * Builds a tag of the form "android:switcher:<containerViewId>:<id>", for example
         * "android:switcher:2131230900:1".
         */
        private String getFragmentTag(int containerViewId, int id) {
            return "android:switcher:" + containerViewId + ":" + id;
        }
    }
    /**
     * Uses the same three tab titles as setupViewPager but with the subordinate fragments; each
     * call creates a new adapter and replaces the field.
     */
    private void setupViewPagerOther(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new SubOrdinateDoctorBusiness(), "DOCTOR BUSINESS");
        adapter.addFrag(new SubordinateMelveroBusiness(), "MELVERO BUSINESS");
        adapter.addFrag(new SubOrdinateInstituteBusiness(), "OTHER BUSINESS");
        viewPager.setAdapter(adapter);
    }
    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new DoctorWiseBusiness(), "DOCTOR BUSINESS");
        adapter.addFrag(new MelveroBusiness(), "MELVERO BUSINESS");
        adapter.addFrag(new InstituteBusiness(), "OTHER BUSINESS");
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow finishes the screen the same way the back key does.
        if (id == android.R.id.home) {
            super.onBackPressed();
        }
        // Returns true for every item, so every menu selection counts as handled here.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
