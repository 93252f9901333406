/*
 * Shows a two-tile dashboard grid under a custom toolbar and opens a screen for whichever tile is
 * tapped. onCreate inflates the dashboard layout, hides its start-working strip, keeps a reference
 * to the grid and sets up the toolbar. onResume then rebuilds the label list and attaches a fresh
 * adapter, so the grid is rebuilt each time the screen returns to the foreground. The inner
 * adapter turns each label into a tile, picking its icon and count badge by case-insensitive label
 * matching, and routes taps to the matching activity.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;
import com.zalnevan.MelveroVisitActivity;

import java.util.ArrayList;
import java.util.List;

public class MelveroActivity extends AppCompatActivity {

	/**
	 * Assigned in onCreate, which the lifecycle always runs before onResume, so it is set by the
	 * time onResume attaches the adapter.
	 */
	GridView gridView ;

	@Override
	public void onResume(){
		super.onResume();
		item_array = new ArrayList<>();
		item_array.add("Retailer/Melvero/Distributor");
		item_array.add("Visits");
		// Counts are passed as 0 and the term as empty, so the "Visits" tile hides its count
		// badge; the list holds no "CLIENTS" label, so the term is not read for either tile.
		gridView.setAdapter(new DashBoardGridAdapter_new(this,item_array,0,0,""));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_new);
		LinearLayout layout = (LinearLayout)findViewById(R.id.lay_startworking);
		layout.setVisibility(View.GONE);
		gridView = (GridView)findViewById(R.id.gridview);
		setSupport();
	}

	List<String> item_array;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home is the up arrow enabled in setSupport, so tapping it acts like the back button;
		// every item, matched or not, is reported as handled by returning true.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return true;
	}

	private void setSupport(){
		Toolbar toolable = findViewById(R.id.toolbar);
		toolable.setVisibility(View.VISIBLE);
		setSupportActionBar(toolable);
		TextView tx = (TextView) toolable.findViewById(R.id.txt);

		String user_name_header = getSharedPreferences("MyPrefs",
				MODE_PRIVATE).getString("username", null);

		DataBaseHelper.setDateNameToToolbar(toolable, user_name_header);



		boolean condition = getResources().getBoolean(R.bool.isTablet);
		tx.setVisibility(View.VISIBLE);
		// On tablets only the text size changes, read in pixels from the popup header dimension;
		// both branches set the same header text.
		if (condition) {

			tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
					R.dimen.pop_up_header_text_size));
		tx.setText("Retailers/Stockists/Distributors");
		}else{
			tx.setText("Retailers/Stockists/Distributors");
		}
		// Clears the activity title so only the custom toolbar text is shown.
		setTitle("");

		// Non-null here because setSupportActionBar was called above with the toolbar.
		ActionBar action_bar_new = getSupportActionBar();
		action_bar_new.setDisplayShowCustomEnabled(true);
		action_bar_new.setDisplayHomeAsUpEnabled(true);
	}


	/**
	 * Adapter over a list of tile labels; the counts and term given to the constructor are fixed
	 * for its lifetime, so showing new values needs a new adapter, as onResume creates.
	 */
	public class DashBoardGridAdapter_new extends BaseAdapter {

		private Activity context;
		private final List<String> val;
		private final int count_visit;
		private final int count_doctor;
		private final String term_Doctors;
		public DashBoardGridAdapter_new(Activity context, List<String> val,
										int count_visit,int count_doctor,String term_Doctors) {

			this.context = context;
			this.val = val;
			this.count_visit = count_visit;
			this.count_doctor = count_doctor;
			this.term_Doctors = term_Doctors;
		}

		@Override
		public int getCount() {
			// One tile per label; getItem and getItemId return placeholders, so tiles are
			// identified only by their position in val.
			return val.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View rowView = null;

			// A new row is inflated on every call without reusing convertView, so each tile's
			// text, badge and click listener are set from scratch.
			rowView = inflater.inflate(R.layout.dashboard_item, null);

			TextView txt = rowView.findViewById(R.id.maintxt);
			TextView count = rowView.findViewById(R.id.count);
			txt.setText(val.get(position));

			LinearLayout main = rowView.findViewById(R.id.main);

			ImageView img = rowView.findViewById(R.id.img);



			if (val.get(position).equalsIgnoreCase("CLIENTS")) {
				count.setVisibility(View.GONE);
				if (term_Doctors != null) {
					if (!term_Doctors.equalsIgnoreCase("")) {

						txt.setText(term_Doctors);
						txt.setText("Doctors");

					}
				}
			}else if(val.get(position).equalsIgnoreCase("VISITS")){
				count.setVisibility(View.VISIBLE);
				if (count_visit == 0) {
					count.setVisibility(View.GONE);
				}
				else{
					// Single-digit counts are zero-padded to two characters: 7 shows as "07",
					// while 12 shows as "12".
					if (count_visit < 10) {
						count.setText("0" + count_visit);
					} else {
						count.setText(count_visit + "");
					}
				}
			}else {
				count.setVisibility(View.GONE);
				count.setText("");
			}
			setImg(img,position);
			main.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is the getView parameter captured by this listener, so each tile's
					// click resolves its own label.
					setClick(position, main);
				}
			});

			return rowView;
		}

		private void setClick(int position,LinearLayout main){
			// Compared case-insensitively against the same strings onResume puts in the list; a
			// label matching neither branch does nothing when tapped.
			if (val.get(position).equalsIgnoreCase("Retailer/Melvero/Distributor")) {

				// Only the melvero tile gets the green highlight before it navigates. The visits
				// tile keeps its background.
				main.setBackgroundResource(R.drawable.green_dashboard);

				Intent i =new Intent(context,MelveroTabs.class);
				context.startActivity(i);
			} else if (val.get(position).equalsIgnoreCase("Visits")) {
				Intent i =new Intent(context,MelveroVisitActivity.class);
				context.startActivity(i);

			}
		}

		/**
		 * Picks the tile icon from a chain of case-insensitive label checks; with the labels
		 * onResume supplies, "Visits" gets the visit icon and "Retailer/Melvero/Distributor",
		 * which matches no listed label, takes the final branch.
		 */
		private void setImg(ImageView img,int position){

			if (val.get(position).equalsIgnoreCase("VISITS")) {
				img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.visit_dash));

			} else if (val.get(position).equalsIgnoreCase("CLIENTS")) {
				img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.clients));
			} else if (val.get(position).equalsIgnoreCase("FILES")) {
				img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.files_dash));
			}  else if (val.get(position).equalsIgnoreCase("CALENDAR")) {
				img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.calendar_3));
			} else if (val.get(position).equalsIgnoreCase("EXPENSES")) {
				img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.rupees_white));
			} else if (val.get(position).equalsIgnoreCase("LMS")) {
				img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.calendar_3));
			} else if (val.get(position).equalsIgnoreCase("OKEP")) {
				img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.help_2));
			}else if (val.get(position).equalsIgnoreCase("WALL")) {
				img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.chat));
			}else if (val.get(position).equalsIgnoreCase("ADMIN")) {
				img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.admin));
			}else if (val.get(position).equalsIgnoreCase("ORDERS")) {
				img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.melvero_dash));
			}else if (val.get(position).equalsIgnoreCase("ADD ORDER")) {
				img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.melvero_dash));
			}else if (val.get(position).equalsIgnoreCase("MELVERO/DISTRIBUTORS")) {
				img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.melvero_dash));
			}else if (val.get(position).equalsIgnoreCase("REPORTS")) {
				img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.files_dash));
			}else if (val.get(position).equalsIgnoreCase("EHS")) {
				img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.files_dash));
			}else if (val.get(position).equalsIgnoreCase("My Info")) {
				img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.clients));
			}
			else {
				// Any label not listed above falls back to the melvero icon.
				img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.melvero_dash));
			}
		}

	}
}
