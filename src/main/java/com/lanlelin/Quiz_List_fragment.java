/*
 * Lists the quizzes stored in the local SQLite database, newest first, and opens a popup when one
 * is tapped. A quiz with status "0" and a deadline not yet passed gets a start dialog. That dialog
 * shows the question count, the description and any attached file, and starting it leads to the
 * question fragment. Any other status shows popups built from its rows in the result table. A
 * download-complete receiver, registered only between onResume and onPause, checks the
 * DownloadManager id saved in shared preferences and opens the file at position index when the
 * download succeeded. The lists q and data are filled together in onCreateView, and the adapter
 * and click handlers read q by list position.
 */
package com.lanlelin;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.jalreto.QuizToDo;
import com.jalreto.Results_activity;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Quiz_List_fragment extends Fragment {
	
	/**
	 * Root view inflated in onCreateView and returned to the host.
	 */
	View spView;

	ListView lst;
	String dbname, div_id;
	/**
	 * Quiz rows in query order; list positions index straight into it, so a tapped row and
	 * q.get(position) refer to the same quiz.
	 */
	ArrayList<QuizToDo> q = new ArrayList<QuizToDo>();
	/**
	 * One map per quiz row with the title stored under both "Name" and "ticker"; only its size is
	 * read below, to choose between the placeholder and the quiz adapter.
	 */
	List<Map<String,String>> data = new ArrayList<>();
	/**
	 * Holds the file link of the most recently opened start dialog; the start button reads its
	 * visibility to decide whether attached files are required.
	 */
	TextView file ;
	/**
	 * Position in q handed to Open_file when a download finishes successfully.
	 */
	int  index=0;
	
	 ProgressDialog pDialog;
	 /**
	  * Word used in the button labels and messages, read from preferences with a fixed default
	  * when no Quiz key is stored.
	  */
	 String term_quiz;
	 
	 /**
	  * Obtained in onCreateView; queryDownloadStatus queries it when the receiver fires.
	  */
	 private DownloadManager dm;
	 
	 /**
	  * Question count of the quiz in the last opened start dialog, passed to the question fragment
	  * as an argument.
	  */
	 int total_no_of_questions;
	 
	 
	 /**
	  * Reads preferences, loads every quiz row into q and data, chooses the adapter, then installs
	  * the click handler that drives both popup kinds.
	  */
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			spView = inflater.inflate(R.layout.userlist,container, false);

			lst = (ListView)spView.findViewById(R.id.lst);
			dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
			SharedPreferences sp= getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
			dbname=sp.getString("dbname", null);
			div_id=sp.getString("divisionId", null);
			term_quiz=sp.getString("Quiz", "OKEP");
			DataBaseHelper db=new DataBaseHelper(getActivity());

			SQLiteDatabase sqldb;			
			sqldb = db.getReadableDatabase();	
			
			// Newest quizzes first; this order fixes which QuizToDo sits at each list position.
			String selectQuery="SELECT * FROM quiz  ORDER BY date_created DESC ";
			Cursor cursor = sqldb.rawQuery(selectQuery, null);
			String Name;
			String quiz_id;
			String status;
			String deadline;
			String description;
			String file_path;
			String date_created;
			String is_winner;
			// An empty table skips the loop and leaves data empty, so the placeholder adapter is
			// used.
			if(cursor.moveToFirst())
			{
				  q.clear();

				do
				{
					String c = cursor.getString(cursor.getColumnIndex("quiz_title"));

					quiz_id=cursor.getString(cursor.getColumnIndex("id"));
					status=cursor.getString(cursor.getColumnIndex("status"));
					description=cursor.getString(cursor.getColumnIndex("description"));
					deadline=cursor.getString(cursor.getColumnIndex("deadline"));
					date_created=cursor.getString(cursor.getColumnIndex("date_created"));
					
					file_path=cursor.getString(cursor.getColumnIndex("file"));
					is_winner=cursor.getString(cursor.getColumnIndex("is_winner"));
					Name = c;
					
					Map<String, String> datum = new HashMap<String, String>(2);
				    datum.put("Name", Name);
		             datum.put("ticker",c);
	                data.add(datum);

					// Each row becomes one QuizToDo appended in step with data, so list position p
					// maps to q.get(p).
					QuizToDo qtd = new QuizToDo(quiz_id, c, status, description, deadline,file_path,date_created,is_winner);
					q.add(qtd);
				}while(cursor.moveToNext());
			}
			
			// Closed before any tap; each click handler opens its own connection through a new
			// DataBaseHelper.
			cursor.close();
			sqldb.close();
			// With no rows, a single-string adapter shows the placeholder, and the click handler
			// compares the item text with that same string to ignore taps on it.
			if(data.size()==0)
			{
				List<String> dataArray=new ArrayList<String>();
				dataArray.add("No records found");
				ArrayAdapter<String> adapternodata=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1 ,dataArray);
				lst.setAdapter(adapternodata);
			}
			else
			{
			Quiz_List_Adapter adapter = new Quiz_List_Adapter(getActivity(), q);
			lst.setAdapter(adapter);
			}
			
		lst.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id)
			{

				if(!lst.getItemAtPosition(position).toString().equalsIgnoreCase("No records found"))
				{
				// Status "0" means not yet attempted; any other value goes to the result branch
				// further down.
				if(q.get(position).getStatus().equals("0"))
				{ 
					Date serverdate=null;
					try {
						    // Now is formatted and parsed back with the same pattern, which drops
						    // milliseconds, so a deadline equal to the current second still counts
						    // as open.
						    final String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
						        .format(new java.util.Date());
						   
						    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
						     serverdate=sdf2.parse(currentDate);
						    Date deadtime=null;
				            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
				          
				           
				        	 // A deadline not matching "yyyy-MM-dd HH:mm:ss" throws
				        	 // ParseException, which the catch below only logs, so the tap shows
				        	 // nothing.
				        	 deadtime=sdf.parse(q.get(position).getDeadline());
			    		  
			    		  
			    		  
				    // Open when now is at or before the deadline; for example, a deadline ten
				    // seconds ahead makes serverdate.before(deadtime) true and the dialog opens.
				    if(deadtime.equals(serverdate) || serverdate.before(deadtime))
			    	{
				    final Dialog dialog=new Dialog(getActivity());
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
						dialog.setContentView(R.layout.quiz_popup);
					
						dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);	
						if(!dialog.isShowing()) 
						{ 
							dialog.show();
						}
						
						TextView title= (TextView)dialog.findViewById(R.id.quiz_name);
						// The status view is looked up by an id from the androidx loader library's
						// R class, not the app's own R.
						TextView status= (TextView)dialog.findViewById(androidx.loader.R.id.title);
						
						TextView desc = (TextView)dialog.findViewById(R.id.desc);
						file = (TextView)dialog.findViewById(R.id.file);
						TextView tcount = (TextView)dialog.findViewById(R.id.tcount);
						TextView cancel = (TextView)dialog.findViewById(R.id.cancel);
						desc.setMovementMethod(new ScrollingMovementMethod()); 
						final TextView start = (TextView)dialog.findViewById(R.id.start);
						
						start.setText("Start "+term_quiz);
						
						// Relabels the start button to "Resume" when the result table already
						// holds a row for this quiz.
						get_JsonArrayIfAny(q.get(position).getQuiz_id(),start);
						
						DataBaseHelper db=new DataBaseHelper(getActivity());
						SQLiteDatabase sqldb;					
						sqldb = db.getReadableDatabase();
						// Counts this quiz's questions; the count is both shown and stored in
						// total_no_of_questions for the start handler.
						String selectQuery="SELECT * FROM question WHERE quiz_id = ? ";
						Cursor cursor = sqldb.rawQuery(selectQuery, new String[]{q.get(position).getQuiz_id()});
						
						tcount.setText(""+cursor.getCount());
						total_no_of_questions=cursor.getCount();
						
						cursor.close();
						sqldb.close();

						
					
						cancel.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								dialog.dismiss();
								
							}
						});
						
						// A non-empty file path shows the link: "OPEN FILE" when every listed file
						// already exists locally, otherwise "DOWNLOAD FILE"; with no path the link
						// is hidden.
						if(!q.get(position).getFile().equals(null) && !q.get(position).getFile().equals("")){
							if(DownLoadFile(q, position)) {
								file.setVisibility(View.VISIBLE);
								file.setText(Html.fromHtml("<u>OPEN FILE</u>"));
							}else{
								file.setVisibility(View.VISIBLE);
								file.setText(Html.fromHtml("<u>DOWNLOAD FILE</u>"));
							}
						}
						else{
							file.setVisibility(View.GONE);
						}
						
						
						start.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								// A visible file link means the quiz has attachments, and starting
								// needs all of them locally; otherwise an alert asks for the
								// download and the dialog stays open.
								if(file.getVisibility()==View.VISIBLE){
									boolean isFileExist = DownLoadFile(q, position);
									Log.d("fileexisstart", ""+isFileExist);
									if(!isFileExist){
										AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
										builder.setTitle("");
										builder.setMessage("Please download the attached file to attempt the "+term_quiz);
										builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.cancel();
											}
										});
										builder.show();
										return;
									}
								}
								
								DataBaseHelper db=new DataBaseHelper(getActivity());
								SQLiteDatabase sqldb;					
								sqldb = db.getReadableDatabase();
								// Re-reads the status from the database, because the in-memory q
								// still holds "0"; a stored nonzero status blocks starting with a
								// toast.
								String selectQuery="SELECT status FROM quiz WHERE id = "+ q.get(position).getQuiz_id() +" AND status!= '0' ";								
								Cursor cursor = sqldb.rawQuery(selectQuery, null);
								if(cursor.moveToFirst()) 
								{
									Toast.makeText(getActivity(), "You have already played", Toast.LENGTH_LONG).show();
									dialog.dismiss();
								}
								else 
								{
									dialog.dismiss();
									Bundle bundle = new Bundle();
									bundle.putString("quiz_id", q.get(position).getQuiz_id());
									bundle.putInt("total_no_of_questions", total_no_of_questions);
									bundle.putString("created_date", q.get(position).getDate_created());
									Fragment newFragment = new New_Question_fragmaent();
									newFragment.setArguments(bundle);
									// Replaces the content of R.id.frame with the question
									// fragment and adds the change to the back stack, so Back
									// returns to this list.
									getActivity().getSupportFragmentManager().beginTransaction()
									.addToBackStack("newques").replace(R.id.frame, newFragment).commit();
									
								}
								cursor.close();
								sqldb.close();
							
								
							}
						});
						desc.setText(q.get(position).getDescription());
						file.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								
								dialog.dismiss();
								// Closes the dialog and hands the quiz id, the raw comma-separated
								// file path and the title to FileDownLoadQuiz.
								Intent intent = new Intent(getActivity(), FileDownLoadQuiz.class);
								intent.putExtra("quiz_id", q.get(position).getQuiz_id());
								intent.putExtra("filePath", q.get(position).getFile());
								intent.putExtra("quiz_title", q.get(position).getQuiz_title());
								startActivity(intent);
							}
						});
						title.setText(q.get(position).getQuiz_title()); 
						
						// This dialog is built only for status "0", so here the label is always
						// Pending.
						if(q.get(position).getStatus().equals("0"))
						{
							status.setText("Pending");
							status.setTextColor(Color.parseColor("#7CA52F"));
						}
						else
						{
							status.setText("Attempted");
							
						}
						
			    	}
				    else
				    {
				    	// Past-deadline quizzes give only a toast, with no popup.
				    	Toast.makeText(getActivity(), "Quiz has been expired", Toast.LENGTH_LONG).show();	
				    }
				    
				    }
				    catch (ParseException e) 
				    {
				        e.printStackTrace();
				    }
					
				}
				else
				{
						DataBaseHelper db=new DataBaseHelper(getActivity());
						// Result rows for the attempted quiz; one popup is built and shown per
						// row, so several rows stack several dialogs.
						String qry="SELECT * FROM result WHERE quiz_id = "+ q.get(position).getQuiz_id() +" ";
						SQLiteDatabase sqldb = db.getReadableDatabase();
						Cursor cursor = sqldb.rawQuery(qry, null);
						if(cursor.moveToFirst())
						{
							String skip,total,wrong,correct,dateTime, date;
							do
							{				
							    skip=cursor.getString(cursor.getColumnIndex("skip"));
							    total=cursor.getString(cursor.getColumnIndex("total"));
							    wrong=cursor.getString(cursor.getColumnIndex("wrong"));
							    correct=cursor.getString(cursor.getColumnIndex("correct"));
							    dateTime=cursor.getString(cursor.getColumnIndex("date_time"));
							    final String detailedData=cursor.getString(cursor.getColumnIndex("detailed_data_app"));
								// The date is split on '-' and its first three parts reversed, so
								// "x-y-z" becomes "z-y-x", with any text after the third dash
								// dropped; fewer than three parts throws
								// ArrayIndexOutOfBoundsException.
								if(dateTime!=null && !dateTime.equalsIgnoreCase(""))
								{
								String[] split=dateTime.split("-");
							    date=split[2]+"-"+split[1]+"-"+split[0];
								}
								else
								{
								date = "";
								}
							    
								final Dialog dialog = new Dialog(getActivity());
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.attempt_popup);
								
								TextView correct_txt= (TextView)dialog.findViewById(R.id.correct);
								TextView wrong_txt= (TextView)dialog.findViewById(R.id.wrong);
								TextView skipped_txt= (TextView)dialog.findViewById(R.id.skipped);
								TextView date_time_txt= (TextView)dialog.findViewById(R.id.date_time);
								TextView total_txt= (TextView)dialog.findViewById(R.id.total);
								Button viewresults = (Button)dialog.findViewById(R.id.viewresults);
								Button viewImages = (Button)dialog.findViewById(R.id.viewImages);
								// The images button appears only when a file path is set and every
								// listed file exists locally.
								if(!q.get(position).getFile().equals(null) && !q.get(position).getFile().equals("")){
									if(DownLoadFile(q, position)) {
										viewImages.setVisibility(View.VISIBLE);
									}else {
										viewImages.setVisibility(View.GONE);
									}
								}
								else{
									viewImages.setVisibility(View.GONE);
								}
								
								// With no detailed data stored, the results button is hidden;
								// otherwise the string is passed whole to Results_activity.
								if(detailedData==null || detailedData.equalsIgnoreCase("")){viewresults.setVisibility(View.GONE);}
								
								viewresults.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										
										Intent intent=new Intent(getActivity(),Results_activity.class);
										intent.putExtra("data", detailedData);
										intent.putExtra("title", q.get(position).getQuiz_title());
										startActivity(intent);
										
									}
								});

							// Same hand-off as the start dialog's file link, but this dialog stays
							// open.
							viewImages.setOnClickListener(new OnClickListener() {
							    @Override
							    public void onClick(View v) {
							        Intent intent = new Intent(getActivity(), FileDownLoadQuiz.class);
							        intent.putExtra("quiz_id", q.get(position).getQuiz_id());
							        intent.putExtra("filePath", q.get(position).getFile());
							        intent.putExtra("quiz_title", q.get(position).getQuiz_title());
							        startActivity(intent);
							    }
							});

								correct_txt.setText(correct);
								wrong_txt.setText(wrong);
								skipped_txt.setText(skip);
								date_time_txt.setText(date);
								total_txt.setText(total);
																				
							    dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							    
								if(!dialog.isShowing())
								{
									dialog.show();
								}
								
								sqldb.close();
							
							}while(cursor.moveToNext());
						}
						cursor.close();
						sqldb.close();
							
				 }
				
			  }
			}
		});
	  return spView;	
	}
	
	/**
	 * Receiver registered only while resumed, so downloads finishing while paused are not handled
	 * here; onPause must undo exactly this registration.
	 */
	@Override 
	public void onResume() { 
		super.onResume(); 
		getActivity().registerReceiver(receiver, 
				new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)); 
	}
	
	@Override 
	public void onPause() {
		super.onPause();
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so this
		// pairs one to one with onResume.
		getActivity().unregisterReceiver(receiver); 
	}
	 
	/**
	 * Row adapter built from the fragment's q; each row is drawn from the QuizToDo at its
	 * position.
	 */
	public class Quiz_List_Adapter extends ArrayAdapter<QuizToDo> 
	{

		private final Activity context;
		ArrayList<QuizToDo> qz;

		public Quiz_List_Adapter(Activity context, ArrayList<QuizToDo> qz)  
		{
			super(context, R.layout.quiz_listview, qz);
			this.context = context;
			this.qz = qz;
		}
		
		public View getView(int position, View view, ViewGroup parent) 
		{
			LayoutInflater inflater = context.getLayoutInflater();
			// Inflates a fresh row on every call and ignores the recycled view argument.
			View rowView = inflater.inflate(R.layout.quiz_listview, null, true);

			TextView txtTitle1 = (TextView) rowView.findViewById(R.id.txt);
			TextView txt = (TextView) rowView.findViewById(R.id.imgtxt);
			TextView status = (TextView) rowView.findViewById(R.id.status);
			TextView deadline = (TextView) rowView.findViewById(R.id.deadline);
			ImageView win = (ImageView)rowView.findViewById(R.id.winner);
			
			// The winner icon shows only for is_winner "1", case-insensitive; INVISIBLE keeps its
			// space so titles stay aligned.
			if(qz.get(position).getIs_winner()!=null && qz.get(position).getIs_winner().equalsIgnoreCase("1")) {
				win.setVisibility(View.VISIBLE);
			}
			else {
				win.setVisibility(View.INVISIBLE);
			}
			
			try {
				// Reads the outer q rather than qz, which is the same list here; if the conversion
				// throws, the description is shown in the deadline slot instead.
				String expiredate =DataBaseHelper.convert_to_short_form_24_datetime(q.get(position).getDeadline());
				deadline.setText("Expiry date :"+expiredate);
			} catch (Exception e1) {
				e1.printStackTrace();
				deadline.setText(qz.get(position).getDescription());
			}
			
			Date serverdate=null;
			final String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new java.util.Date());
			
			Log.d("deadtime",qz.get(position).getQuiz_title() + " " + qz.get(position).getDeadline());
			txtTitle1.setText(qz.get(position).getQuiz_title());
			// Unattempted quizzes are labelled Pending or Expired with the same second-level
			// comparison used on tap; an unparseable deadline leaves the status text as laid out.
			if(qz.get(position).getStatus().equals("0")){ 
				try {
				    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
				     serverdate=sdf.parse(currentDate);
				    Date deadtime=null;
					deadtime=sdf.parse(qz.get(position).getDeadline());
				    if(deadtime.equals(serverdate) || serverdate.before(deadtime)){
				    	status.setText("Pending");
				    }
				    else{ status.setText("Expired"); }
				}catch (ParseException e) {
				        e.printStackTrace();
				 }
			} 
			else { status.setText("Attempted"); }

			// The first letter of the title picks the badge colour. Letters outside a to z, such
			// as digits, fall into the last branch. An empty title gets no letter.
			if (qz.get(position).getQuiz_title().isEmpty()) {
				txt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.light));
				return rowView;
			}
			// The first letter is compared case-insensitively against five letter groups, one
			// drawable each; for example "math" matches the third group and shows "M" on purple.
			if (qz.get(position).getQuiz_title().substring(0, 1).equalsIgnoreCase("a")
					|| qz.get(position).getQuiz_title().substring(0, 1).equalsIgnoreCase("f")
					|| qz.get(position).getQuiz_title().substring(0, 1).equalsIgnoreCase("k")
					|| qz.get(position).getQuiz_title().substring(0, 1).equalsIgnoreCase("p")
					|| qz.get(position).getQuiz_title().substring(0, 1).equalsIgnoreCase("u")) {
				txt.setText(qz.get(position).getQuiz_title().substring(0, 1).toUpperCase());
				txt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yello));
				
			}

		else if (qz.get(position).getQuiz_title().substring(0, 1).equalsIgnoreCase("b")
					|| qz.get(position).getQuiz_title().substring(0, 1).equalsIgnoreCase("g")
					|| qz.get(position).getQuiz_title().substring(0, 1).equalsIgnoreCase("v")
					|| qz.get(position).getQuiz_title().substring(0, 1).equalsIgnoreCase("l")
					|| qz.get(position).getQuiz_title().substring(0, 1).equalsIgnoreCase("q")) {
				txt.setText(qz.get(position).getQuiz_title().substring(0, 1).toUpperCase());
				txt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bluenew));

			} 
		else if (qz.get(position).getQuiz_title().substring(0, 1).equalsIgnoreCase("c")
					|| qz.get(position).getQuiz_title().substring(0, 1).equalsIgnoreCase("h")
					|| qz.get(position).getQuiz_title().substring(0, 1).equalsIgnoreCase("m")
					|| qz.get(position).getQuiz_title().substring(0, 1).equalsIgnoreCase("r")
					|| qz.get(position).getQuiz_title().substring(0, 1).equalsIgnoreCase("w")) {
				txt.setText(qz.get(position).getQuiz_title().substring(0, 1).toUpperCase());
				txt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.purpel));
			} 

		else if (qz.get(position).getQuiz_title().substring(0, 1).equalsIgnoreCase("d")
					|| qz.get(position).getQuiz_title().substring(0, 1).equalsIgnoreCase("i")
					|| qz.get(position).getQuiz_title().substring(0, 1).equalsIgnoreCase("n")
					|| qz.get(position).getQuiz_title().substring(0, 1).equalsIgnoreCase("s")
					|| qz.get(position).getQuiz_title().substring(0, 1).equalsIgnoreCase("x")) {

				txt.setText(qz.get(position).getQuiz_title().substring(0, 1).toUpperCase());
				txt.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.lghyellow));
			} 
		else if (qz.get(position).getQuiz_title().substring(0, 1).equalsIgnoreCase("e")
					|| qz.get(position).getQuiz_title().substring(0, 1).equalsIgnoreCase("j")
					|| qz.get(position).getQuiz_title().substring(0, 1).equalsIgnoreCase("o")
					|| qz.get(position).getQuiz_title().substring(0, 1).equalsIgnoreCase("t")
					|| qz.get(position).getQuiz_title().substring(0, 1).equalsIgnoreCase("y")
					|| qz.get(position).getQuiz_title().substring(0, 1).equalsIgnoreCase("z")) {

				
				   txt.setText(qz.get(position).getQuiz_title().substring(0, 1).toUpperCase());
				   txt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.light));
				
			}
		else 
				{
				 Log.d("QuizTag", "Quiz");
				 txt.setText(qz.get(position).getQuiz_title().substring(0, 1).toUpperCase());
				 txt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.light));
				}
    	return rowView;

		}
	}
	
	
	/**
	 * Returns true only if every comma-separated entry exists locally. Each file name is taken
	 * from the text after the last '/' of its entry, and the target folder is created as a side
	 * effect.
	 */
	private boolean DownLoadFile(ArrayList<QuizToDo> qq, final int position){
		// Reads the field q rather than the qq parameter; every call here passes q, so both are
		// the same list.
		String[] list = q.get(position).getFile().split(",");
		
		for (int j = 0; j < list.length; j++) {
			// For example "docs/a/sheet.pdf" gives "sheet.pdf"; an entry without '/' is used
			// whole, since lastIndexOf returns -1 and the substring starts at 0.
			String filename = list[j].substring(list[j].lastIndexOf('/') + 1);
	
	    	// The folder is resolved, and created if absent, on every pass of the loop.
	    	File dest = getActivity().getExternalFilesDir("/CuztomiseImages/myImages/");
	    	if (!dest.exists()) {
	    		dest.mkdirs();
	    	}
	    	File newFile = new File(dest, filename);
	    
	    	// The first missing file ends the check with false; later entries are not looked at.
	    	if(!newFile.exists()) {
	    		return false;
	    	}
		}
		
		return true;
	}
	
	/**
	 * Looks up the download whose id is stored under DownloadFile and reacts to its status; the
	 * receiver calls it for every completed download.
	 */
	private void queryDownloadStatus() {
		try {
		SharedPreferences prefer=getActivity().getSharedPreferences("MyPrefs", android.content.Context.MODE_PRIVATE);
		 DownloadManager.Query query = null;
		 query = new DownloadManager.Query();
		 Log.d("ref at query", ">>"+prefer.getString("referenceDM", "0"));
		// A missing key falls back to "0"; a non-numeric value throws NumberFormatException, which
		// the outer catch logs.
		query.setFilterById(Long.parseLong(prefer.getString("DownloadFile", "0")));
		Cursor c = dm.query(query);
		// An empty cursor, with no download for that id, does nothing.
		if (c.moveToFirst()) {
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			
			Log.d("DM Sample", "Status Check: " + status);
			switch (status) {
			// Paused, pending and running all fall through to the same short toast.
			case DownloadManager.STATUS_PAUSED:
			case DownloadManager.STATUS_PENDING:
			case DownloadManager.STATUS_RUNNING:
				Toast.makeText(getActivity(), "running", Toast.LENGTH_SHORT).show();
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				// pDialog is cancelled only if it has been created and is showing.
				if(pDialog != null && pDialog.isShowing()) {pDialog.cancel();}
				try {
				// Removing the key first means a later broadcast finds no stored id and queries
				// the fallback id instead.
				prefer.edit().remove("DownloadFile").commit();
				Open_file(q, index);
				Toast.makeText(getActivity(), "File downlaoded successfully", Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Failure also clears the stored id and closes the progress dialog, mirroring the
			// success path apart from opening the file.
			case DownloadManager.STATUS_FAILED:
				prefer.edit().remove("DownloadFile").commit();
				if(pDialog != null && pDialog.isShowing()) {pDialog.cancel();}
				Toast.makeText(getActivity(), "File downLoad field", Toast.LENGTH_LONG).show();
				break;
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Opens one file from the public external CuztomiseDownloads folder with an ACTION_VIEW
	 * intent. The name is the text after the last '/' of the whole file string, not split on
	 * commas, and nothing happens if it is absent.
	 */
	private void Open_file(ArrayList<QuizToDo> sell, final int position) {
		String filename = sell.get(position).getFile().substring(sell.get(position).getFile().lastIndexOf('/') + 1);
	    File file = Environment.getExternalStorageDirectory();
	    String extension="";
	    File dest = new File(file.getAbsolutePath() + "/CuztomiseDownloads");
	    if (!dest.exists()) {
	    	dest.mkdirs();
	     }
	    File newFile = new File(dest, filename);
	    if (newFile.exists()) {
	    	try 
   		 	{
   	    		// The extension is the text after the last dot, so "notes.v2.pdf" gives "pdf"; a
   	    		// name with no dot uses the whole name.
   	    		String[] name=filename.split("\\.");
   	    		
   	    		extension=name[name.length-1];
   	    		
   	    		// The platform MIME map is tried first; unknown extensions fall back to
   	    		// DataBaseHelper's mapping, where "0" means no type was found.
   	    		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

   	            Intent intent = new Intent();
   	            intent.setAction(android.content.Intent.ACTION_VIEW);
   	            
   	    		if(mime != null)
   	    		{   	    			
   		    		intent.setDataAndType(Uri.fromFile(newFile), mime); 
   		    		startActivityForResult(intent,10);   			 
   		    			 
   	    		}
   	    		else
	    	    {
   	    			String cmime = DataBaseHelper.getCuztomeMIMEType(extension);
   	    			if(cmime.equalsIgnoreCase("0"))
   	    			{   	    				
   	    				DataBaseHelper.open_alert_dialog(getActivity(), "Open file!", "Unable to find application to perform this action.");
   	    			}
   	    			else
   	    			{
   	    				intent.setDataAndType(Uri.fromFile(newFile), cmime);
   	    				startActivityForResult(intent,10);
   	    			}   	    			
   	    	  	}
   		    
	    	}
   	    	catch (Exception e) 
   	    	{
			 	e.printStackTrace(); 
			 	Toast.makeText(getActivity(), "No application available to open the file", Toast.LENGTH_SHORT).show();
			}
	    }

		}
	
	
	/**
	 * Sets the label to "Resume" plus term_quiz when at least one result row exists for the quiz;
	 * with none, the caller's "Start" label stays. Each extra row only repeats the same text.
	 */
	private void get_JsonArrayIfAny(String quiz_id,TextView start_text)
	{
		DataBaseHelper db=new DataBaseHelper(getActivity());
		SQLiteDatabase sqldb;					
		sqldb = db.getReadableDatabase();
		String selectQuery="SELECT * FROM result where quiz_id=?";
		Cursor cursor = sqldb.rawQuery(selectQuery, new String[]{quiz_id});
		
		if(cursor.moveToFirst())
		{
			do 
			{
				start_text.setText("Resume "+term_quiz);
				
			} while (cursor.moveToNext());
		}
		cursor.close();
		sqldb.close();
		
		
	}
	/**
	 * True when at least one activity can handle the intent, counting only those that match
	 * MATCH_DEFAULT_ONLY.
	 */
	public static boolean isAvailable(Context ctx ,Intent intent){
        final PackageManager packageManager = ctx.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;

}
	/**
	 * Every DOWNLOAD_COMPLETE broadcast, for any download, triggers a check of the single id
	 * stored in preferences, not the id carried by the intent.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() { 
		@Override 
		public void onReceive(Context context, Intent intent) { 
		queryDownloadStatus(); 
		} 
	};

}
