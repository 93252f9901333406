/*
 * Builds one dashboard tile per label string, each with its text, a drawable chosen by the label,
 * and a visit count badge. getView picks the tile's text and badge, and setImg then picks the
 * icon. Both compare the same label ignoring case.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenlavex.R;

import java.util.List;

/**
 * Grid adapter of the dashboards (orders, reports): one tile per label, with its icon and, for
 * "VISITS", the count badge. Labels are compared ignoring case.
 */
public class DashBoardGridAdapter extends BaseAdapter {

	private Activity context;
	private final List<String> val;
	/**
	 * Shown only on the VISITS tile, and only when non-zero.
	 */
	private final int count_visit;
	private final int count_doctor;
	/**
	 * Replaces the CLIENTS tile's text when it is neither null nor empty.
	 */
	private final String term_Doctors;

	public DashBoardGridAdapter(Activity context, List<String> val,
								int count_visit, int count_doctor, String term_Doctors) {
		this.context = context;
		this.val = val;
		this.count_visit = count_visit;
		this.count_doctor = count_doctor;
		this.term_Doctors = term_Doctors;
	}

	@Override
	public int getCount() {
		return val.size();
	}

	@Override
	public Object getItem(int position) {
		return val.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new tile is inflated for every call, so no state carries over from a recycled view.
		View rowView = inflater.inflate(R.layout.dashboard_grid_tile, null);

		TextView txt = rowView.findViewById(R.id.maintxt);
		TextView count = rowView.findViewById(R.id.count);
		ImageView img = rowView.findViewById(R.id.img);
		txt.setText(val.get(position));

		// The CLIENTS tile never shows a badge, whatever the counts.
		if (val.get(position).equalsIgnoreCase("CLIENTS")) {
			count.setVisibility(View.GONE);
			if (term_Doctors != null && !term_Doctors.equalsIgnoreCase("")) {
				txt.setText(term_Doctors);
			}
		} else if (val.get(position).equalsIgnoreCase("VISITS") && count_visit != 0) {
			count.setVisibility(View.VISIBLE);
			// Single digits are padded to two places: 7 shows "07", and 12 shows "12".
			if (count_visit < 10) {
				count.setText("0" + count_visit);
			} else {
				count.setText(count_visit + "");
			}
		} else {
			count.setVisibility(View.GONE);
			count.setText("");
		}
		setImg(img, position);
		return rowView;
	}

	/**
	 * The first matching label wins. For example "Visit Report" gets visit_dash and "Weekly
	 * Report" gets files_dash.
	 */
	private void setImg(ImageView img, int position) {
		if (val.get(position).equalsIgnoreCase("VISITS") || val.get(position).equalsIgnoreCase("Visit Report")) {
			img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.visit_dash));
		} else if (val.get(position).equalsIgnoreCase("CLIENTS")) {
			img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.clients));
		} else if (val.get(position).equalsIgnoreCase("FILES") || val.get(position).equalsIgnoreCase("REPORTS")
				|| val.get(position).equalsIgnoreCase("Weekly Report")) {
			img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.files_dash));
		} else if (val.get(position).equalsIgnoreCase("CALENDAR")) {
			img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.calendar_3));
		} else if (val.get(position).equalsIgnoreCase("EXPENSES")) {
			img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.rupees_white));
		} else if (val.get(position).equalsIgnoreCase("Business(Zone Wise)")
				|| val.get(position).equalsIgnoreCase("Cumulative Melvero Business")) {
			img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.check_sales));
		} else if (val.get(position).equalsIgnoreCase("Campaign Report")) {
			img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.targetvsachi));
		} else {
			// "ADD ORDER", "MELVERO/DISTRIBUTORS", "ALL ORDERS" and any other label
			img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.melvero_dash));
		}
	}
}
