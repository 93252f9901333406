/*
 * Installs a toolbar with an up arrow and the user name from MyPrefs, then fills a ViewPager with
 * two list fragments through the nested ViewPagerAdapter and links the pager to the TabLayout.
 * Other screens use ViewPagerAdapter too. Its pages are added with addFrag before the adapter is
 * handed to a pager, because the page count is read from the list addFrag builds.
 */
package com.adapter;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.Melvero.MelveroListFragment;
import com.Melvero.MelveroListFragment_Team;
import com.google.android.material.tabs.TabLayout;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Retailers, melveros and distributors in two tabs: the user's own (MelveroListFragment) and the
 * team's (MelveroListFragment_Team). Opened from the "Retailer/Melvero/Distributor" tile of
 * MelveroActivity.
 */
public class MelveroTabs extends AppCompatActivity {

	ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.melvero_tabs);
		// Must follow setContentView, because setSupport looks up the toolbar in that layout.
		setSupport();
		viewPager = findViewById(R.id.tabanim_viewpager);
		setupViewPager(viewPager);
		TabLayout tabLayout = findViewById(R.id.tabanim_tabs);
		// setupWithViewPager takes the tab titles from the pager's adapter, so it runs only after
		// setupViewPager has set one.
		tabLayout.setupWithViewPager(viewPager);
	}

	private void setupViewPager(ViewPager viewPager) {
		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
		adapter.addFrag(new MelveroListFragment(), "MY LIST");
		adapter.addFrag(new MelveroListFragment_Team(), "TEAM");
		viewPager.setAdapter(adapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow enabled in setSupport arrives as android.R.id.home and acts like the back
		// key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void setSupport() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		TextView tx = (TextView) toolbar.findViewById(R.id.txt);
		// When no username is stored, null is passed on to the toolbar as is.
		String user_name_header = getSharedPreferences("MyPrefs",
				MODE_PRIVATE).getString("username", null);
		DataBaseHelper.setDateNameToToolbar(toolbar, user_name_header);
		if (getResources().getBoolean(R.bool.isTablet)) {
			tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
		}
		tx.setVisibility(View.VISIBLE);
		tx.setText("Stockists");
		setTitle("");
		// This is non-null only because setSupportActionBar ran above with the toolbar.
		ActionBar action_bar_new = getSupportActionBar();
		action_bar_new.setDisplayShowCustomEnabled(true);
		action_bar_new.setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * The pages and their titles, in two lists that share one index (the tabs of MelveroDrawer,
	 * ClientDrawer, New_Feedback and DialysisTabs too).
	 */
	public static class ViewPagerAdapter extends FragmentPagerAdapter {
		/**
		 * The two lists always have the same length, because addFrag is the only method that adds
		 * to them. So index n of one matches index n of the other.
		 */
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
		 * Pages added after the adapter is set on a pager would also need notifyDataSetChanged
		 * before the pager shows them.
		 */
		public void addFrag(Fragment fragment, String title) {
			mFragmentList.add(fragment);
			mFragmentTitleList.add(title);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mFragmentTitleList.get(position);
		}
	}
}
