/*
 * Shows today's check-in positions of one employee or of the whole team on a Google map.
 * onCreateView reads the arguments and the stored dbname, then adds a SupportMapFragment as a
 * child. It starts both the map's async setup and the visit request. onMapReady and the request's
 * success callback both call showMarkers through the shared googleMap and visits fields. Markers
 * are placed only once both exist, so whichever finishes second draws them.
 */
package com.zenlavex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zenlavex.apicallservice.RetrofitService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Where the manager's subordinates were today (admin screen; argument emp_id, one id or the
 * comma list of all, and name for one): a map with a marker at each check-in of today's visits
 * from mobileappv2/fetchVisits, titled with the client and the employee.
 */
public class MapFragmentForAdmin extends Fragment implements OnMapReadyCallback {

	private String emp_id, name, dbname;
	private GoogleMap googleMap;
	private JSONArray visits;
	private TextView text_msg;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.admin_map, container, false);
		// Missing arguments act as an empty bundle, so emp_id and name fall back to empty strings.
		Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
		emp_id = arguments.getString("emp_id", "");
		name = arguments.getString("name", "");
		SharedPreferences sp = getActivity().getSharedPreferences("MyPrefs", 0);
		dbname = sp.getString("dbname", "");
		TextView heading = view.findViewById(R.id.txt);
		// An empty name gives the team heading.
		heading.setText(name.equals("") ? "Team locations today" : name + " today");
		text_msg = view.findViewById(R.id.text_msg);

		SupportMapFragment mapFragment = SupportMapFragment.newInstance();
		// The map goes into the R.id.map container through the child manager, so it follows this
		// fragment's lifecycle.
		getChildFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commit();
		mapFragment.getMapAsync(this);
		load();
		return view;
	}

	@Override
	public void onMapReady(GoogleMap map) {
		googleMap = map;
		showMarkers();
	}

	private void load() {
		// Without a network no request is sent and visits stays null, so the map never gets
		// markers.
		if (!ConnectionDetector.checkNetworkStatus(getActivity())) {
			text_msg.setText("Please connect your internet to continue");
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("dbname", dbname);
		params.put("key", "YOUR_API_KEY");
		params.put("emp_id", emp_id);
		params.put("date", com.utils.Utils.getCurrentDate());
		RetrofitService.getInstance().getService().fetchVisits(params).enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				try {
					// A body that fails to parse leaves visits null, and so does a missing results
					// array. showMarkers then returns without changing the message.
					visits = new JSONObject(response.body()).optJSONArray("results");
				} catch (Exception e) {
					visits = null;
				}
				showMarkers();
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				if (isAdded()) {
					text_msg.setText("Something went wrong, please try again");
				}
			}
		});
	}

	/**
	 * One marker per visit with a check-in position ("latitude,longitude"), once both the map and
	 * the visits are there; the camera takes them all in.
	 */
	private void showMarkers() {
		if (!isAdded() || visits == null) {
			return;
		}
		int shown = 0;
		LatLngBounds.Builder bounds = new LatLngBounds.Builder();
		for (int i = 0; i < visits.length(); i++) {
			JSONObject visit = visits.optJSONObject(i);
			// The position is one "lat,lng" string. For example "10.5, 20.25" splits and trims to
			// 10.5 and 20.25. An empty string yields one part and fails at the second index, which
			// is caught below.
			String[] position = visit.optString("checkin_latitude_longitude", "").split(",");
			try {
				LatLng latLng = new LatLng(Double.parseDouble(position[0].trim()), Double.parseDouble(position[1].trim()));
				// A position of exactly 0,0 is treated as no fix and skipped.
				if (latLng.latitude == 0 && latLng.longitude == 0) {
					continue;
				}
				shown++;
				// Positions are counted and added to the bounds even before the map is ready, so
				// the message is right either way.
				bounds.include(latLng);
				if (googleMap != null) {
					googleMap.addMarker(new MarkerOptions().position(latLng).title(visit.optString("client_name"))
							.snippet(visit.optString("empname") + " " + visit.optString("checkin_time")));
				}
			} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
				// a visit without a check-in position has no marker
			}
		}
		// The count covers only positions that parsed and weren't 0,0.
		text_msg.setText(shown == 0 ? "No check-in today" : shown + " check-ins today");
		if (googleMap != null && shown > 0) {
			final LatLngBounds area = bounds.build();
			// The camera waits until the map has loaded, since newLatLngBounds with padding needs
			// the map's size. The padding is 80 pixels on each side.
			googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
				@Override
				public void onMapLoaded() {
					googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(area, 80));
				}
			});
		}
	}
}
