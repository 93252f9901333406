/*
 * Shows another employee's expenses for a chosen month and year, fetched from the server, and lets
 * the user open each one in a read-only detail dialog. Picking a year rebuilds the month spinner.
 * Picking a month writes the shared month Calendar and starts getEmpdata, which fills the shared
 * arrayList in the background and then binds a CustomAdapter to the list. Tapping a row calls
 * openpopup, which reads arrayList by the same position, loads attached images with Glide and can
 * start approve. After a "success" reply, approve reloads the same month through getEmpdata.
 */
package com.zalnevan;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.LoginActivity;
import com.zenlavex.NativeCall;
import com.zenlavex.R;
import com.zenlavex.ServiceHandler;
import com.zenlavex.Zoom_img;
import com.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Expense_others extends Fragment {
	private Spinner month_spn, year_spn;
	private ListView lst;
	/**
	 * Holds the selected year and month for every fetch. The spinner listeners write it, and
	 * getEmpdata's arguments and approve's reload read it, so both always query the period
	 * currently on screen.
	 */
	private Calendar month;
	/**
	 * The index of each name equals its Calendar.MONTH value (January = 0), so a spinner position
	 * can go straight into month.set(Calendar.MONTH, position).
	 */
	String month_list[] = {"January", "February", "March", "April", "May",
			"June", "July", "August", "September", "October", "November", "December"};
	/**
	 * Filled from Utils.getYearArray(). Each entry is passed to Integer.parseInt, so every entry
	 * must be a plain numeric year string.
	 */
	String year_list[];

	/**
	 * Backing data for the list and the detail dialog. getEmpdata.onPreExecute replaces it with a
	 * new empty list, and the click handler and openpopup index into it by list position.
	 */
	private ArrayList<ExpenseTodo> arrayList;
	/**
	 * Read from the "MyPrefs" preferences in intializer and sent with every request. It is null if
	 * no "dbname" value was ever stored.
	 */
	private String dbname;
	private SharedPreferences sharedpreferences;

	/**
	 * Employee whose expenses are shown, taken from the fragment argument "emp_id". It is the
	 * first argument of every getEmpdata run.
	 */
	private String emp_id_other;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.expense_of_other,
				container, false);
		// Must run before anything below, because it looks up the spinners and list and creates
		// the month Calendar that the listeners write to.
		intializer(rootView);

		year_list=Utils.getYearArray();
		ArrayAdapter<String> adapter2=new ArrayAdapter<String>(getActivity(),R.layout.spinner_item,year_list);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		year_spn.setAdapter(adapter2);

		// Four-digit year taken from the device clock. It is used to preselect the matching year
		// entry and, in the listener, to decide whether to preselect the current month.
		String year=new SimpleDateFormat("yyyy",Locale.ENGLISH).format(new Date());
		year_spn.setSelection(adapter2.getPosition(year));
		year_spn.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
				// Only the year is written here. Setting a new month adapter resets the month
				// spinner, and the month listener is the one that starts the fetch.
				month.set(Calendar.YEAR,
						Integer.parseInt(year_list[year_spn
								.getSelectedItemPosition()]));
				// Zero-based month from the device clock, matching the index of month_list.
				int currentMonth = Calendar.getInstance().get(
						Calendar.MONTH);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						getActivity(), R.layout.spinner_item, month_list);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				month_spn.setAdapter(adapter);
				// Preselect the current month only for the current year
				if (year_list[year_spn.getSelectedItemPosition()]
						.equalsIgnoreCase(year)) {
					month_spn.setSelection(currentMonth);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		month_spn.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// The day is set to 1 before the month so that a lenient Calendar cannot overflow.
				// For example, on 31 March, choosing February with the day still at 31 would roll
				// over into March, but with day 1 first the result is 1 February.
				month.set(Calendar.DAY_OF_MONTH, 1);
				month.set(Calendar.MONTH, position);
				// When offline, no request is made. The list shows a single "No records to show"
				// row and a toast is displayed instead.
				boolean connection = ConnectionDetector
						.checkNetworkStatus(getActivity());
				if (connection) {
					// On API 11 and above the task runs on the thread-pool executor rather than
					// the default serial one. Arguments are employee id, year and 1-based month,
					// so March (MONTH 2) is sent as "3".
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						   new getEmpdata().executeOnExecutor(
					         AsyncTask.THREAD_POOL_EXECUTOR, emp_id_other,String.valueOf(month.get(Calendar.YEAR)),String.valueOf(month.get(Calendar.MONTH)+1));
						  } else {
							  new getEmpdata().execute(emp_id_other,String.valueOf(month.get(Calendar.YEAR)),String.valueOf(month.get(Calendar.MONTH)+1));
						  }
			} else {
				ArrayList<String> list = new ArrayList<String>();
				list.add("No records to show");
				ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1, list);
				lst.setAdapter(adapter);
				Toast.makeText(getActivity(), "Network connection required",
						Toast.LENGTH_SHORT).show();
			}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		lst.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// After a "No data" fetch, arrayList is empty and the list shows only the
				// placeholder row, so this check makes tapping that row do nothing.
				if(arrayList!=null && arrayList.size()!=0) {
					openpopup(position);
				}
			}
		});
		return rootView;
	}

	/**
	 * Arguments are (employee id, year, 1-based month). doInBackground returns "Success", "No
	 * data", or "" when the JSON can't be read, and onPostExecute chooses what the list shows from
	 * that string.
	 */
	class getEmpdata extends AsyncTask<String, String, String> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the background work starts, so the worker always fills
			// a fresh list. The adapter bound earlier keeps its own reference to the previous
			// list.
			arrayList = new ArrayList<>();
			// The dialog is not cancelable, so the user can't interact with the screen until
			// onPostExecute dismisses it.
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage("Please wait");
			dialog.setIndeterminate(false);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			String responcetodo;
			ServiceHandler sh = new ServiceHandler();
			String url=LoginActivity.BaseUrl+"expense/fetchexpensemobile/format/json";
			List<NameValuePair> urlParameters1 = new ArrayList<NameValuePair>();

			urlParameters1.add(new BasicNameValuePair("dbname", dbname));
			urlParameters1.add(new BasicNameValuePair("empid", args[0]));
			// Month comes from args[2] and year from args[1], matching the order used by every
			// caller.
			urlParameters1.add(new BasicNameValuePair("month", args[2])) ;
			urlParameters1.add(new BasicNameValuePair("year", args[1]));
			urlParameters1.add(new BasicNameValuePair("key",
					"YOUR_API_KEY"));
			Log.d("datatosend", urlParameters1.toString());
			String responce = sh.Postdata(url, urlParameters1, getActivity());

			Log.d("ress", responce);

			try {
				JSONObject jsonobj = new JSONObject(responce);
				
				// numResults is compared as text. "0" short-circuits to "No data" without reading
				// "results" at all.
				if (jsonobj.getString("numResults").equalsIgnoreCase("0")) {
					responcetodo = "No data";
				} else {
					JSONArray response = jsonobj.getJSONArray("results");
					arrayList.clear();
					// Each result object must carry all twelve keys. If getString is missing any
					// one of them, it throws, the whole call returns "", and arrayList keeps only
					// the rows added before that object.
					for (int i = 0; i < response.length(); i++) {
						JSONObject oj = response.getJSONObject(i);
						String head = oj.getString("title");
						String head_id=oj.getString("head_id");
						String date = oj.getString("date");
						String amount = oj.getString("amount");
						String Is_app=oj.getString("is_approved");
						String id = oj.getString("id");
						String remarks=oj.getString("remarks");
						String sloc=oj.getString("start_loc");
						String eloc=oj.getString("end_loc");
						String sup_approved=oj.getString("is_supervisor_approved");
						String admin_approved=oj.getString("is_admin_approved");
						String file_url=oj.getString("file");

						// Values are passed in the constructor's parameter order, which is not the
						// order they were read. In particular, admin approval comes before
						// supervisor approval.
						ExpenseTodo obj = new ExpenseTodo(head, amount, date, id,head_id,Is_app,file_url,remarks,sloc,eloc,admin_approved,sup_approved);

						arrayList.add(obj);
					}
					responcetodo = "Success";
				}
			} catch (JSONException jsonexcption) {
				// An empty result matches neither branch of onPostExecute, so the list keeps
				// whatever adapter it had before.
				responcetodo = "";
				jsonexcption.printStackTrace();
			}
			return responcetodo;
		}

		@Override
		protected void onPostExecute(String args) {
			super.onPostExecute(args);
			dialog.dismiss();

			// The adapter wraps arrayList itself, so a list position is also the arrayList index
			// that openpopup and the approve click use.
			if (args.equalsIgnoreCase("Success")) {
				CustomAdapter adapter=new CustomAdapter(getActivity(), arrayList);
				lst.setAdapter(adapter);
			}
			else if (args.equalsIgnoreCase("No data")) {
				ArrayList<String> list = new ArrayList<String>();
				list.add("No records to show");
				ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1, list);
				lst.setAdapter(adapter);
			}
		}
	}

	/**
	 * Expects the fragment arguments to hold "emp_id". The Calendar starts at the current date,
	 * and the spinners later overwrite its year and month.
	 */
	private void intializer(View rootView) {
		Bundle bundle=getArguments();
		emp_id_other=bundle.getString("emp_id");
		month = Calendar.getInstance();
		month_spn = (Spinner) rootView.findViewById(R.id.spnmr);
		year_spn = (Spinner) rootView.findViewById(R.id.spnyear);
		lst = (ListView) rootView.findViewById(R.id.xpense_month);
		sharedpreferences = getActivity().getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);
		dbname = sharedpreferences.getString("dbname", null);
	}
	
	/**
	 * position is an index into arrayList, as built by the last successful getEmpdata run.
	 */
	protected void openpopup(final int position) {
		 final Dialog openDialog = new Dialog(getActivity());
		 openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 openDialog.setContentView(R.layout.pop_up_exp_particular_detail);
		 // The window size is set after the content view, so the dialog fills the screen width and
		 // is only as tall as its content.
		 openDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		 openDialog.show();
		 
		 TextView headpopup = (TextView) openDialog.findViewById(R.id.headpopup);
		 TextView datepopup = (TextView) openDialog.findViewById(R.id.datepopup);
		 TextView amountpopup = (TextView) openDialog.findViewById(R.id.amtpopup);
		 TextView remarkpopup = (TextView) openDialog.findViewById(R.id.remarkpopup);
		 LinearLayout from_lay=openDialog.findViewById(R.id.from_lay);
		 LinearLayout to_lay=openDialog.findViewById(R.id.to_lay);
		 TextView status_update=openDialog.findViewById(R.id.Statusid);
		 TextView to=openDialog.findViewById(R.id.topopup);
		 TextView from=openDialog.findViewById(R.id.frompopup);
		 TextView editData=openDialog.findViewById(R.id.edit_da_ta);
		 // Editing and deleting are hidden because this dialog only views another employee's
		 // entry.
		 editData.setVisibility(View.GONE);
		 Button delete=openDialog.findViewById(R.id.delete);
		 delete.setVisibility(View.GONE);

		 Button btnOK = (Button) openDialog.findViewById(R.id.btnOk);
		 final LinearLayout imgview_lay=openDialog.findViewById(R.id.imgview_lay);
		 btnOK.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View view) {
				 openDialog.cancel();
			 }
		 });
		 final Button app_btn=openDialog.findViewById(R.id.approvebtn);
		 headpopup.setText(": "+arrayList.get(position).getHead());
		
		// The button label is set to the action opposite to the current state, and the approve
		// task later reads that label to choose supervisorops. Status values other than "1" and
		// "0" leave both the status text and the button as the layout defines them.
		if(arrayList.get(position).getIs_app().equalsIgnoreCase("1")) {
			status_update.setText(": Approved");
			app_btn.setVisibility(View.GONE);
			app_btn.setText("Unapprove");
		} else if(arrayList.get(position).getIs_app().equalsIgnoreCase("0")) {
			status_update.setText(": Unapproved");
			app_btn.setVisibility(View.VISIBLE);
			app_btn.setVisibility(View.GONE);
			app_btn.setText("Approve");
		}

		 // A head_id of "-1" marks an entry with start and end locations, so only those entries
		 // show the from and to rows.
		 if(arrayList.get(position).getHead_id().equalsIgnoreCase("-1")) {
			 to_lay.setVisibility(View.VISIBLE);
			 from_lay.setVisibility(View.VISIBLE);
			 delete.setVisibility(View.GONE);
			 from.setText(": "+arrayList.get(position).getStart_loc());
			 to.setText(": "+arrayList.get(position).getEnd_loc());
		 } 
		 if(arrayList.get(position).getHead_id().equalsIgnoreCase("-2")) {
		 	delete.setVisibility(View.GONE);
		}

		 // Converts the stored yyyy-MM-dd text to dd-MM-yyyy. If parsing fails, the stack trace is
		 // logged and the date row keeps its layout text.
		 String date = arrayList.get(position).getDate();
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		 SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
		 Date newDate;
			
		 try {
			 newDate = sdf.parse(date);
			 String date_st = sdf1.format(newDate);
			 
			 datepopup.setText(": "+date_st);
		 } catch (ParseException e) {
			 e.printStackTrace();
		 }
		 amountpopup.setText(": "+arrayList.get(position).getAmount());
		 remarkpopup.setText(": "+arrayList.get(position).getRemark());
		
		//Approve
		app_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is closed before the task starts. The task receives the expense id
				// and the button's current label, either "Approve" or "Unapprove".
				openDialog.cancel();

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new approve().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, arrayList.get(position).getExpense_id(), app_btn.getText().toString());
				} else {
					new approve().execute(arrayList.get(position).getExpense_id(), app_btn.getText().toString());
				}
			}
		});
		
		// A file value of "0" means no attachment. Any other value is split on commas and gets one
		// image view per name, so "a.jpg,b.jpg" adds two images.
		if(arrayList.get(position).getFile_path()!=null && !arrayList.get(position).getFile_path().equalsIgnoreCase("0")) {
			imgview_lay.setVisibility(View.VISIBLE);

			String split_file[]=arrayList.get(position).getFile_path().split(",");
			for(int  i=0;i<split_file.length;i++) {
				String fileString=split_file[i];
				Log.d("fileString",fileString);
				addImageToLayouts(imgview_lay,fileString);
			}
		}
	}

	/**
	 * Builds the full image URL from NativeCall.getFileURL() plus "expense/" plus the file name.
	 * The URL is also stored as the ImageView's content description so the click handler can pass
	 * it on without rebuilding it.
	 */
	private void addImageToLayouts(final LinearLayout imgview_lay,
								   final String url) {
		final View child = getActivity().getLayoutInflater().inflate(R.layout.view_images,
				null);
		final ImageView img = (ImageView) child.findViewById(R.id.img);
		img.setContentDescription(NativeCall.getFileURL()+"expense/"+url);
		final ProgressBar progressBar = (ProgressBar) child.findViewById(R.id.progressBar);
		// thumbnail(0.5f) first shows a half-size version of the image while the full one loads.
		// DiskCacheStrategy.ALL caches both the source data and the resized result.
		Glide.with(getActivity()).load(NativeCall.getFileURL()+"expense/"+url)
				.thumbnail(0.5f)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						if (progressBar != null) {
							progressBar.setVisibility(View.GONE);
						}
						// Returning false lets Glide carry on with its normal failure handling on
						// the target. The listener only hides the spinner.
						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
						if (progressBar != null) {
							progressBar.setVisibility(View.GONE);
							// The image is made visible only after a successful load. On failure
							// it keeps the visibility from the view_images layout.
							img.setVisibility(View.VISIBLE);
						}
						return false;
					}
				})
				.into(img);
		imgview_lay.addView(child);
		// Opens Zoom_img with the full URL as the "path" extra.
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), Zoom_img.class);
				intent.putExtra("path",img.getContentDescription());
				getActivity().startActivity(intent);

			}
		});

	}

	/**
	 * Arguments are (expense id, button label). The label is matched case-insensitively:
	 * "Unapprove" sends supervisorops "0" and "Approve" sends "1". Any other label sends no
	 * supervisorops at all.
	 */
	class approve extends AsyncTask<String, String, String>
	{
		ProgressDialog dialog;

		protected void onPreExecute()
		{
			super.onPreExecute();
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage("Please wait while we are loading your data");
			dialog.setIndeterminate(false);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... arg0)
		{
			String responseStr = null;

			String url = LoginActivity.BaseUrl
					+ "expense/expenseupdatebyid/format/json";
			List<NameValuePair> urlParameters1 = new ArrayList<NameValuePair>();

			urlParameters1.add(new BasicNameValuePair("dbname", dbname));

			if (arg0[1].equalsIgnoreCase("Unapprove")) {
				urlParameters1.add(new BasicNameValuePair("supervisorops", "0"));
			}
			else if (arg0[1].equalsIgnoreCase("approve")) {
				urlParameters1.add(new BasicNameValuePair("supervisorops", "1"));
			}
			urlParameters1.add(new BasicNameValuePair("id", arg0[0]));

			urlParameters1.add(new BasicNameValuePair("key",
					"YOUR_API_KEY"));

			Log.d("list to send", urlParameters1.toString());
			ServiceHandler sh = new ServiceHandler();
			responseStr = sh.Postdata(url, urlParameters1, getActivity());

			Log.d("Res send", responseStr);
			// Returns the raw response body. onPostExecute checks it against an exact text value.
			return responseStr;
		}

		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			dialog.dismiss();
			// A null or empty reply changes nothing on screen.
			if ((result == null) || (result.equalsIgnoreCase(""))) {
				// nothing to refresh
			} else if(result.equalsIgnoreCase("\"success\"")) {
				// The reply must equal the JSON string literal "success", quotes included. The
				// same month is then fetched again from the shared Calendar, so the row colour and
				// status reflect the change.
				boolean connection = ConnectionDetector
						.checkNetworkStatus(getActivity());
				if (connection) {

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new getEmpdata().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, emp_id_other,String.valueOf(month.get(Calendar.YEAR)),String.valueOf(month.get(Calendar.MONTH)+1));
					} else {
						new getEmpdata().execute(emp_id_other,String.valueOf(month.get(Calendar.YEAR)),String.valueOf(month.get(Calendar.MONTH)+1));
					}
				} else {
					ArrayList<String> list = new ArrayList<String>();
					list.add("No records to show");
					ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(),
							android.R.layout.simple_list_item_1, list);
					lst.setAdapter(adapter);
					Toast.makeText(getActivity(), "Network connection required",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * Rows are drawn from the list handed to the constructor. Each getView call inflates a new row
	 * rather than reusing convertView.
	 */
	public class CustomAdapter extends ArrayAdapter<ExpenseTodo> {
		ArrayList<ExpenseTodo> arrayList;
		Activity activity;

		public CustomAdapter(Activity c, ArrayList<ExpenseTodo> arrayList) {
			super(c, R.layout.ex_pat_1, arrayList);
			activity = c;
			this.arrayList = arrayList;
		}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View row = inflater.inflate(R.layout.ex_pat_1, null, true);

		LinearLayout col_lay=row.findViewById(R.id.col_lay);
		TextView head = (TextView) row.findViewById(R.id.head);
			TextView date = (TextView) row.findViewById(R.id.date);
			TextView value_amt = (TextView) row.findViewById(R.id.amtvalue);
			ImageView img6 = (ImageView) row.findViewById(R.id.im6);

			// The attachment icon is shown for any file value except "0" or null. INVISIBLE is
			// used rather than GONE so the row keeps the same layout either way.
			if(arrayList.get(position).getFile_path()!=null && !arrayList.get(position).getFile_path().equalsIgnoreCase("0")) {
				img6.setVisibility(View.VISIBLE);
			}else {
				img6.setVisibility(View.INVISIBLE);
			}

			// is_approved "0" or "2" colours the row red. Any other value, including "1", colours
			// it green.
			if(arrayList.get(position).getIs_app().equalsIgnoreCase("0") || arrayList.get(position).getIs_app().equalsIgnoreCase("2"))
				col_lay.setBackgroundResource(R.color.Red);
			else
				col_lay.setBackgroundResource(R.color.phama_green);

			head.setText(arrayList.get(position).getHead());
			// The raw date text is set first and then replaced with the "Date :" dd-MM-yyyy form.
			// If parsing fails, the raw text stays.
			date.setText(arrayList.get(position).getDate());

			 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
			 SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
				Date newDate;
				
				try {
					newDate = sdf.parse(arrayList.get(position).getDate());
					String date_st = sdf1.format(newDate);
					date.setText("Date :"+date_st);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			value_amt.setText(arrayList.get(position).getAmount());
			return row;
	   }
	}

	/**
	 * Holds one expense exactly as the JSON strings arrived, with no number or date parsing.
	 * Approval flags, ids and the file field are compared as text wherever they are used.
	 */
	public class ExpenseTodo {
		String Head;
		String Amount;
		String date;
		String Expense_id;
		String Head_id;
		String Is_app;
		String Remark;
		String file_path;
		String start_loc;
		String is_admin_approved;
		String is_supervisor_approved;

		public String getStart_loc() {
			return start_loc;
		}

		public String getEnd_loc() {
			return end_loc;
		}

		public void setEnd_loc(String end_loc) {
			this.end_loc = end_loc;
		}

		String end_loc;

		public String getRemark() {
			return Remark;
		}

		public void setRemark(String remark) {
			Remark = remark;
		}

		public String getFile_path() {
			return file_path;
		}

		public void setFile_path(String file_path) {
			this.file_path = file_path;
		}

		public String getIs_app() {
			return Is_app;
		}

		public String getHead_id() {
			return Head_id;
		}
		
		public void setHead_id(String head_id) {
			this.Head_id = head_id;
		}
		
		public String getExpense_id() {
			return Expense_id;
		}
		
		/**
		 * Callers must pass arguments in this order. Note that end_loc comes before
		 * is_admin_approved, and is_admin_approved comes before is_supervisor_approved.
		 */
		public ExpenseTodo(String Head, String Amount, String date,String Expense_id,String Head_id,String Is_app,String file_path,String Remark,String start_loc,String end_loc,String is_admin_approved,String is_supervisor_approved) {
			this.Head = Head;
			this.Amount = Amount;
			this.date = date;
			this.Expense_id=Expense_id;
			this.Head_id=Head_id;
			this.Is_app=Is_app;
			this.file_path=file_path;
			this.Remark=Remark;
			this.start_loc=start_loc;
			this.end_loc=end_loc;
			this.is_admin_approved=is_admin_approved;
			this.is_supervisor_approved=is_supervisor_approved;
		}

		public String getHead() {
			return Head;
		}

		public void setHead(String Head) {
			this.Head = Head;
		}

		public String getAmount() {
			return Amount;
		}

		public void setAmount(String Amount) {
			this.Amount = Amount;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}
		
		
	}

}
