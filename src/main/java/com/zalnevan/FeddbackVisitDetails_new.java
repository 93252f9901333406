/*
 * Shows the saved details of one visit, keyed by the "id" extra on the host activity's intent.
 * onCreate opens DataBaseHelper and reads from preferences whether prescription images are
 * enabled. onCreateView inflates the layout and calls initView, which binds the views and then
 * runs feedData followed by getOldImagesByClientId. feedData reads the Workoder_today row, fills
 * the objective, remark, less-call and deviation fields, and parses close_visit_data. It then
 * appends the accompanied-by name and the product sections to lay through addDataTolayout.
 * getOldImagesByClientId reads attachment rows, and setImageTOView adds one Glide-loaded thumbnail
 * per row, each opening a larger preview in a dialog when tapped.
 */
package com.zalnevan;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.Melvero.StockTallyImagePojo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeddbackVisitDetails_new extends Fragment
{
	LinearLayout lay,lesslay;
	LinearLayout lay_main_img;
	SharedPreferences sharedPreferences;
	/**
	 * Read from MyPrefs; 0, which is also the value when the key is absent, makes
	 * getOldImagesByClientId add no images.
	 */
	int client_prescription_image_enabled;
	HorizontalScrollView hor_layout;
	DataBaseHelper helper;
	/**
	 * Visit key taken from the intent; it stays null without extras, and String.valueOf then binds
	 * the literal text "null" as the query argument.
	 */
	String id;
	TextView other_notes,callObjective,callObjectiveRemark,lesscallreason, remHard,deviationreason;
	int color;
	 LinearLayout devilay;
	
	 public FeddbackVisitDetails_new(int color)
	 {
		 this.color = color;
	 }
	 
	 /**
	  * Android needs a public no-argument constructor to recreate a fragment.
	  */
	 public FeddbackVisitDetails_new()
	 {
		 
	 }
	
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new DataBaseHelper(getActivity());

		sharedPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		client_prescription_image_enabled = sharedPreferences.getInt("client_prescription_image_enabled", 0);

	}
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			
		View v= inflater.inflate(R.layout.feedback_data, container, false);
		// The id comes from the activity's intent, not from fragment arguments, so the host
		// activity must carry the "id" extra.
		Bundle extras = getActivity().getIntent().getExtras();
		if (extras != null)
		{
			id = extras.getString("id");
		}
		initView(v);
		return v;
		
	}
	
	@SuppressWarnings("deprecation")
	private void initView(View v) 
	{
		 other_notes=(TextView)v.findViewById(R.id.other_notes );
		 callObjective=(TextView)v.findViewById(R.id.callObjective);
		 callObjectiveRemark=(TextView)v.findViewById(R.id.callObjectiveRemark);
		 remHard=(TextView)v.findViewById(R.id.remHard);
		lay=(LinearLayout)v.findViewById(R.id.lin);
		lesslay=(LinearLayout)v.findViewById(R.id.lesslay);
		lesscallreason=(TextView)v.findViewById(R.id.lesscallreason);
		hor_layout=(HorizontalScrollView)v.findViewById(R.id.hor_layout);

		lay_main_img=(LinearLayout)v.findViewById(R.id.lay_main_img);
		deviationreason=(TextView)v.findViewById(R.id.deviationreason);
		devilay=(LinearLayout)v.findViewById(R.id.devilay);

		// The views must be bound first, because both loaders write into them.
		feedData();

		getOldImagesByClientId();


		 
	}

	void feedData()
	{

		// 25 on layouts where R.bool.isTablet is true, otherwise 18; addDataTolayout uses the same
		// rule.
		int textSize = 18;
		boolean ret = getResources().getBoolean(R.bool.isTablet);
		if (ret == true)
			textSize = 25;
		else{
			textSize = 18;
		}
		HashMap<String,String> map=new HashMap<String, String>();
		 // This replaces the helper created in onCreate, and getOldImagesByClientId later reuses
		 // this instance.
		 helper = new DataBaseHelper(getActivity());
		SQLiteDatabase db = helper.getReadableDatabase();
		// IFNULL makes acomp come back as 0, read as "0", when no accompanying value is stored,
		// which matches the "0" sentinel tested below.
		String query= "SELECT is_visit_deviated,visit_deviation_reason,call_objective_abbr,call_objective_remark,call_objective,close_visit_data,feddback_json,less_reason," +
				"is_lessreason_skipped,IFNULL(accompaniedby,0) as acomp FROM Workoder_today wo WHERE wo.work_id = ?";
		Log.d("unameeee",query);
		Cursor cursor = db.rawQuery(query,
				new String[]{String.valueOf(id)});
		JSONObject joj = null;
		// "0" is used as the sentinel for none in accompaniedby, strName and callabbreviation.
		String isLessCallReason=null,isAny=null,accompaniedby="0",objectiveRemark=null,objective=null,strName="0",callabbreviation = "0";
		
		// Every matching row is processed, so with several rows the last one overwrites the text
		// views and joj.
		if (cursor.moveToFirst()) {
			do {
				String feddbackjson = cursor.getString(cursor
						.getColumnIndex("close_visit_data"));

				try {
					Log.d("feddbackjson", feddbackjson);

					// If close_visit_data cannot be parsed, the outer catch skips all field
					// filling for that row and joj keeps its previous value.
					JSONObject obj = new JSONObject(feddbackjson);
					try{

						isLessCallReason=cursor.getString(cursor.getColumnIndex("less_reason"));
						isAny  = cursor.getString(cursor.getColumnIndex("is_lessreason_skipped"));
						accompaniedby= cursor.getString(cursor.getColumnIndex("acomp"));
						objectiveRemark=cursor.getString(cursor.getColumnIndex("call_objective_remark"));
                        objective=cursor.getString(cursor.getColumnIndex("call_objective"));
                        callabbreviation=cursor.getString(cursor.getColumnIndex("call_objective_abbr"));

                        // A null, empty or "0" abbreviation becomes "0", so the later
                        // equalsIgnoreCase calls on it never see null.
                        if(callabbreviation != null) {
							if (callabbreviation.equalsIgnoreCase("") || callabbreviation.equalsIgnoreCase("0")) {
								callabbreviation = "0";
							}
						}else {
                        	callabbreviation = "0";
						}


						// The less-call reason is shown only when it was not skipped
						if(isAny==null || !isAny.equalsIgnoreCase("1"))
						{

							// The less-call layout is made visible only for a non-empty reason;
							// otherwise it keeps its layout-defined visibility.
							if(isLessCallReason!=null && !isLessCallReason.equalsIgnoreCase("")){
								lesscallreason.setText(isLessCallReason);
								lesslay.setVisibility(View.VISIBLE);
							}
						}

						if(objectiveRemark!=null && !objectiveRemark.equalsIgnoreCase("")) {
							callObjectiveRemark.setText(objectiveRemark);
						}
						else
						{
							callObjectiveRemark.setText("NA");
						}

						// A "TY" objective hides the remark and its remHard label, and further
						// down it also suppresses the Promoted Products section.
						if(callabbreviation.equalsIgnoreCase("TY"))
                        {
                            callObjectiveRemark.setVisibility(View.GONE);
                            remHard.setVisibility(View.GONE);
                        }

                        if(objective!=null && !objective.equalsIgnoreCase("")){
							callObjective.setText(objective);
						}
						else
						{
							callObjective.setText("NA");
						}
						int deviated = cursor.getInt(cursor
								.getColumnIndex("is_visit_deviated"));
						String deviationText = cursor
								.getString(cursor
										.getColumnIndex("visit_deviation_reason"));
						
						// The deviation block appears only when the flag is 1 and a non-empty
						// reason is stored.
						if((deviated==1) && deviationText !=null && !deviationText.equalsIgnoreCase(""))
						{
							devilay.setVisibility(View.VISIBLE);
							deviationreason.setText(""+deviationText);
							Log.d("feddbackjson", ""+deviationText);
						}

					}
					catch(Exception e){
						e.printStackTrace();
					}

					// joj is assigned only after a successful parse; if none succeeded it stays
					// null, joj.keys() then throws into the catch below, map stays empty and no
					// product sections are added.
					joj = obj;
				} catch (Exception exception) {
					exception.printStackTrace();

				}

			} while (cursor.moveToNext());

			// The database is closed here and reopened through the helper just below for the name
			// lookup.
			cursor.close();
			db.close();

			SQLiteDatabase db1 = helper.getReadableDatabase();
			// The name is looked up only for a real value; otherwise strName stays "0" and the row
			// shows "NA".
			if (accompaniedby!=null && !accompaniedby.equalsIgnoreCase("0")) {
				strName = getMrNameById(accompaniedby,db1);
			}

			// Views are appended to lay in this order: accompanied label, name, promoted section,
			// prescribing section, top five section.
			TextView textView = new TextView(getActivity());
			textView.setText("Accopmpanied By");
			textView.setTextSize((float) textSize);
			textView.setTextColor(getResources().getColor(R.color.light_grey_text));
			lay.addView(textView);

			TextView textname = new TextView(getActivity());
			if(!strName.equalsIgnoreCase("0"))
			{
				textname.setText(strName);
			}
			else
			{
				textname.setText("NA");
			}
			textname.setTextSize((float) textSize);
			lay.addView(textname);

			try {

				@SuppressWarnings("unchecked")
				Iterator<String> iter = joj.keys();

				while (iter.hasNext()) {

					String key = (String) iter.next();
					// The "Other Notes" value goes to its own field and is also copied into map
					// like every other key.
					if (key.equalsIgnoreCase("Other Notes")) {
						other_notes.setText("" + joj.get(key));
					}

					if (!map.containsKey(key)) {
						map.put(key, joj.get(key).toString());
					}

				}

			} catch (Exception me) {
				me.printStackTrace();
			}

            // Two separate passes keep Promoted Products ahead of the prescribing sections
            // whatever order the HashMap iterates in.
            for (Map.Entry<String, String> mapEntry : map.entrySet()) {

                if(mapEntry.getKey().equalsIgnoreCase("promoted"))
                {
                    if (!callabbreviation.equalsIgnoreCase("TY"))
                    {
                        addDataTolayout("Promoted Products",mapEntry, false, callabbreviation);
                    }
                }
            }
			for (Map.Entry<String, String> mapEntry : map.entrySet()) {
			
					if(mapEntry.getKey().equalsIgnoreCase("prescribed"))
					{
						// The same prescribed entry is rendered twice, first as the full list and
						// then filtered to items flagged is_top_five.
						addDataTolayout("Prescribing Products",mapEntry, false, callabbreviation);
						
					addDataTolayout("Top 5 Products",mapEntry, true, callabbreviation);
					}

			}


		} else {
			Toast.makeText(getActivity(),"No data Available for that visit",Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * Builds one vertical section, a grey title from promoted and a text of drug names parsed from
	 * the entry's JSON array string, and appends it to lay. top switches to top-five filtering;
	 * otherwise the title picks the format.
	 */
	private void addDataTolayout(String promoted, Map.Entry<String, String> mapEntry, boolean top, String objectiveAbbr)
	{


		int textSize = 18;
		boolean ret = getResources().getBoolean(R.bool.isTablet);
		if (ret == true)
			textSize = 25;
		else{
			textSize = 18;
		}

		LinearLayout.LayoutParams paramalyt =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout linearLayout=new LinearLayout(getActivity());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(0,0,0,10);

		linearLayout.setLayoutParams(paramalyt);
		String jsonInString=mapEntry.getValue();

		// A null or empty value adds nothing at all.
		if(jsonInString==null ||jsonInString.equalsIgnoreCase(""))
		{

		}
		else
		{


			StringBuilder stringBuilder=new StringBuilder();




			try
			{

				JSONArray array=new JSONArray(jsonInString);

				// An empty array returns before any title is created, so empty sections never
				// appear.
				if(array.length()==0)
				{
					// Nothing to show for an empty list
					return;
				}
				else
				{

					for (int counter = 0; counter < array.length(); counter++)
					{
						JSONObject obj=array.getJSONObject(counter);


						Log.d("prescribeNew", obj.toString());


						// In top mode, a missing is_top_five or drug_name throws into the catch
						// below, which ends the loop, but the section is still added with the
						// names built so far.
						if(top)
						{
							if(obj.getBoolean("is_top_five"))
							{

								String rank="";

								// The rank suffix is added only when present and not "0", so drug
								// "A" with rank "2" gives "A-2" on its own line.
								if(obj.has("rank"))
								{
									if(!obj.getString("rank").equalsIgnoreCase("0"))
									{
										rank="-"+obj.getString("rank");
									}
									else
									{
										rank = "";
									}
								}


								stringBuilder.append(obj.getString("drug_name") + rank +"\n");

							}

						}
						else
						{
							// One line per drug, with the frequency when present: "A" with
							// frequency "Weekly" gives "A - Weekly", and a missing frequency gives
							// just "A".
							if(promoted.equalsIgnoreCase("Prescribing Products")) {
								String freq = "";
								try{
									freq = " - " + obj.getString("prescribe_frequency");
								}
								catch (Exception e){
									freq = "";
								}

								if (stringBuilder.length() == 0) {
									stringBuilder.append(obj.getString("drug_name") + freq + "\n");
								} else {
									stringBuilder.append(obj.getString("drug_name") + freq + "\n");
								}
							}
							else {
								// Any other title, such as Promoted Products, produces one
								// comma-joined line, for example "A,B".
								if (stringBuilder.length() == 0) {
									stringBuilder.append(obj.getString("drug_name"));
								} else {
									stringBuilder.append(",");
									stringBuilder.append(obj.getString("drug_name"));
								}
							}

						}






					}



				}





			}
			catch(Exception e)
			{
				e.printStackTrace();
			}



			TextView tet=new TextView(getActivity());
			LinearLayout.LayoutParams lpv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            tet.setText(promoted);
			tet.setTextColor(getResources().getColor(R.color.light_grey_text));
			tet.setPadding(0, 2, 2, 2);
			tet.setTextSize((float) textSize);

			linearLayout.addView(tet);

			TextView tetproduct=new TextView(getActivity());
			LinearLayout.LayoutParams lpvproduct = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			tetproduct.setText(stringBuilder.toString());
			tetproduct.setPadding(0, 2, 2, 2);
			tetproduct.setTextSize((float) textSize);

			linearLayout.addView(tetproduct);




			lay.addView(linearLayout);
		}


	}


	/**
	 * accompaniedby is placed directly inside IN(...), so it must be a comma-separated list of
	 * emp_id values; group_concat returns all matching usernames as one comma-joined row. An empty
	 * or null result becomes "0", which the caller shows as "NA".
	 */
	private String getMrNameById(String accompaniedby, SQLiteDatabase db1) {

		String strMRs = "0";

		Cursor cursor = db1
				.rawQuery(
						"SELECT group_concat(username) as uname FROM all_mrs where emp_id"
								+" IN("+ accompaniedby + ")", null);

		if (cursor.moveToFirst()) {
			do {

				strMRs = cursor.getString(cursor.getColumnIndex("uname"));

			} while (cursor.moveToNext());
		}

		if(strMRs==null||strMRs.equalsIgnoreCase(""))
		{
			strMRs="0";
		}

		return strMRs;
	}

	/**
	 * Does nothing when the image flag is 0; otherwise each attachment row whose visit_id equals
	 * id adds one thumbnail, in cursor order. Of the StockTallyImagePojo filled per row, only the
	 * path and drug name reach setImageTOView.
	 */
	private void getOldImagesByClientId() {
		if (client_prescription_image_enabled == 0)
			return;

		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "SELECT * FROM " + "client_presecription_attachments" +
				" WHERE " + "visit_id" + "=" + "?";

		Log.d("getOldImagesByClientId", "getOldImagesByClientId: " + sql);

		Cursor c = db.rawQuery(sql, new String[]{String.valueOf(id)});
		if (c.moveToFirst()) {
			do {
				StockTallyImagePojo imagePojo=new StockTallyImagePojo();

				imagePojo.setServer_id(c.getInt(c.getColumnIndex("server_id")));
				imagePojo.setPath(c.getString(c.getColumnIndex("path")));
				imagePojo.setPath_my_folder(c.getString(c.getColumnIndex("path")));
				imagePojo.setDrug_name(c.getString(c.getColumnIndex("drug_name")));
				imagePojo.setDrug_id(c.getInt(c.getColumnIndex("drug_id")));

				setImageTOView(c.getString(c.getColumnIndex("path")),imagePojo.getDrug_name());
			} while (c.moveToNext());
		}
	}

	/**
	 * Each call makes the horizontal strip visible, inflates one img_hard_lay item, and loads the
	 * path as a fit-centered bitmap with Glide caching it on disk. The drug label is set only when
	 * a name exists.
	 */
	private void setImageTOView(String URL, String drugName) {
		Log.d("getOldImagesByClientId", "setImageTOView: " + URL);
		hor_layout.setVisibility(View.VISIBLE);
		View view = getActivity().getLayoutInflater().inflate(R.layout.img_hard_lay, null);
		final ImageView imgv = (ImageView) view.findViewById(R.id.img_v);
		TextView drug_name_hard = (TextView) view.findViewById(R.id.drug_name_hard);
		if(drugName != null){
			drug_name_hard.setText(drugName);
			Log.d("drug_name_hard", "setImageTOView: "+drugName);
		}
		Glide.with(getActivity())
				.asBitmap()
				.load(URL)
				.fitCenter()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(imgv);

		lay_main_img.addView(view);


		// A tap opens an untitled, centered dialog showing the same path at full size, with the
		// warning drawable if loading fails.
		imgv.setOnClickListener(view12 -> {
			Log.d("ImgPop", "setImageTOView: ");
			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.showimage_pop_up);
			dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setGravity(Gravity.CENTER);
			ImageView img = (ImageView) dialog
					.findViewById(R.id.imgfull);

			Glide.with(getActivity())
					.load(URL)
					.error(getResources().getDrawable(R.drawable.warning))
					.into(img);
			ImageView crossImage = (ImageView) dialog
					.findViewById(R.id.imgcross);

			Button cancel = (Button) dialog.findViewById(R.id.cancel);
			Button delete = (Button) dialog.findViewById(R.id.delete);
			cancel.setVisibility(View.VISIBLE);
			delete.setVisibility(View.VISIBLE);
			dialog.show();
			// Delete is hidden after the dialog is shown, so only cancel and the cross are
			// offered, and all three listeners just cancel the dialog.
			delete.setVisibility(View.GONE);

			crossImage.setOnClickListener(view1 -> dialog.cancel());
			cancel.setOnClickListener(view1 -> dialog.cancel());
			delete.setOnClickListener(view1 -> dialog.cancel());

		});
	}
}
