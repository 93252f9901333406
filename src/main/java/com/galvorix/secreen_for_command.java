/*
 * Screen for support commands. Its buttons and a typed command trigger maintenance jobs. These
 * refresh local SQLite tables from server JSON endpoints, upload the database file, the MyPrefs
 * XML, crash files or a generated device-status text file, clear logs and sync flags, or clear the
 * device id on the server. onCreateView copies session values from MyPrefs into fields, and every
 * request body is built from those fields. Network work runs on plain threads or AsyncTasks. The
 * UI thread stores a ProgressDialog in the shared progressDialog field before a job starts, and
 * the job's own result and error branches dismiss it. Most jobs add an entry through
 * DataBaseHelper.commandHistory.
 */
package com.galvorix;

import static android.content.Context.MODE_PRIVATE;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.adapter.ApiCallInterface;
import com.adapter.CommandDrawer;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.GpsTrackerCriteria;
import com.zenlavex.Gpstracker;
import com.zenlavex.LoginActivity;
import com.zenlavex.PermissionUtils;
import com.zenlavex.R;
import com.zenlavex.ServiceHandler;
import com.zenlavex.SyncToServer;
import com.utils.ResponseCodes;
import com.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only the submit button is registered with this class as its click listener, so onClick below
 * handles just the typed-command field. Every other button gets its own listener in onCreateView.
 * The ApiCallInterface callback only logs.
 */
public class secreen_for_command extends Fragment implements OnClickListener, ApiCallInterface {
	Button submit, screenshare, btn_stck, btn_client, btn_ping, btn_log, btn_clear, btn_databack, btn_restore;
	EditText command_edittext;
	/**
	 * These are filled from MyPrefs in onCreateView, with an empty string when a key is absent.
	 * The exception is empidd, which is null when "empID" is missing. Emp_id and user_id both come
	 * from the "userId" key. Zone holds comma-separated zone ids, which zone_map and the client
	 * updates split on ",".
	 */
	String command_entered, Name, dbname, user_id, Customer_id, dev_name, Zone, division_id, Emp_id, empidd, Zone_name;
	Button btn_zone, btn_emp, btn_dist, deviceStatus, clear_logs, exe_commands;
	private final int menuItemStartScreenShareId = Menu.FIRST + 1100;
	/**
	 * Holds one dialog at a time. Each job assigns a new dialog here on the UI thread, and the
	 * worker thread or AsyncTask dismisses whatever the field refers to when it finishes.
	 */
	ProgressDialog progressDialog;
	/**
	 * Read once from the "Radius" preference and shown by getData. The CA73784 command writes a
	 * new value to preferences but not to this field, so the new value only shows after the view
	 * is created again.
	 */
	float radi;

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On API 23 to 28 this asks for write-storage access as soon as the fragment is created,
		// using request code 51. The answer arrives later in onRequestPermissionsResult.
		checkPermission(51);
	}

	/**
	 * Loads the session fields before wiring any listener, because every job reads them. It then
	 * binds the views and gives each button its own flow. A typical flow is: network check,
	 * confirmation dialog, progress dialog, worker thread, clear the command field.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(false);
		SharedPreferences settings = getActivity().getSharedPreferences("MyPrefs", MODE_PRIVATE);
		user_id = settings.getString("userId", "");
		Name = settings.getString("username", "");
		dbname = settings.getString("dbname", "");
		Zone = settings.getString("Zone", "");
		Zone_name = settings.getString("zones_name", "");
		division_id = settings.getString("division_id", "");
		dev_name = settings.getString("division_name", "");
		Customer_id = settings.getString("customerId", "");
		Emp_id = settings.getString("userId", "");
		empidd = settings.getString("empID", null);
		radi = settings.getFloat("Radius", 00000);
		View v = inflater.inflate(R.layout.screen_for_command, container, false);
		submit = (Button) v.findViewById(R.id.txtsubmit);
		command_edittext = (EditText) v.findViewById(R.id.edtcommand);
		btn_clear = (Button) v.findViewById(R.id.clear);
		screenshare = (Button) v.findViewById(R.id.screenshare);
		btn_stck = (Button) v.findViewById(R.id.stckupdate);
		btn_client = (Button) v.findViewById(R.id.doctorupdate);
		btn_ping = (Button) v.findViewById(R.id.ping);
		btn_log = (Button) v.findViewById(R.id.log);
		btn_databack = (Button) v.findViewById(R.id.backup);
		btn_zone = (Button) v.findViewById(R.id.zonemap);
		btn_emp = (Button) v.findViewById(R.id.empupdate);
		btn_dist = (Button) v.findViewById(R.id.distupdate);
		btn_restore = (Button) v.findViewById(R.id.restore);
		clear_logs = (Button) v.findViewById(R.id.clearLogs);
		exe_commands = (Button) v.findViewById(R.id.exe_commands);
		// The log button is hidden, so Log_upload is reachable only through the typed "Log"
		// command.
		btn_log.setVisibility(View.GONE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			screenshare.setVisibility(View.GONE);
		} else {

			screenshare.setVisibility(View.GONE);
		}
		// Checks connectivity first, then casts the host activity to CommandDrawer. The fragment
		// must be hosted by that activity, or the cast throws.
		screenshare.setOnClickListener(v1 -> {

			if (!ConnectionDetector.checkNetworkStatus(getActivity())) {
				DataBaseHelper.open_alert_dialog(getActivity(), "", "Please connect internet to start screen share");
				return;
			}

			((CommandDrawer) getActivity()).ShareScreen(screenshare);

		});

		// getEXECommands repeats this connectivity check before it starts the task.
		exe_commands.setOnClickListener(v12 -> {
			if (ConnectionDetector.checkNetworkStatus(getActivity())) {
				getEXECommands();

			} else {
				Toast.makeText(getActivity(), "Please connect your internet to continue", Toast.LENGTH_LONG).show();
			}
		});

		// Asks for confirmation and, only after YES, runs clear_old_logs directly on the UI
		// thread.
		clear_logs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
				builder1.setMessage(
						"Please make sure that your device date is set to current date before performing this action. Press 'YES' to continue.");
				builder1.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						clear_old_logs();
					}
				});
				builder1.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				builder1.show();
			}
		});
		deviceStatus = (Button) v.findViewById(R.id.deviceStatus);
		// Runs on the UI thread with no network check, because getData only reads location fixes
		// and device state.
		deviceStatus.setOnClickListener(v14 -> {

			getData();

		});
		submit.setOnClickListener(this);
		// The progress dialog is created on the UI thread inside the positive button, before the
		// thread starts, so updateDist can dismiss it from the worker. The catch covers exceptions
		// thrown out of updateDist itself.
		btn_dist.setOnClickListener(v13 -> {
			boolean isconnected = ConnectionDetector.checkNetworkStatus(getActivity());
			if (isconnected == true) {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
				builder1.setMessage("Are you sure you want to update Distributor table?");
				builder1.setPositiveButton("Ok", (dialog, id) -> {
					dialog.cancel();
					progressDialog = ProgressDialog.show(getActivity(), "", "Please wait.. ", true);
					Thread thread = new Thread(() -> {
						try {
							updateDist();

						} catch (Exception e2) {
							progressDialog.dismiss();

						}
					});
					thread.start();
					command_edittext.setText("");
				});
				builder1.setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
				builder1.show();

			} else {
				Toast.makeText(getActivity(), "Please connect your internet to continue", Toast.LENGTH_LONG).show();
			}

		});

		// Same confirm-then-thread flow as the distributor button, but the worker runs updateEMP
		// to rebuild the all_mrs table.
		btn_emp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isconnected = ConnectionDetector.checkNetworkStatus(getActivity());
				if (isconnected == true) {
					AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
					builder1.setMessage("Are you sure you want to update Employee table?");
					builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							progressDialog = ProgressDialog.show(getActivity(), "", "Please wait.. ", true);
							Thread thread = new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										updateEMP();

									} catch (Exception e) {
										progressDialog.dismiss();
									}
								}
							});
							thread.start();
							command_edittext.setText("");
						}
					});

					builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

					builder1.show();

				} else {
					Toast.makeText(getActivity(), "Please connect your internet to continue", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		// Same flow, running zone_map to rebuild the city table. The worker calls zone_map without
		// its own try, so only the handlers inside zone_map close the dialog.
		btn_zone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isconnected = ConnectionDetector.checkNetworkStatus(getActivity());
				if (isconnected == true) {
					AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
					builder1.setMessage("Are you sure you want to update zone table?");
					builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							progressDialog = ProgressDialog.show(getActivity(), "", "Please wait.. ", true);
							Thread thread = new Thread(new Runnable() {
								@Override
								public void run() {
									zone_map();
								}
							});
							thread.start();
							command_edittext.setText("");
						}
					});

					builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

					builder1.show();

				} else {
					Toast.makeText(getActivity(), "Please connect your internet to continue", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		// The steps run in a fixed order. The first permission check may start a permission
		// request and return. Then comes the connectivity check, then a second permission check
		// under ResponseCodes.PER_ALL, and only then the confirmation. No progress dialog is shown
		// here because asynCalls shows its own in onPreExecute.
		btn_databack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final boolean isconnected = ConnectionDetector.checkNetworkStatus(getActivity());
				boolean isAllowed = checkPermission(51);
				if (!isAllowed) {
					return;
				}
				if (isconnected == false) {
					try {
						Toast.makeText(getActivity(), "Please connect your internet to continue", Toast.LENGTH_LONG)
								.show();
						return;
					} catch (Exception e) {
					}
				}

				boolean isAllowed1 = checkPermission(ResponseCodes.PER_ALL);
				if (!isAllowed1)
					return;
				// The path of this app's own database file, wherever the platform keeps it.
				final String path_of_file = getActivity().getDatabasePath("cuztomise_pharma.db").getPath();
				Log.d("database path", path_of_file);
				AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
				builder1.setMessage("Are you sure you want to Upload your data.");
				builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// Starts the upload with trigger "databack". On success, onPostExecute
						// records UploadDatabase and shows a success alert.
						new asynCalls().execute(path_of_file, "databack");
					}
				});

				builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				builder1.show();
			}
		});

		// Both client refreshes run one after the other on the same worker thread.
		// client_update_fast never dismisses the dialog; client_update_fast_address closes it once
		// the addresses are done.
		btn_client.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isconnected = ConnectionDetector.checkNetworkStatus(getActivity());
				if (isconnected == true) {
					AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
					builder1.setMessage("Are you sure you want to update client table?");
					builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							progressDialog = ProgressDialog.show(getActivity(), "", "Please wait.. ", true);
							Thread thread = new Thread(new Runnable() {
								@Override
								public void run() {
									client_update_fast();
									client_update_fast_address();
								}
							});
							thread.start();
							command_edittext.setText("");
						}
					});

					builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

					builder1.show();

				} else {
					Toast.makeText(getActivity(), "Please connect your internet to continue", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		// No confirmation is asked. The permission check runs on the worker thread, and
		// ping_device_status checks request code 51 again before writing its file.
		btn_ping.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isconnected = ConnectionDetector.checkNetworkStatus(getActivity());
				if (isconnected == true) {
					progressDialog = ProgressDialog.show(getActivity(), "", "Please wait.. ", true);
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Log.d("Ping device", "Ping");
								boolean isAllowed1 = checkPermission(ResponseCodes.PER_ALL);
								if (isAllowed1) {
									ping_device_status();
								} else {
									progressDialog.dismiss();
								}

							} catch (Exception e) {
								e.printStackTrace();
								Log.d("Ping device", "Ping Exception");
								progressDialog.dismiss();
							}
						}
					});
					thread.start();

				} else {
					Toast.makeText(getActivity(), "Please connect your internet to continue", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		// The listener stays wired even though the button is hidden above.
		btn_log.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isconnected = ConnectionDetector.checkNetworkStatus(getActivity());
				if (isconnected == true) {
					progressDialog = ProgressDialog.show(getActivity(), "", "Please wait.. ", true);
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							Log_upload();
						}
					});
					thread.start();
				} else {
					Toast.makeText(getActivity(), "Please connect your internet to continue", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		// Same confirm-then-thread flow, running stck_update to refresh the melvero_chemist_new
		// table.
		btn_stck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isconnected = ConnectionDetector.checkNetworkStatus(getActivity());
				if (isconnected == true) {
					AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
					builder1.setMessage("Are you sure you want to Update Melvero table?");
					builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							progressDialog = ProgressDialog.show(getActivity(), "", "Please wait.. ", true);
							Thread thread = new Thread(new Runnable() {
								@Override
								public void run() {
									stck_update();
								}
							});
							thread.start();
							command_edittext.setText("");
						}
					});

					builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

					builder1.show();

				} else {
					Toast.makeText(getActivity(), "Please connect your internet to continue", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		// Runs entirely on the UI thread with no network check. It records the action, removes the
		// Sync, Syncloc and DownLoading keys with a synchronous commit, then clears the app cache
		// through Utils.
		btn_clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DataBaseHelper db = new DataBaseHelper(getActivity());
				db.commandHistory("ClearSyncFlag");
				SharedPreferences.Editor editor = getActivity().getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
				editor.remove("Sync");
				editor.remove("Syncloc");
				editor.remove("DownLoading");
				editor.commit();

				Toast.makeText(getActivity(), "Sync flags cleared", Toast.LENGTH_LONG).show();
				command_edittext.setText("");
				Utils.clear_app_cache(getActivity().getApplicationContext());

			}
		});

		// Unlike the other buttons, connectivity is checked inside the positive button, after the
		// user confirms. When offline, the confirmation dialog is left to close by itself and a
		// toast is shown.
		btn_restore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
				builder1.setMessage("This action will send restore command to the server.This might take some time.");
				builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						boolean isconnected1 = ConnectionDetector.checkNetworkStatus(getActivity());
						if (isconnected1) {
							dialog.cancel();
							progressDialog = ProgressDialog.show(getActivity(), "", "Please wait.. ", true);
							Thread thread = new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										restore_visits();
									} catch (Exception e2) {

										progressDialog.dismiss();
									}
								}

								// Posts dbname and user_id to the restore endpoint and records the
								// command first. Whatever the reply, the dialog is dismissed.
								private void restore_visits() {
									DataBaseHelper db = new DataBaseHelper(getActivity());
									db.commandHistory("RestoreVisitsFromServer");
									ServiceHandler sh = new ServiceHandler();
									String BaseUrl = LoginActivity.BaseUrl;
									String url = BaseUrl + "setting/restoredatamobileapp/format/" + "json";
									List<NameValuePair> pairs = new ArrayList<NameValuePair>();
									pairs.add(new BasicNameValuePair("dbname", dbname));
									pairs.add(new BasicNameValuePair("user_id", user_id));
									pairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
									String response = sh.Postdata(url, pairs, getActivity());
									Log.d("reponse", "," + response);
									// The reply is compared with the quoted JSON string, quotes
									// included. Any other reply also closes the progress dialog.
									if (response.equalsIgnoreCase("\"success\"")) {
										progressDialog.dismiss();
									} else {
										progressDialog.dismiss();
									}

								}
							});
							thread.start();
						} else {
							Toast.makeText(getActivity(), "Please connect your internet to continue", Toast.LENGTH_LONG)
									.show();
						}
					}
				});

				builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				builder1.show();

			}
		});
		return v;
	}

	/**
	 * From API 11, a plain execute() runs AsyncTasks one at a time. The thread-pool executor lets
	 * this fetch run even while asynCalls, started with execute(), is still uploading.
	 */
	private void getEXECommands() {
		boolean isconnected = ConnectionDetector.checkNetworkStatus(getActivity());
		if (isconnected) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new fetchExeCommads().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else{
				new fetchExeCommads().execute();
				}
		} else {
			Toast.makeText(getActivity(), "Please connect your internet to continue", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Runs on the UI thread and reopens the writable database for each step. First it deletes
	 * synced rows from log_data, sync_history and crash_report. Then it empties command_history,
	 * location_ping and events, trims the history tables, and finally removes leftovers. Any
	 * exception outside the two inner try blocks stops the later steps and shows the error toast
	 * instead of the success toast.
	 */
	protected void clear_old_logs() {
		try {
			DataBaseHelper db = new DataBaseHelper(getActivity());
			SQLiteDatabase dd = db.getWritableDatabase();
			dd.delete("log_data", "is_sync=1", null);
			dd.close();
			dd = db.getWritableDatabase();
			dd.delete("sync_history", "is_sync=1", null);
			dd.close();
			dd = db.getWritableDatabase();
			dd.delete("crash_report", "is_Sync=1", null);
			dd.close();
			dd = db.getWritableDatabase();
			dd.delete("command_history", null, null);
			dd.close();
			dd = db.getWritableDatabase();
			dd.delete("location_ping", null, null);
			dd.close();
			dd = db.getWritableDatabase();
			dd.delete("events", null, null);
			dd.close();
			// Each trimming block has its own try, so a failure there is printed and the deletes
			// that follow still run.
			try {
			// Keep only the latest record in sync_history
			dd = db.getWritableDatabase();
			String query = "DELETE FROM sync_history WHERE id NOT IN (SELECT id FROM ( SELECT id FROM sync_history ORDER BY id DESC LIMIT 1) )";
			// rawQuery only compiles the DELETE. The statement runs when the cursor is first
			// filled, which getCount forces, so without this call the rows would stay. The same
			// holds for the other rawQuery deletes below.
			Cursor cursor2 = dd.rawQuery(query, null);
			if (cursor2.getCount() > 0) {
				cursor2.moveToFirst();
			}
			cursor2.close();
			// Keep only the latest 500 synced records in change_log
			Cursor cursor4 = dd.rawQuery("DELETE FROM change_log WHERE id NOT IN (SELECT id FROM ( SELECT id FROM change_log ORDER BY id DESC LIMIT 500) ) and Is_Sync=1", null);
			if (cursor4.getCount() > 0) {
				cursor4.moveToFirst();
			}
			cursor4.close();
			dd.close();
			
			}catch (Exception e) {
				e.printStackTrace();
			}

			// Keep only the latest 100 synced records in location_ping_on_change
			try {
			dd = db.getWritableDatabase();
			String query3 = "DELETE FROM location_ping_on_change WHERE id NOT IN (SELECT id FROM ( SELECT id FROM location_ping_on_change ORDER BY id DESC LIMIT 100) ) and Is_Sync=1";
			Cursor cursor3 = dd.rawQuery(query3, null);
			if (cursor3.getCount() > 0)	
				cursor3.moveToFirst();
			cursor3.close();
			// A DELETE run through rawQuery for rows whose TimeStamp date sorts before the literal
			// cutoff in the string. As above, getCount makes it execute.
			Cursor cursor1 = dd.rawQuery("delete from location_ping_on_change WHERE date(TimeStamp)<'2019-06-01'", null);
			if (cursor1.getCount() > 0) {
				cursor1.moveToFirst();
			}
			cursor1.close();
			dd.close();
			
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			dd = db.getWritableDatabase();
			// Removes change_log rows that have no Action value, including unsynced ones.
			dd.delete("change_log", "Action IS NULL", null);
			dd.close();
			dd = db.getWritableDatabase();
			// Deletes every remaining synced row and every row whose TimeStamp matches the glob
			// prefix. After this, only unsynced rows outside that prefix remain in
			// location_ping_on_change, whatever the earlier trim kept.
			dd.delete("location_ping_on_change", "TimeStamp glob('2017*') OR Is_Sync=1", null);
			dd.close();

			Toast.makeText(getActivity(), "Command Executed successfuly", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "Some thing went wrong!", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Runs on the UI thread. The separate GPS and network fixes are read only when
	 * GpsTrackerCriteria yields a best location; otherwise just a fallback message is shown. Each
	 * fix becomes a block of latitude, longitude, provider, accuracy and 24-hour time. For
	 * example, a GPS fix at 12.9, 77.6 with accuracy 20.0 gives " LAT LONG: 12.9,77.6\nSource:
	 * gps\nAccuracy(in Metres): 20.0\nTime: ...". The text replaces whatever was typed in the
	 * command field.
	 */
	protected void getData() {
		GpsTrackerCriteria getLocation = new GpsTrackerCriteria(getActivity());
		Location bestLocation = getLocation.getLocation();
		if (bestLocation != null) {
			GpsTrackerCriteria getlocationdatas1 = new GpsTrackerCriteria();
			Location t_gps1 = getlocationdatas1.getLocation_gps(getActivity());
			Location t_network1 = getlocationdatas1.getLocation_network(getActivity());
			String gps_tag = "", netw_tag = "", network_loc_tag = "";
			if (t_gps1 != null) {
				String gps_lat = String.valueOf(t_gps1.getLatitude());
				String gps_log = String.valueOf(t_gps1.getLongitude());
				Date date = new Date(t_gps1.getTime());

				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
				String formattedDate = df.format(date);

				String gps_accuracy = String.valueOf(t_gps1.getAccuracy());
				String gps_source = String.valueOf(t_gps1.getProvider());
				gps_tag = " LAT LONG: " + gps_lat + "," + gps_log + "\nSource: " + gps_source + "\nAccuracy(in Metres): "
						+ gps_accuracy + "\nTime: " + formattedDate + "\n\n\n";
			} else {
				gps_tag = "Location form gps not available \n\n\n";
			}
			if (t_network1 != null) {
				String network_lat = String.valueOf(t_network1.getLatitude());
				String network_log = String.valueOf(t_network1.getLongitude());
				Date date = new Date(t_network1.getTime());
				SimpleDateFormat dfHours = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
				String formattedDateHours = dfHours.format(date);
				String network_accuracy = String.valueOf(t_network1.getAccuracy());
				String network_source = String.valueOf(t_network1.getProvider());
				network_loc_tag = " LAT LONG: " + network_lat + "," + network_log + "\nSource: " + network_source
						+ "\nAccuracy(in Metres): " + network_accuracy + "\nTime: " + formattedDateHours
						+ "\n\n\n";
			} else {
				network_loc_tag = "Location form network not available \n\n\n";
			}
			Date date1 = new Date(bestLocation.getTime());
			SimpleDateFormat dfHours1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
			String formattedDateHours1 = dfHours1.format(date1);
			String best_lat = String.valueOf(bestLocation.getLatitude());
			String best_log = String.valueOf(bestLocation.getLongitude());
			String best_accuracy = String.valueOf(bestLocation.getAccuracy());
			String best_source = String.valueOf(bestLocation.getProvider());
			netw_tag = " Best Location \n  LAT LANG: " + best_lat + "," + best_log + "\nSource: " + best_source
					+ "\nAccuracy(in Metres): " + best_accuracy + "\nTime at which location updated: "
					+ formattedDateHours1;
			// Adds the cached radi value, the SIM state and the airplane-mode state from Utils
			// after the three location blocks.
			command_edittext.setText(
					"Radius value: " + radi + "\n" + gps_tag + network_loc_tag + netw_tag + "\n\nSIM STATE: "
							+ Utils.getSimState(getActivity()) + "\n\n IS AIRPLANE MODE: " + Utils.isAirplaneModeOn(getActivity()));
		} else {
			command_edittext.setText("Unable to find your location");
		}

	}

	/**
	 * Starts the SyncToServer service, then removes the Syncloc and Sync keys with a synchronous
	 * commit once the start call returns.
	 */
	public void startService_sync_to_server(String command_code) {
		Intent startServiceIntent = new Intent(getActivity(), SyncToServer.class);
		getActivity().startService(startServiceIntent);
		SharedPreferences.Editor editor = getActivity().getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
		editor.remove("Syncloc");
		editor.remove("Sync");

		Log.d("Syncloc remove ", " sync loc Completed");
		editor.commit();
	}

	/**
	 * Same flag clearing as above, but the sync is started through Utils.start_sync_visit.
	 */
	public void startService_sync_from_server(String command_code) {
		Utils.start_sync_visit(getActivity());
		SharedPreferences.Editor editor = getActivity().getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
		editor.remove("Syncloc");
		editor.remove("Sync");
		Log.d("Syncloc remove ", " sync loc Completed");
		editor.commit();
	}

	/**
	 * Handles the typed command. Every command, local ones like Clear included, first requires a
	 * network connection. The text is trimmed and compared case-insensitively against each known
	 * code in turn. Commands that do network or file work show a progress dialog on the UI thread
	 * and run a worker that dismisses it. An unrecognised command shows a toast and leaves the
	 * text in the field.
	 */
	@Override
	public void onClick(View v) {

		boolean isconnected = ConnectionDetector.checkNetworkStatus(getActivity());
		if (isconnected == true) {
			command_entered = command_edittext.getText().toString().trim();
			// The path of this app's own database file, as the backup button takes it.
			final String path_of_file = getActivity().getDatabasePath("cuztomise_pharma.db").getPath();
			Log.d("edtcommand", command_entered);
			if (command_entered.equalsIgnoreCase("CD38257")) {
				// This dialog is shown before asynCalls, whose onPreExecute shows its own and
				// overwrites the field, so the first dialog is closed before the task starts.
				progressDialog = ProgressDialog.show(getActivity(), "", "Please wait..uploading file ", true);
				command_edittext.setText("");
				progressDialog.dismiss();
				new asynCalls().execute(path_of_file, "databack");
			} else if (command_entered.equalsIgnoreCase("ping")) {
				progressDialog = ProgressDialog.show(getActivity(), "", "Please wait.. ", true);

				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {

						try {
							ping_device_status();

						} catch (Exception e) {
							e.printStackTrace();
							progressDialog.dismiss();
						}
					}
				});
				thread.start();
				command_edittext.setText("");

			} else if (command_entered.equalsIgnoreCase("Clear")) {
				SharedPreferences.Editor editor = getActivity().getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
				editor.remove("Sync");
				editor.remove("Syncloc");
				editor.commit();
				command_edittext.setText("");

			} else if (command_entered.equalsIgnoreCase("CU8347")) {
				progressDialog = ProgressDialog.show(getActivity(), "", "Please wait.. ", true);
				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							updateDist();

						} catch (Exception e2) {
							progressDialog.dismiss();
						}
					}

				});
				thread.start();

				command_edittext.setText("");

			} else if (command_entered.equalsIgnoreCase("CU83367")) {
				progressDialog = ProgressDialog.show(getActivity(), "", "Please wait.. ", true);
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							updateEMP();
						} catch (Exception e) {

							progressDialog.dismiss();
						}
					}
				});
				thread.start();
				command_edittext.setText("");

			} else if (command_entered.equalsIgnoreCase("CA73784")) {
				SharedPreferences.Editor prefintent = getActivity().getSharedPreferences("MyPrefs", MODE_PRIVATE)
						.edit();
				prefintent.putFloat("Radius", 100000);
				prefintent.commit();
				command_edittext.setText("");

			} else if (command_entered.equalsIgnoreCase("CP34746")) {
				progressDialog = ProgressDialog.show(getActivity(), "", "Please wait.. ", true);
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						clear_device_id(path_of_file);
					}
				});
				thread.start();
				command_edittext.setText("");

			} else if (command_entered.equalsIgnoreCase("CZ966367")) {
				progressDialog = ProgressDialog.show(getActivity(), "", "Please wait.. ", true);
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						zone_map();
					}
				});
				thread.start();
				command_edittext.setText("");

			} else if (command_entered.equalsIgnoreCase("CD37828")) {
				progressDialog = ProgressDialog.show(getActivity(), "", "Please wait.. ", true);
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						client_update_fast();
						client_update_fast_address();
					}
				});
				thread.start();
				command_edittext.setText("");

			} else if (command_entered.equalsIgnoreCase("CS78258")) {
				progressDialog = ProgressDialog.show(getActivity(), "", "Please wait.. ", true);
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						stck_update();
					}
				});
				thread.start();
				command_edittext.setText("");

			} else if (command_entered.equalsIgnoreCase("Log")) {
				progressDialog = ProgressDialog.show(getActivity(), "", "Please wait.. ", true);
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						Log_upload();
					}
				});
				thread.start();
				command_edittext.setText("");

			} else if (command_entered.equalsIgnoreCase("setflag")) {
				SharedPreferences.Editor editor = getActivity().getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
				editor.putString("Syncloc", "Sync");
				editor.putString("Sync", "Sync");
				editor.commit();
				command_edittext.setText("");

			} else if (command_entered.equalsIgnoreCase("CV79627")) {
				boolean isconnected2 = ConnectionDetector.checkNetworkStatus(getActivity());
				if (isconnected2 == false) {
					Toast.makeText(getActivity(), "Please connect your internet to continue", Toast.LENGTH_SHORT).show();
				}
				command_edittext.setText("");
			}
			// CL7377: starts the visit sync from the server
			else if (command_entered.equalsIgnoreCase("CL7377")) {
				if (ConnectionDetector.checkNetworkStatus(getActivity())) {
					startService_sync_from_server(command_entered);
				} else {
					Toast.makeText(getActivity(), "Please connect your internet to continue", Toast.LENGTH_SHORT).show();
				}
				command_edittext.setText("");
			} else if (command_entered.equalsIgnoreCase("CS7877")) {
				if (ConnectionDetector.checkNetworkStatus(getActivity())) {
					startService_sync_to_server(command_entered);
				} else {
					Toast.makeText(getActivity(), "Please connect your internet to continue", Toast.LENGTH_SHORT).show();
				}
				command_edittext.setText("");
			} else if (command_entered.equalsIgnoreCase("CP87")) {
				if (ConnectionDetector.checkNetworkStatus(getActivity())) {
					progressDialog = ProgressDialog.show(getActivity(), "", "Please wait.. ", true);
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Log.d("get_pref", "get_pref");
								get_pref();
							} catch (Exception e) {
								progressDialog.dismiss();
							}
						}
					});
					thread.start();
				} else {
					Toast.makeText(getActivity(), "Please connect your internet to continue", Toast.LENGTH_SHORT).show();
				}
				command_edittext.setText("");

			}
			else {
				Toast.makeText(getActivity(), "invalid command", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getActivity(), "Please connect your internet to continue", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Runs on the worker thread started for CP87. When the permission check fails, it closes the
	 * caller's dialog itself before returning, because no upload will do it.
	 */
	public void get_pref() {
		Log.d("get_pref method", "get_pref");

		boolean isAllowed = checkPermission(51);
		if (!isAllowed) {
			progressDialog.dismiss();
			return;
		}

		// Exports the MyPrefs XML file from this app's own data directory. It is uploaded through
		// Exporttoserver with trigger "CP87", which only closes the dialog on success.
		String path_of_file = getActivity().getApplicationInfo().dataDir + "/shared_prefs/MyPrefs.xml";
		Log.d("Path of pref", "44" + path_of_file);
		Exporttoserver(path_of_file, "CP87");
	}

	/**
	 * Uploads the file at params[0] and acts on the server reply according to the trigger in
	 * params[1]. onPreExecute and onPostExecute run on the UI thread, so the dialog is shown
	 * before the upload and the result alerts can be displayed.
	 */
	class asynCalls extends AsyncTask<String, String, String> {
		String called_from = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "", "Please wait..uploading file ", true);
		}

		@Override
		protected String doInBackground(String... params) {
			// Kept in a field because onPostExecute only receives the upload reply and must still
			// know which trigger started the task.
			called_from = params[1];

			// The upload path is the user id directly followed by the whitespace-free user name,
			// then "/" and the ANDROID_ID. For example, user_id "42" and Name "Ann Lee" give
			// ".../mobilefileupload/42AnnLee/" followed by the device id.
			String res1 = ServiceHandler
					.uploadLargeFileToServer(params[0],
							LoginActivity.BaseUrlupload + "testdashboard/mobilefileupload/" + user_id
									+ Name.replaceAll("\\s+", "") + "/"
									+ android.provider.Settings.Secure
									.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
			return res1;

		}

		@Override
		protected void onPostExecute(String res) {
			super.onPostExecute(res);
			if (res.equalsIgnoreCase("Success")) {
				// Close progress dialog
				progressDialog.dismiss();
				// For a database backup, records UploadDatabase and tells the user the upload
				// worked.
				if (called_from.equals("databack")) {
					new DataBaseHelper(getActivity()).commandHistory("UploadDatabase");
					DataBaseHelper.open_alert_dialog(getActivity(), "", "Database successfully uploaded to server.");
				}else if (called_from.equalsIgnoreCase("cleardata")) {
					SharedPreferences.Editor editor = getActivity().getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
					editor.clear();
					editor.commit();
					
					SQLiteDatabase db = new DataBaseHelper(getActivity()).getWritableDatabase();
					ContentValues contentValue = new ContentValues();
					contentValue.put("first_login", "0");
					db.update("first_login", contentValue, "first_login=1 OR first_login=0", null);
					db.delete("login_today_status",null , null);
					db.close();
					
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					intent.putExtra("formcommand", "formcommand");
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					new DataBaseHelper(getActivity()).commandHistory("ClearDeviceIdFromServer");

				} else if (called_from.equalsIgnoreCase("CP87")) {
					progressDialog.dismiss();
				}

			}

			else if (res.equalsIgnoreCase("Not found")) {
				progressDialog.dismiss();
				DataBaseHelper.open_alert_dialog(getActivity(), "", "Something went wrong please try again.");
				Utils.makelogs_logdata(getActivity(), called_from, "", res, "");
			} else if (res.equalsIgnoreCase("Exception")) {
				progressDialog.dismiss();

				DataBaseHelper.open_alert_dialog(getActivity(), "", "Something went wrong please try again.");
				Utils.makelogs_logdata(getActivity(), called_from, "", res, "");

			} else if (res.equalsIgnoreCase("outofmemoryerror")) {
				progressDialog.dismiss();
				DataBaseHelper.open_alert_dialog(getActivity(), "OutOfMemoryError",
						"Something went wrong please try again.");
				Utils.makelogs_logdata(getActivity(), called_from, "", res, "");
			} else if (res.equalsIgnoreCase("error")) {
				progressDialog.dismiss();
				DataBaseHelper.open_alert_dialog(getActivity(), "", "Something went wrong please try again.");
				Utils.makelogs_logdata(getActivity(), called_from, "", res, "");

			} else if (res.equalsIgnoreCase("TimeOut")) {
				progressDialog.dismiss();

				DataBaseHelper.open_alert_dialog(getActivity(), "Timeout", "Please check your internet connection.");
				Utils.makelogs_logdata(getActivity(), called_from, "", res, "");
			}

			else if (res.equalsIgnoreCase("false")) {
				progressDialog.dismiss();

				DataBaseHelper.open_alert_dialog(getActivity(), "", "Something went wrong please try again.");

				Utils.makelogs_logdata(getActivity(), called_from, "", res, "");
			} else {
				progressDialog.dismiss();
			}

		}
	}

	/**
	 * Runs on a worker thread. It asks the server to update the stored device details for this
	 * user and compares the reply text case-insensitively with one fixed success message. Only on
	 * that match is the database file uploaded with the "cleardata" trigger.
	 */
	protected void clear_device_id(String path_of_file) {
		ServiceHandler sh = new ServiceHandler();
		String BaseUrl = LoginActivity.BaseUrl;
		String url = BaseUrl + "mobileapp/updateuserdeviceinfo/format/" + "json";

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("userid", user_id));
		pairs.add(new BasicNameValuePair("dbname", dbname));
		pairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));

		String response = sh.Postdata(url, pairs, getActivity());
		Log.d("Response device change", response);
		if (response.equalsIgnoreCase("device detail successfully updated")) {
			Exporttoserver(path_of_file, "cleardata");
		} else {
			progressDialog.dismiss();
			// The toast is posted to the UI thread because this method runs on a worker thread.
			getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "Error ! not done", Toast.LENGTH_LONG).show());
		}
		// Recorded on both outcomes. On success, Exporttoserver's cleardata branch records the
		// same entry again, so a successful run adds two entries.
		new DataBaseHelper(getActivity()).commandHistory("ClearDeviceIdFromServer");

	}

	/**
	 * Blocking version of the asynCalls upload, for callers already on a worker thread, and it
	 * uses the same upload path. Its success branch only records history for "databack" and shows
	 * no alert. Every failure reply just closes the dialog, with no alert or log entry.
	 */
	protected void Exporttoserver(String Path, String trigger) {
		String res = ServiceHandler.uploadLargeFileToServer(Path,
				LoginActivity.BaseUrlupload + "testdashboard/mobilefileupload/" + user_id
						+ Name.replaceAll("\\s+", "") + "/"
						+ android.provider.Settings.Secure.getString(getActivity().getContentResolver(),
								Settings.Secure.ANDROID_ID));

		Log.d("response", ",," + res);
		if (res.equalsIgnoreCase("Success")) {
			// Close progress dialog
			progressDialog.dismiss();

			if (trigger.equals("databack"))
				new DataBaseHelper(getActivity()).commandHistory("UploadDatabase");
			else if (trigger.equalsIgnoreCase("cleardata")) {
				SharedPreferences.Editor editor = getActivity().getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
				editor.clear();
				editor.commit();
				
				SQLiteDatabase db = new DataBaseHelper(getActivity()).getWritableDatabase();
				ContentValues contentValue = new ContentValues();
				contentValue.put("first_login", "0");
				db.update("first_login", contentValue, "first_login=1 OR first_login=0", null);
				db.delete("login_today_status",null , null);
				db.close();
				
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("formcommand", "formcommand");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				new DataBaseHelper(getActivity()).commandHistory("ClearDeviceIdFromServer");

			} else if (trigger.equalsIgnoreCase("CP87")) {
				progressDialog.dismiss();
			}
		}

		else if (res.equalsIgnoreCase("Not found")) {
			progressDialog.dismiss();
		} else if (res.equalsIgnoreCase("Exception")) {
			progressDialog.dismiss();

		} else if (res.equalsIgnoreCase("outofmemoryerror")) {
			progressDialog.dismiss();
		} else if (res.equalsIgnoreCase("error")) {
			progressDialog.dismiss();

		} else if (res.equalsIgnoreCase("TimeOut")) {
			progressDialog.dismiss();
		} else {
			progressDialog.dismiss();
		}

	}

	/**
	 * Runs on a worker thread. It records the command, then loads crash_report rows whose date
	 * column equals today's date in yyyy-MM-dd form. For each row whose file exists, the file is
	 * uploaded under a path ending in "Logfile", and a Success reply marks rows synced. A row
	 * whose file is missing has its rows deleted. The dialog is closed when the loop ends or when
	 * no row matches.
	 */
	protected void Log_upload() {

		boolean isAllowed1 = checkPermission(51);
		if (!isAllowed1) {
			progressDialog.dismiss();
			return;
		}
		DataBaseHelper db = new DataBaseHelper(getActivity());
		db.commandHistory("LogFileUpload");
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		String currentDate1 = dateFormat.format(new Date());
		// The date comes from a fixed yyyy-MM-dd pattern with an English locale, so the literal
		// holds only digits and dashes.
		String query = "SELECT * from crash_report WHERE date='" + currentDate1 + "'";
		db = new DataBaseHelper(getActivity());
		SQLiteDatabase db1 = db.getWritableDatabase();
		Cursor c1 = db1.rawQuery(query, null);
		if (c1.moveToFirst()) {
			do {
				try {
					db = new DataBaseHelper(getActivity());
					SQLiteDatabase db2 = db.getWritableDatabase();

					String path = c1.getString(c1.getColumnIndex("path"));
					String date1 = c1.getString(c1.getColumnIndex("date"));

					File sourceLocation = new File(path);
					if (sourceLocation.exists()) {
						ServiceHandler sh = new ServiceHandler();
						String res2 = sh.uploadFile(sourceLocation.getAbsolutePath(),
								LoginActivity.BaseUrlupload + "testdashboard/mobilefileupload/" + Emp_id
										+ Name.replaceAll("\\s+", "") + "/"
										+ android.provider.Settings.Secure.getString(getActivity().getContentResolver(),
												Settings.Secure.ANDROID_ID)
										+ "Logfile");

						Log.d("file upload response", ",," + res2);
						if (res2.equalsIgnoreCase("Success")) {
							ContentValues contentValue = new ContentValues();
							contentValue.put("is_sync", "1");
							// The update matches on date, not on the row, so one successful upload
							// marks every crash_report row with that date as synced. The delete in
							// the else branch likewise removes all rows for that date.
							db2.update("crash_report", contentValue, "date='" + date1 + "'", null);
							progressDialog.dismiss();
						}
					} else {
						db2.delete("crash_report", "date=" + "'" + date1 + "'", null);
					}
					db2.close();

				} catch (Exception e2) {
					progressDialog.dismiss();
				}
			} while (c1.moveToNext());
			progressDialog.dismiss();
		} else
			progressDialog.dismiss();
	}

	/**
	 * Runs on a worker thread. It writes a short device-status text file into the app's external
	 * files directory, uploads it under a path ending in "DeviceStatus", closes the dialog on any
	 * reply and then records PingStatus. Exceptions and OutOfMemoryError are caught here without a
	 * dismiss call.
	 */
	private void ping_device_status() {

		Log.d("Ping device", "Ping on ping_device_status");
		boolean isAllowed1 = checkPermission(51);
		if (!isAllowed1) {
			progressDialog.dismiss();
			return;
		}
		try {
			String date = null;
			// This stamp uses 12-hour "hh" with no AM/PM marker, so 15:04 is written as 03:04. The
			// file-name stamp below uses 24-hour "HH".
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
			Date date2 = new Date();
			date = format.format(date2);
			File root = getActivity().getExternalFilesDir("/CuztomiseImages/txtfiles/");
			if (!root.exists()) {
				root.mkdirs();
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
		
			String currentDateandTime1 = dateFormat.format(new Date());
			// createTempFile puts generated digits between this prefix and ".txt", so repeated
			// pings in the same second still get distinct files.
			File gpxfile = File.createTempFile("PINGUserid" + Emp_id + "UserName" + Name + "Dated" + currentDateandTime1
					+ "DeviceStatus", ".txt", root);
			Gpstracker gps = new Gpstracker(getActivity());
			// These defaults remain when Gpstracker cannot get a location, so the file then
			// reports "off" with source "0".
			String source = "0", locationEnabled = "off";

			if (gps.canGetLocation) {
				source = gps.type_source();
				locationEnabled = "on";
			}
			boolean Connected = ConnectionDetector.checkNetworkStatus(getActivity());
			FileOutputStream fout = new FileOutputStream(gpxfile);
			OutputStreamWriter myOutWriter = new OutputStreamWriter(fout);
			// Html.fromHtml returns a Spanned, and string concatenation keeps only its plain text.
			// The file therefore holds "deviceStatus : " and similar labels without the bold
			// markup.
			myOutWriter.append(
					Html.fromHtml("<b>deviceStatus</b> : ") + "\n" + Html.fromHtml("<b>Location</b> : ") + locationEnabled + "\n"
							+ Html.fromHtml("<b>Source of location</b> : ") + source + "\n" + Html.fromHtml("<b>Network</b> : ")
							+ Connected + "\n" + Html.fromHtml("<b>DeviceID</b> : ")
							+ android.provider.Settings.Secure.getString(getActivity().getContentResolver(),
									Settings.Secure.ANDROID_ID)
							+ "\n" + Html.fromHtml("<b>Date</b> : ") + date);
			myOutWriter.append("\n\n\n");

			myOutWriter.close();
			fout.close();
			String FilePath = gpxfile.getAbsolutePath();
			File sourceLocation = new File(FilePath);
			ServiceHandler sh = new ServiceHandler();
			String res2 = sh.uploadFile(sourceLocation.getAbsolutePath(),
					LoginActivity.BaseUrlupload + "testdashboard/mobilefileupload/" + Emp_id
							+ Name.replaceAll("\\s+", "") + "/"
							+ android.provider.Settings.Secure.getString(getActivity().getContentResolver(),
									Settings.Secure.ANDROID_ID)
							+ "DeviceStatus");

			if (res2.equalsIgnoreCase("Success")) {
				Log.d("Ping device", "Ping on Success");
				progressDialog.dismiss();

			} else {
				Log.d("Ping device", "Ping on UNNNSuccess");
				progressDialog.dismiss();

			}
			DataBaseHelper db = new DataBaseHelper(getActivity());
			db.commandHistory("PingStatus");

		} catch (Exception ei) {
		} catch (OutOfMemoryError e1) {
		}
	}

	/**
	 * Runs on a worker thread. It posts the whole Zone string, the division, and empidd, which is
	 * null when absent, then rebuilds melvero_chemist_new from the "results" array. The command is
	 * recorded after the try, so it is logged whether the refresh succeeded or failed.
	 */
	protected void stck_update() {
		ServiceHandler sh = new ServiceHandler();
		String BaseUrl = LoginActivity.BaseUrl;
		String url = BaseUrl + "mobileappv2/fetchStockistFormeTeam/format/" + "json";
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("dbname", dbname));
		pairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
		pairs.add(new BasicNameValuePair("zone_id", Zone));
		pairs.add(new BasicNameValuePair("division_id", division_id));
		pairs.add(new BasicNameValuePair("emp_id", empidd));
		 Log.d("data", pairs.toString());
		String response = sh.Postdata(url, pairs, getActivity());
		Log.d("data", response);

		try {
			JSONObject jsonObject = new JSONObject(response);
			String numResult = jsonObject.getString("numResults");
			DataBaseHelper db1 = new DataBaseHelper(getActivity());
			SQLiteDatabase dd = db1.getWritableDatabase();
			// The melvero table is emptied before numResults is checked, so a response with "0"
			// results leaves it empty. A response that fails to parse as JSON throws before this
			// line and keeps the old rows.
			dd.delete("melvero_chemist_new", null, null);

			
			if (numResult.equalsIgnoreCase("0")) {
				progressDialog.dismiss();
			} else {
				JSONArray jsonArray = jsonObject.getJSONArray("results");

				for (int i = 0; i < jsonArray.length(); i++) {					
					JSONObject jObjrslt = jsonArray.getJSONObject(i);
					String stockid = jObjrslt.getString("id");
					String firm_name = jObjrslt.getString("firm_name");
					String contact_person = jObjrslt.getString("contact_person");
					String contact_number = jObjrslt.getString("contact_number");
					String email_id = jObjrslt.getString("email_id");
					String address = jObjrslt.getString("address");
					String city = jObjrslt.getString("city");
					String last_updated = jObjrslt.getString("last_updated");
					String type = jObjrslt.getString("type");
					String zone_id = jObjrslt.getString("zone_id");
					String is_approved = jObjrslt.getString("is_approved");
					String distributor_id = jObjrslt.getString("distributor_id");
					String distributor_name = jObjrslt.getString("distributor_name");
					ContentValues contentValue = new ContentValues();
					contentValue.put("id", stockid);
					contentValue.put("firm_name", firm_name);
					contentValue.put("contact_person", contact_person);
					contentValue.put("contact_number", contact_number);
					contentValue.put("email_id", email_id);
					contentValue.put("address", address);
					contentValue.put("city", city);
					contentValue.put("last_updated", last_updated);
					contentValue.put("type", type);
					contentValue.put("zone_id", zone_id);
					contentValue.put("is_approved", is_approved);
					contentValue.put("distributor_id", distributor_id);
					contentValue.put("distributor_name", distributor_name);

					String customer_code = jObjrslt.getString("customercode");
					String institute_code = jObjrslt.getString("institutioncode");
					contentValue.put("customer_code", customer_code);
					contentValue.put("institute_code", institute_code);
					// getInt throws if "forme" or "team" is missing or not numeric. The catch then
					// ends the loop, and the rows inserted so far remain.
					int forme=jObjrslt.getInt("forme");
					int team=jObjrslt.getInt("team");
					contentValue.put("forme", forme);
					contentValue.put("team", team);

					// The table was emptied above, so the update can only match an id inserted
					// earlier in this same loop. A later result with a repeated id overwrites the
					// earlier row instead of adding a second one.
					int id = dd.update("melvero_chemist_new", contentValue, "id=?", new String[] { stockid });
					if (id == 0) {
						dd.insert("melvero_chemist_new", null, contentValue);
					}

				}
				dd.close();
				progressDialog.dismiss();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.d("exdata", e.getLocalizedMessage());
			progressDialog.dismiss();

		}
		DataBaseHelper db = new DataBaseHelper(getActivity());
		db.commandHistory("MelveroUpdate");

	}

	/**
	 * Runs on a worker thread. It empties the city table, then sends one request per
	 * comma-separated zone id; for example, Zone "3,7" sends zoneId "3" and then "7". An empty
	 * Zone still sends one request with an empty id, because splitting "" yields one empty piece.
	 * The dialog is dismissed after each zone and again at the end.
	 */
	protected void zone_map() {
		SQLiteDatabase db = new DataBaseHelper(getActivity()).getWritableDatabase();
		db.delete("city", null, null);
		db.close();
		String zones[] = Zone.split(",");
		for (int i = 0; i < zones.length; i++) {
			String zoneid = zones[i];
			ServiceHandler sh = new ServiceHandler();
			String BaseUrl = LoginActivity.BaseUrl;
			String url = BaseUrl + "client/fetchCityByZoneMap/format/" + "json";
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("dbname", dbname));
			pairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
			pairs.add(new BasicNameValuePair("zoneId", zoneid));
			String response = sh.Postdata(url, pairs, getActivity());
			Log.d("response_city", response);
			try {
				JSONObject jsonObject = new JSONObject(response);
				String cities = jsonObject.getString("city");
				// The "city" value is one comma-separated string. For example, "A, B,,C" inserts
				// "A", "B" and "C", each tagged with the reply's zone_id and trimmed zone_name.
				String cityArr[] = cities.split(",");

				SQLiteDatabase dd = new DataBaseHelper(getActivity()).getWritableDatabase();
				for (int j = 0; j < cityArr.length; j++) {
					ContentValues contentValue = new ContentValues();
					try {
						contentValue.put("city", cityArr[j].trim());
						contentValue.put("zone_id", jsonObject.getString("zone_id"));
						contentValue.put("zone_name", jsonObject.getString("zone_name").trim());
						// The check runs on the untrimmed piece, so an empty piece is skipped, but
						// a piece of only spaces is inserted as an empty city name.
						if (!cityArr[j].equalsIgnoreCase("")) {
							dd.insert("city", null, contentValue);
						}
					} catch (Exception e) {
					}

				}

				dd.close();
				progressDialog.dismiss();

			} catch (Exception e) {
				Log.d("cityyyy", "Exc" + e.toString());
				e.printStackTrace();
				progressDialog.dismiss();
			}

		}
		progressDialog.dismiss();
		DataBaseHelper db1 = new DataBaseHelper(getActivity());
		db1.commandHistory("ZoneMap");
	}

	/**
	 * Runs on a worker thread. It posts the whole Zone string with mode "Approved" and the
	 * division id, then rebuilds the distributors table row by row, opening and closing the
	 * database for each row. UpdateDistributorTable is recorded only when the reply parses.
	 */
	protected void updateDist() {
		ServiceHandler sh = new ServiceHandler();
		String BaseUrl = LoginActivity.BaseUrl;
		String url = BaseUrl + "melvero/fetchdistributors/format/" + "json";
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
		pairs.add(new BasicNameValuePair("dbname", dbname));
		pairs.add(new BasicNameValuePair("zone", Zone));
		pairs.add(new BasicNameValuePair("mode", "Approved"));
		pairs.add(new BasicNameValuePair("division", division_id));

		String response = sh.Postdata(url, pairs, getActivity());
		try {
			JSONObject jsonObject = new JSONObject(response);
			String numResult = jsonObject.getString("numResults");
			if (numResult.equalsIgnoreCase("0")) {
				progressDialog.dismiss();
			} else {
				JSONArray jsonArray = jsonObject.getJSONArray("results");
				SQLiteDatabase dd = new DataBaseHelper(getActivity()).getWritableDatabase();
				// Unlike the melvero update, distributors are cleared only after a non-zero
				// numResults. A "0" response keeps the previous rows.
				dd.delete("distributors", null, null);

				dd.close();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jObjrslt = jsonArray.getJSONObject(i);
					String id = jObjrslt.getString("id");
					String name = jObjrslt.getString("name");
					String contact_person = jObjrslt.getString("contact_person");
					String email = jObjrslt.getString("email");
					String contact_number = jObjrslt.getString("contact_number");
					String address = jObjrslt.getString("address");
					String city = jObjrslt.getString("city");
					String is_active = jObjrslt.getString("is_active");
					String division_ids = jObjrslt.getString("division_ids");
					String zone_ids = jObjrslt.getString("zone_ids");
					ContentValues contentValue = new ContentValues();
					contentValue.put("dist_id", id);
					contentValue.put("name", name);
					contentValue.put("contact_person", contact_person);
					contentValue.put("email", email);
					contentValue.put("contact_number", contact_number);
					contentValue.put("address", address);
					contentValue.put("city", city);
					contentValue.put("is_active", is_active);
					contentValue.put("division_ids", division_ids);
					contentValue.put("zone_ids", zone_ids);

					dd = new DataBaseHelper(getActivity()).getWritableDatabase();
					// Update by dist_id first and insert only when nothing matched. Because the
					// table was just cleared, a repeated id later in the same reply replaces the
					// earlier row.
					int recUpdated = dd.update("distributors", contentValue, "dist_id=?", new String[] { id });
					if (recUpdated == 0)
						dd.insert("distributors", null, contentValue);
					dd.close();
				}
				progressDialog.dismiss();

			}
			DataBaseHelper db = new DataBaseHelper(getActivity());
			db.commandHistory("UpdateDistributorTable");

		} catch (Exception e) {
			e.printStackTrace();
			progressDialog.dismiss();
		}

	}

	/**
	 * Runs on a worker thread and rebuilds all_mrs from the employee endpoint. The table is
	 * emptied only when numResults is not "0", and UpdateAllMRTable is recorded only on that path.
	 */
	protected void updateEMP() {
		ServiceHandler sh = new ServiceHandler();
		String BaseUrl = LoginActivity.BaseUrl;
		String url = BaseUrl + "employee/fetchAllEmployeesSTF/format/" + "json";
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
		pairs.add(new BasicNameValuePair("dbname", dbname));
		pairs.add(new BasicNameValuePair("zone", Zone));
		pairs.add(new BasicNameValuePair("division_id", division_id));
		pairs.add(new BasicNameValuePair("emp_id", empidd));
		Log.d(" data sent to get mrs", pairs.toString());
		String res = sh.Postdata(url, pairs, getActivity());
		Log.d("responseofgetmrs", res);
		try {
			JSONObject jsonobj = new JSONObject(res);
			String numResult = jsonobj.getString("numResults");
			if (!numResult.equals("0")) {
				// The array is read as JSON text with getString and parsed again into a JSONArray.
				String results = jsonobj.getString("results");
				JSONArray jsonArray = new JSONArray(results);
				SQLiteDatabase dd = new DataBaseHelper(getActivity()).getWritableDatabase();
				dd.delete("all_mrs", null, null);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jobj = jsonArray.getJSONObject(i);

					String id = jobj.getString("id");
					String empname = jobj.getString("empname");
					// This local variable shadows the division_id field inside the loop, so in
					// here the name refers to each employee's division, not the session's.
					String division_id = jobj.getString("division_id");
					String division_name = jobj.getString("division_name");
					String zones_id = jobj.getString("zones_id");

					ContentValues contentValue = new ContentValues();
					contentValue.put("emp_id", id);
					// A missing or non-numeric is_stf_login throws and ends the loop. The rows
					// already inserted stay, and the catch closes the dialog.
					int is_stf=jobj.getInt("is_stf_login");
					contentValue.put("is_stf", is_stf);
					contentValue.put("username", empname);
					contentValue.put("division_id", division_id);
					contentValue.put("division_name", division_name);
					contentValue.put("user_id", jobj.getString("userid"));
					contentValue.put("zone_ids", zones_id);
					contentValue.put("additional_division_id", jobj.getString("additional_division_id"));
					// Plain insert with no update-first step, unlike the distributor and melvero
					// refreshes.
					dd.insert("all_mrs", null, contentValue);

				}
				dd.close();
				progressDialog.dismiss();
				DataBaseHelper db = new DataBaseHelper(getActivity());
				db.commandHistory("UpdateAllMRTable");
			} else {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
			progressDialog.dismiss();
		}

	}

	/**
	 * Empties the Client table once, then requests each zone in turn and hands each raw reply to
	 * DataBaseHelper.ClientinsertFast_new. A failure for one zone is swallowed, so the remaining
	 * zones are still requested. This method never closes the dialog; the callers rely on
	 * client_update_fast_address, which runs right after it.
	 */
	protected void client_update_fast() {
		ServiceHandler sh = new ServiceHandler();

			String BaseUrl = LoginActivity.BaseUrl;
			String url = BaseUrl + "client/fetchAllClientsuh/format/" + "json";
			String zones[] = Zone.split(",");
			Log.d("client_delete", "" + Zone);
			SQLiteDatabase db = new DataBaseHelper(getActivity()).getWritableDatabase();
			db.delete("Client", null, null);
			db.close();
			for (int i = 0; i < zones.length; i++) {
				String zone = zones[i];
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("dbname", dbname));
				pairs.add(new BasicNameValuePair("zone", zone));
				pairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
				pairs.add(new BasicNameValuePair("division", division_id));
				pairs.add(new BasicNameValuePair("empId", empidd));
				Log.d("sendData", pairs.toString());
				String response = sh.Postdata(url, pairs, getActivity());
				Log.d("resp", "" + response);
				try {
					DataBaseHelper help = new DataBaseHelper(getActivity());
					help.ClientinsertFast_new(response);

				} catch (Exception e) {

				} catch (OutOfMemoryError e) {
				}
			}
	}

	/**
	 * Empties Client_address, then requests addresses zone by zone, sending the division name
	 * dev_name rather than the id. The try wraps the whole loop, so an exception skips the
	 * remaining zones. The dialog is still dismissed afterwards.
	 */
	protected void client_update_fast_address() {
	
	DataBaseHelper db1 = new DataBaseHelper(getActivity());
	try {
		SQLiteDatabase db = db1.getWritableDatabase();
		db.delete("Client_address", null, null);
		db.close();

		ServiceHandler sh = new ServiceHandler();
		String BaseUrl = LoginActivity.BaseUrl;
		String url = BaseUrl + "client/fetchclientaddressbyzonedivi/format/" + "json";
		String zones[] = Zone.split(",");
		for (int i = 0; i < zones.length; i++) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("dbname", dbname));
			pairs.add(new BasicNameValuePair("zone", zones[i]));
			pairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
			pairs.add(new BasicNameValuePair("division", dev_name));
			Log.d("Updateingdata", pairs.toString());
			String response = sh.Postdata(url, pairs, getActivity());
			Log.d("Updateing address", ">>" + zones[i] + "  " + response);
			db1.ClientAddressinsertFast_new(getActivity(), response);
		}
	} catch (Exception e2) {
		
	}

	progressDialog.dismiss();
}

	@Override
	public void OnTaskComplete(String response, int tag) {
		Log.d("respose", ",,," + response);

	}

	/**
	 * Fetches server change-log entries for Emp_id and acts only on those whose action is
	 * EXE_OPERATION. It passes action_parameter to DataBaseHelper._delete_row, and only when that
	 * returns true posts the entry id back to updateChangeLog. Other actions are ignored.
	 */
	class fetchExeCommads extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "", "Please wait..", true);
		}

		@Override
		protected String doInBackground(String... params) {

			List<NameValuePair> datas = new ArrayList<NameValuePair>();
			String url = LoginActivity.BaseUrl + "mobileapp/fetchChangeLogForApp/format/" + "json";
			ServiceHandler serviceHandler = new ServiceHandler();
			datas.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
			datas.add(new BasicNameValuePair("dbname", dbname));
			datas.add(new BasicNameValuePair("user_id", Emp_id));
			String response = serviceHandler.Postdata(url, datas, getActivity());
			try {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.getInt("numResults") > 0) {

					JSONArray jsonArray = jsonObject.getJSONArray("results");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObjRes = jsonArray.getJSONObject(i);
						String action = jsonObjRes.getString("action");
						String id = jsonObjRes.getString("id");
						String actionparameter = jsonObjRes.getString("action_parameter");

						if (action.equalsIgnoreCase("EXE_OPERATION")) {
							try {

								Log.d("exeaction_parameter", actionparameter);

								ServiceHandler serviceHandler1 = new ServiceHandler();
								// The returned boolean decides whether this entry is acknowledged
								// to the server.
								boolean issygfull = new DataBaseHelper(getActivity())._delete_row(actionparameter);

								String url1 = LoginActivity.BaseUrl + "workorder/updateChangeLog/format/" + "json";
								List<NameValuePair> pairs = new ArrayList<NameValuePair>();
								pairs.add(new BasicNameValuePair("dbname", dbname));
								pairs.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
								pairs.add(new BasicNameValuePair("id", id));
								pairs.add(new BasicNameValuePair("user_id", Emp_id));
								pairs.add(new BasicNameValuePair("action", action));
								if (issygfull) {
									serviceHandler1.Postdata(url1, pairs, getActivity());
								}

							} catch (Exception e) {
								e.printStackTrace();
								// An exception in one entry returns at once, so the entries after
								// it are not processed on this run.
								return "0";
							}

						}
					}
					// "1" means a non-empty list was processed and "0" covers an empty list or a
					// failure. onPostExecute ignores the value and only closes the dialog.
					return "1";

				}
			} catch (Exception e) {

			}
			return "0";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog != null)
				progressDialog.dismiss();

		}
	}

	

	/**
	 * Returns true without asking on API 29 and up, and below API 23. On API 23 to 28, if
	 * write-storage access is missing, it starts a request with the given code and returns false
	 * at once. The caller stops, and the user must trigger the action again after answering.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private boolean checkPermission(int Per_code) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			return true;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
			if (!PermissionUtils.hasPermissions(getActivity(), PERMISSIONS)) {
				requestPermissions(PERMISSIONS, Per_code);
				return false;
			}
			return true;
		}

		return true;

	}


	/**
	 * The request code is not checked, so the answers to codes 51 and PER_ALL are handled alike. A
	 * cancelled request gives an empty array and does nothing. A denial where the platform gives
	 * no rationale, as after a permanent refusal, opens the app settings page and returns. Other
	 * denials lead to one alert after the loop.
	 */
	@Override
	public void onRequestPermissionsResult(int per_c, String permission[], int[] grantResults) {
		Log.d("onRequest", "" + grantResults);
		if (grantResults.length > 0) {
			boolean results = true;

			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission[i])) {
						results = false;
					} else {
						PermissionUtils.openApplicationSettingsPage(getActivity());
						return;
					}
				}
			}

			if (!results)
				DataBaseHelper.open_alert_dialog(getActivity(), "Permissions Denied",
						"Please grant requested permissions in order to use all features.");

		}

	}


	private void UpdateFlags() {

	}

}
