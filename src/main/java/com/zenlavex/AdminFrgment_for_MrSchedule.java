/*
 * onCreateView builds the list and a date button, then calls load for today. Picking a day in the
 * date dialog runs the same load. load asks the server for this employee's visits on that day and
 * passes the "results" array, or an error text, to show. show replaces the adapter with a new
 * ScheduleAdapter every time, so a slow answer for an earlier day can still overwrite a later one.
 * statusName turns each row's status code into a word.
 */
package com.zenlavex;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.apicallservice.RetrofitService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A subordinate's schedule for a manager (admin screen, argument emp_id): the visits of the chosen
 * day (today at first) from mobileappv2/fetchVisits, with the client, the city, the status and the
 * check-in and check-out times.
 */
public class AdminFrgment_for_MrSchedule extends Fragment {

	/**
	 * emp_id comes from the arguments, dbname from the preferences, and date is the day last
	 * requested in yyyy-MM-dd form.
	 */
	private String emp_id, dbname, date;
	private RecyclerView recyclerView;
	private TextView text_msg;
	private Button date_button;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.admin_mr_schedule, container, false);
		// Without arguments the request goes out with an empty emp_id.
		emp_id = getArguments() == null ? "" : getArguments().getString("emp_id", "");
		SharedPreferences sp = getActivity().getSharedPreferences("MyPrefs", 0);
		dbname = sp.getString("dbname", "");
		recyclerView = view.findViewById(R.id.cardList);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		text_msg = view.findViewById(R.id.text_msg);
		date_button = view.findViewById(R.id.date_button);
		// The picker always opens on today, not on the day shown.
		date_button.setOnClickListener(v -> {
			Calendar day = Calendar.getInstance();
			new DatePickerDialog(getActivity(), (picker, year, month, dayOfMonth) -> {
				Calendar chosen = Calendar.getInstance();
				// The picker's month is zero-based, as Calendar.set expects, so it passes
				// unchanged. The time fields keep the current time, which the yyyy-MM-dd format
				// drops.
				chosen.set(year, month, dayOfMonth);
				load(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(chosen.getTime()));
			}, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
		});
		load(com.utils.Utils.getCurrentDate());
		return view;
	}

	private void load(String day) {
		date = day;
		// The button shows the new day before any request. It keeps showing the chosen day even
		// when offline or when the call fails.
		date_button.setText(DataBaseHelper.convert_date_yyyy_MM_dd(date));
		// Offline, the list is emptied and the message shown, and no request is sent.
		if (!ConnectionDetector.checkNetworkStatus(getActivity())) {
			show(null, "Please connect your internet to continue");
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("dbname", dbname);
		params.put("key", "YOUR_API_KEY");
		params.put("emp_id", emp_id);
		params.put("date", date);
		// On Android, Retrofit delivers the callback on the main thread, so show can touch the
		// views.
		RetrofitService.getInstance().getService().fetchVisits(params).enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				try {
					// A body that is not a JSON object throws into the catch. An object without
					// "results" gives null, which show treats as a day without visits.
					JSONArray results = new JSONObject(response.body()).optJSONArray("results");
					show(results, "No visits on this day");
				} catch (Exception e) {
					show(null, "Something went wrong, please try again");
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				show(null, "Something went wrong, please try again");
			}
		});
	}

	private void show(JSONArray visits, String empty) {
		// The answer can arrive after the fragment has been detached; then its views are left
		// alone.
		if (!isAdded()) {
			return;
		}
		// Null and empty are treated alike. The adapter then gets an empty array, so rows from the
		// previous day are cleared.
		boolean none = visits == null || visits.length() == 0;
		text_msg.setVisibility(none ? View.VISIBLE : View.GONE);
		text_msg.setText(empty);
		recyclerView.setAdapter(new ScheduleAdapter(none ? new JSONArray() : visits));
	}

	/** A visit's status code as a word (10 planned, 30 rescheduled, 40 skipped, 50 closed). */
	static String statusName(String status) {
		// Any code other than 30, 40 or 50, including an empty string, shows as Open.
		switch (status) {
			case "50":
				return "Closed";
			case "40":
				return "Skipped";
			case "30":
				return "Rescheduled";
			default:
				return "Open";
		}
	}

	class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.Row> {
		private final JSONArray visits;

		ScheduleAdapter(JSONArray visits) {
			this.visits = visits;
		}

		@NonNull
		@Override
		public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.admin_schedule_row, parent, false));
		}

		@Override
		public void onBindViewHolder(@NonNull Row holder, int position) {
			JSONObject visit = visits.optJSONObject(position);
			holder.name.setText(visit.optString("client_name"));
			holder.city.setText(visit.optString("city"));
			holder.status.setText(statusName(visit.optString("status")));
			// A JSON null arrives from optString as the text "null" and counts as absent. With
			// only check-in the text is "In 09:10"; with both it is "In 09:10  Out 17:30". Without
			// a check-in nothing is shown, even if a check-out is set.
			String in = visit.optString("checkin_time", ""), out = visit.optString("checkout_time", "");
			holder.time.setText(in.equals("") || in.equals("null") ? "" : "In " + in + (out.equals("") || out.equals("null") ? "" : "  Out " + out));
		}

		@Override
		public int getItemCount() {
			return visits.length();
		}

		/**
		 * Finds the four text views once per inflated row.
		 */
		class Row extends RecyclerView.ViewHolder {
			TextView name, city, status, time;

			Row(View itemView) {
				super(itemView);
				name = itemView.findViewById(R.id.name_entry);
				city = itemView.findViewById(R.id.city);
				status = itemView.findViewById(R.id.status);
				time = itemView.findViewById(R.id.time);
			}
		}
	}
}
