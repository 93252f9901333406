/*
 * Lets the user choose a Trade or an Institute order and then opens MelveroDrawer with the choice
 * as intent extras. Checking the institute radio shows the spinner and fetches institutions with a
 * Volley POST. ParseData fills ins_list, with a placeholder at position 0, and sets the spinner
 * adapter. On submit, redirect checks the radios and the spinner position, then starts
 * MelveroDrawer with typeOfOrder, plus ins_id and ins_code for an institute.
 */
package com.Melvero;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.adapter.MelveroDrawer;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.zenlavex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.ServiceHandler;

/**
 * Lets the user choose a Trade or Institute order before opening MelveroDrawer.
 */
public class TypeOfOrder extends AppCompatActivity implements View.OnClickListener
{
	RadioButton trade_radio,institue_radio;
	Button submit;
	Bundle bundle;
	Spinner institue_spinner;
	/**
	 * Spinner source, indexed by spinner position; it stays null until the first institution reply
	 * arrives.
	 */
	ArrayList<Institute>ins_list;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_order_options_layout);
		bundle=getIntent().getExtras();
		initView();
	}
	private void initView()
	{
		trade_radio=findViewById(R.id.trade);
		institue_radio=findViewById(R.id.institute);
		submit=findViewById(R.id.submit);
		submit.setOnClickListener(this);
		institue_spinner=findViewById(R.id.spn);
		// Hidden at start; only the institute radio makes it visible.
		institue_spinner.setVisibility(View.GONE);
		institue_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b)
			{
				if (b)
				{
					institue_spinner.setVisibility(View.VISIBLE);
					// Each time the institute radio becomes checked, a new fetch is made and the
					// spinner adapter is replaced.
					callApi();
				}
			}
		});
		trade_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b)
			{
				if (b)
				{
					institue_spinner.setVisibility(View.GONE);
				}
			}
		});

	}
	@Override
	public void onClick(View view)
	{
		if (view.getId()==R.id.submit)
		{
			redirect();
		}
	}
	private void redirect()
	{
		// With neither radio checked, only the alert appears and nothing is started.
		if (!trade_radio.isChecked()&&!institue_radio.isChecked())
		{
			DataBaseHelper.open_alert_dialog(this,"","Nothing Selected");

		}
		else if (trade_radio.isChecked())
		{
			Intent task_intent=new Intent(this,MelveroDrawer.class);
			task_intent.putExtra("typeOfOrder","Trade");
			startActivity(task_intent);
		}
		// A separate if rather than else-if, so the institute check runs after the trade branch
		// too.
		if (institue_radio.isChecked())
		{

			// Position 0 is the "Select Institute" placeholder, and <=0 also covers no selection
			// (-1), so only a real institution gets through.
			if (institue_spinner.getSelectedItemPosition()<=0)
			{
				DataBaseHelper.open_alert_dialog(this,"","Select Institute");
			}
			else
			{
				Intent task_intent=new Intent(this,MelveroDrawer.class);
				task_intent.putExtra("typeOfOrder","Institute");
				// The id and code are read from ins_list at the same spinner position; +"" turns a
				// null value into the text "null".
				task_intent.putExtra("ins_id",ins_list.get(institue_spinner.getSelectedItemPosition()).getId_ins()+"");
				task_intent.putExtra("ins_code",ins_list.get(institue_spinner.getSelectedItemPosition()).getIns_code()+"");
				startActivity(task_intent);
			}
		}
	}
	private void callApi()
	{
		String URL= Apis.BaseUrl + "melvero/fetchinstitutions/format/json";
		Map<String, String> params = new HashMap<String, String>();
		// Database name, zone and division come from session values.
		params.put("dbname", SessionManager.getValue(this,"dbname"));
		params.put("key", "YOUR_API_KEY");
		params.put("zoneid", SessionManager.getValue(this,"Zone"));
		params.put("divisionname", SessionManager.getValue(this,"division_name"));
		Log.d("FetchINS",params.toString());
		final ProgressDialog progressDialog= ServiceHandler.createProgressDialog(this);
		Apicall f=new Apicall(Request.Method.POST, URL, params, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				// The dialog is dismissed in both the success and the error listener, so it closes
				// whatever the outcome.
				if (progressDialog!=null&&progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				ParseData(response);
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				if (progressDialog!=null&&progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				// NoConnectionError is a subclass of NetworkError in Volley, so it must be tested
				// before NetworkError to get its own message.
				if (error instanceof TimeoutError)
				{
					DataBaseHelper.open_alert_dialog(TypeOfOrder.this,"Timeout","Connection timeout");
				}
				else if (error instanceof NoConnectionError)
				{
					DataBaseHelper.open_alert_dialog(TypeOfOrder.this,"Connectivity error","Not connected to inernet");
				}
				else if (error instanceof AuthFailureError)
				{
					DataBaseHelper.open_alert_dialog(TypeOfOrder.this,"AuthFailureError","");
				}
				else if (error instanceof ServerError)
				{
					DataBaseHelper.open_alert_dialog(TypeOfOrder.this,"ServerError","Something went wrong");
				}
				else if (error instanceof NetworkError)
				{
					DataBaseHelper.open_alert_dialog(TypeOfOrder.this,"NetworkError","Something went wrong");
				}
				else if (error instanceof ParseError)
				{
				}
			}
		});

		// The response is not stored in Volley's cache, so every fetch goes to the server.
		f.setShouldCache(false);
		AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(f,URL);


	}
	private void ParseData(String response)
	{
		Log.d("res_ins",response.toString());
		// Rebuilt on each reply, so earlier results are replaced rather than appended.
		ins_list=new ArrayList<>();
		// Placeholder at index 0 with id and code "0"; redirect refuses this position.
		Institute institute=new Institute("0","Select Institute","0");
		ins_list.add(institute);
		try
		{
			JSONObject jsonObject=new JSONObject(response);
			// When numResults is 0 or less, only the placeholder remains; with 3, the list holds 4
			// entries.
			int num=jsonObject.getInt("numResults");
			if(num>0)
			{
				JSONArray jsonArray=jsonObject.getJSONArray("results");
				for (int i =0; i <jsonArray.length(); i++)
				{
					JSONObject object=jsonArray.getJSONObject(i);

					// A missing key throws, which ends the loop; entries added before it stay, and
					// the adapter is still set.
					Institute institute1=new Institute(object.getString("id"),object.getString("firm_name"),object.getString("institutioncode"));
					ins_list.add(institute1);
				}

			}
		}
		catch (Exception e)
		{

		}
		CustomAdapter customAdapter = new CustomAdapter(getApplicationContext(), ins_list);
		institue_spinner.setAdapter(customAdapter);


	}
	/**
	 * One institution: the spinner shows name, and redirect passes id_ins and ins_code.
	 */
	class Institute
	{
		String id_ins,name,ins_code;

		public String getId_ins()
		{
			return id_ins;
		}
		public String getIns_code()
		{
			return ins_code;
		}

		public Institute(String id_ins, String name,String ins_code)
		{
			this.id_ins = id_ins;
			this.name = name;
			this.ins_code=ins_code;
		}

		public String getName()
		{
			return name;
		}
	}
	/**
	 * Spinner adapter over ins_list; BaseAdapter builds dropdown rows through getView too.
	 */
	public class CustomAdapter extends BaseAdapter
	{

		Context context;
		ArrayList<Institute> InstituteNames;
		LayoutInflater inflter;

		public CustomAdapter(Context applicationContext, ArrayList<Institute> Names)
		{
			this.context = applicationContext;
			this.InstituteNames = Names;
			inflter = (LayoutInflater.from(applicationContext));
		}

		@Override
		public int getCount()
		{
			return InstituteNames.size();
		}
		/**
		 * No item object or id is given out, so selections are read by position into ins_list.
		 */
		@Override
		public Object getItem(int i)
		{
			return null;
		}

		@Override
		public long getItemId(int i)
		{
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup)
		{
			// A new spn_lay row is inflated on each call, and the passed-in view is not reused.
			view = inflter.inflate(R.layout.spn_lay, null);
			TextView textView = view.findViewById(R.id.txt);
			textView.setText(InstituteNames.get(i).getName());
			return view;
		}
	}
}
