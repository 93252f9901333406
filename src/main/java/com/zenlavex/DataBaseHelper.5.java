package com.zenlavex;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataBaseHelper extends SQLiteOpenHelper {

	SQLiteDatabase dbcommon;

	/*******************************************************************************************************************************************
	 * CRUD functions for various functionalities
	 *********************************************************/

	public void addworkorder(String tablename, String city, String status,
			String drname, String order_no, String client_id, String start_time,
			String end_time, String extra_info, String location,
			String latitude, String longitude, String qualification,
			String work_id, String start_date, String drcontactpersonname,
			String drcontactpersonemail, String drcontactpersonphone,
			String dremail, String drphone, String clinic_address, String drzone,
			String catalog, String sample, String promote,
			String feedback_json, String zone_id, String airplane, String batt_status,
			String close_visit_data,String call_objective_remark,String call_objective,String call_objective_id,String date_created,int is_visit_deviated,String visit_deviation_reason) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		Log.d("DR Name inserted", drname);
		values.put("DrName", drname);
		values.put("status", status);
		values.put("order_no", order_no);
		values.put("client_id", client_id);
		values.put("start_time", start_time);
		values.put("end_time", end_time);
		values.put("location", location);
		values.put("latitude", latitude);
		values.put("longitude", longitude);
		values.put("extra_info", extra_info);
		values.put("qualification", qualification);
		values.put("work_id", work_id);
		values.put("conatact_person_name", drcontactpersonname);
		values.put("conatact_person_email", drcontactpersonemail);
		values.put("conatact_person_phone", drcontactpersonphone);
		values.put("start_date", start_date);
		values.put("Dr_Email", dremail);
		values.put("Dr_phone", drphone);
		values.put("clinic_address", clinic_address);
		values.put("Dr_zone", drzone);
		values.put("drug_suggest", catalog);
		values.put("drug_prescribed", sample);
		values.put("drug_promoted", promote);
		values.put("city", city);
		values.put("feddback_json", feedback_json);
		values.put("zone_ids",zone_id);
		values.put("is_airplane_mode",airplane);
		values.put("battery_status",batt_status);
		values.put("close_visit_data",close_visit_data);
		values.put("call_objective_remark",call_objective_remark);
		values.put("call_objective",call_objective);
		values.put("call_objective_id",call_objective_id);
		values.put("date_created",date_created);
		values.put("is_visit_deviated", is_visit_deviated);
		values.put("visit_deviation_reason", visit_deviation_reason);

		Log.d("postCallAnanlysis :",values.toString());
		// The update always targets Workoder_today by work_id, whatever tablename is passed; only
		// the fallback insert uses tablename, so a second call with the same work_id rewrites the
		// row instead of adding one.
		int i = db.update("Workoder_today", values, "work_id=?", new String[] { String.valueOf(work_id) });

		// insert only when no existing row was updated
		if (i == 0) {
			db.insert("" + tablename, null, values);
		}

		db.close();

	}
	
	

	public long getnumberofRows(String tablename) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Counts every row of the named table; the table name is used as given.
		long numberofRows = DatabaseUtils.queryNumEntries(db, tablename);
		return numberofRows;
	}

	/*
	 * Returns the work orders of the given date
	 */
	public ArrayList<Employee> getworkOrderToday(String today) {
		ArrayList<Employee> list = new ArrayList<Employee>();

		try {

			SQLiteDatabase db = this.getReadableDatabase();
			String selectQuery;
			
			//Get all the work order from db.

			selectQuery = "SELECT * FROM " + "Workoder_today"
					+ " WHERE " + "start_date " + "=?"+" AND ( status = 10 OR status =30 OR status=50 )  "
					+ " ORDER BY " + "status";

			Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(today) });
			if (cursor.moveToFirst()) {
				do {

					String doctor_name = cursor.getString(cursor.getColumnIndex("DrName"));
					String location = cursor.getString(cursor
							.getColumnIndex("location"));
					double lat = cursor.getDouble(cursor.getColumnIndex("latitude"));
					double lng = cursor.getDouble(cursor.getColumnIndex("longitude"));
					String start_time = cursor.getString(cursor.getColumnIndex("start_time"));
					String end_time = cursor.getString(cursor.getColumnIndex("end_time"));
					String client_id = cursor.getString(cursor.getColumnIndex("client_id"));
					String qualification = cursor.getString(cursor.getColumnIndex("qualification"));
					String work_id = cursor.getString(cursor.getColumnIndex("work_id"));
					String start_date = cursor.getString(cursor.getColumnIndex("start_date"));
					String city = cursor.getString(cursor.getColumnIndex("city"));
					int isCheckedin;
					String checkin_time = cursor.getString(cursor.getColumnIndex("checkin_time"));
					String status = cursor.getString(cursor.getColumnIndex("status"));
					String close_visit_data = cursor.getString(cursor.getColumnIndex("close_visit_data"));
					int is_visit_deviated = cursor.getInt(cursor.getColumnIndex("is_visit_deviated"));
					// Null, empty and "0" are all mapped to "0", so callers see a single value for
					// no close-visit data.
					if(close_visit_data==null || close_visit_data.equalsIgnoreCase("") || close_visit_data.equalsIgnoreCase("0"))
						close_visit_data="0";
					// A visit counts as checked in only when checkin_time is non-empty.
					if (checkin_time != null
							&& !checkin_time.equalsIgnoreCase(""))
						isCheckedin = 1;
					else
						isCheckedin = 0;

					String order_no = cursor.getString(cursor.getColumnIndex("order_no"));
				
					String is_sync=cursor.getString(cursor.getColumnIndex("is_sync"));
				
					
					String updated_work_id = cursor.getString(cursor
							.getColumnIndex("updated_work_id"));
					Log.d("outside updated", "updated" + updated_work_id
							+ client_id);
					// An empty or null updated_work_id becomes "no".
					if (updated_work_id == null
							|| updated_work_id.equalsIgnoreCase("")) {
						updated_work_id = "no";
					}
					
					String Updated_Location = cursor.getString(cursor.getColumnIndex("location"));				    

				    Cursor cursorclient = db.rawQuery(
							"Select client_id From Client Where client_id=?",
							new String[] { String.valueOf(client_id) });
					Log.d("count dtaat today", cursorclient.getCount() + "");
					// Visits with status 50 are kept even when their client is no longer in the
					// Client table; others need a matching client.
					if (cursorclient.getCount() > 0|| status.equalsIgnoreCase("50")) {

				
							Employee site = new Employee(city, doctor_name,
									start_date, location,work_id, lat, lng,
									start_time, end_time, client_id, order_no,
									qualification, Updated_Location, updated_work_id,
									isCheckedin, is_sync, Integer.parseInt(status),close_visit_data,"", is_visit_deviated);
							
							list.add(site);

					}
					cursorclient.close();
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		} catch (Exception e) {

		}
		return list;
	}

	/*
	 * Returns the work orders joined with their clients, filtered by start date
	 * prefix and status ("ALL" for every status)
	 */
	public ArrayList<Employee> getworkOrderAll(int dr_daily, String city,
			String filterdate, String status) {

		ArrayList<Employee> list = new ArrayList<Employee>();

		try {

			String selectQuery = "";
			String[] selectionArgs = null;
			SQLiteDatabase db = this.getReadableDatabase();
			
			// This query for master refresh.
			if (dr_daily == 0) {
				if (status.equalsIgnoreCase("ALL")) {
					selectQuery = "SELECT * FROM "
							+ "Workoder_today"
							+ " wo,Client cl "
							+ " WHERE wo.client_id =cl.client_id "
							+ " and     start_date glob(?)"
							+ " ORDER BY start_date desc,status asc ";
					// GLOB with a trailing "*" matches start_date values that begin with
					// filterdate, so "2024-05" selects the whole month; GLOB is case-sensitive.
					selectionArgs = new String[] { filterdate + "*" };
				}
				else {
					selectQuery = "SELECT * FROM "
							+ "Workoder_today"
							+ " wo,Client cl "
							+ " WHERE wo.client_id =cl.client_id "
							+ " and start_date glob(?)"
							+ " AND status= ?"
							+ "  ORDER BY start_date desc,status asc ";
					selectionArgs = new String[] { filterdate + "*", status };

				}
			}
			else
				selectQuery = "";
			
			Log.d("printQuery", selectQuery);
			// The join with Client already limits rows to visits that have a client, so the check
			// below only filters further on the joined data.
			Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
			if (cursor.moveToFirst()) {
				do {
					String doctor_name = cursor.getString(cursor.getColumnIndex("DrName"));
					String location = cursor.getString(cursor
							.getColumnIndex("location"));
					double lat = cursor.getDouble(cursor.getColumnIndex("latitude"));
					double lng = cursor.getDouble(cursor.getColumnIndex("longitude"));
					String start_time = cursor.getString(cursor.getColumnIndex("start_time"));
					String end_time = cursor.getString(cursor.getColumnIndex("end_time"));
					String client_id = cursor.getString(cursor.getColumnIndex("client_id"));
					String qualification = cursor.getString(cursor.getColumnIndex("qualification"));
					String work_id = cursor.getString(cursor.getColumnIndex("work_id"));
					String start_date = cursor.getString(cursor.getColumnIndex("start_date"));
					String city_new = cursor.getString(cursor.getColumnIndex("city"));
					String status_new = cursor.getString(cursor.getColumnIndex("status"));
					String close_visit_data = cursor.getString(cursor.getColumnIndex("close_visit_data"));
					int is_visit_deviated = cursor.getInt(cursor.getColumnIndex("is_visit_deviated"));
					if(close_visit_data==null || close_visit_data.equalsIgnoreCase("") || close_visit_data.equalsIgnoreCase("0"))
						close_visit_data="0";

					String order_no = cursor.getString(cursor
							.getColumnIndex("order_no"));
				
					
					String is_sync=cursor.getString(cursor.getColumnIndex("is_sync"));
				
					
					String updated_work_id = cursor.getString(cursor
							.getColumnIndex("updated_work_id"));
					Log.d("outside updated", "updated" + updated_work_id
							+ client_id);
					if (updated_work_id == null
							|| updated_work_id.equalsIgnoreCase("")) {
						updated_work_id = "no";
					}
					
					
					String Updated_Location = cursor.getString(cursor.getColumnIndex("location"));				    

					Cursor cursorclient = db
							.rawQuery(
									"Select client_id From Client Where client_id=?",
									new String[] { String.valueOf(client_id) });
					// Same rule as for today's list: a client match or status 50 keeps the row.
					if (cursorclient.getCount() > 0
							|| status_new.equalsIgnoreCase("50")) {
						
						Employee site = new Employee(status_new, city_new,
								doctor_name, start_date,
								 location,work_id,lat, lng, start_time,
								end_time, client_id, order_no, qualification,
								Updated_Location, updated_work_id, is_sync,close_visit_data, is_visit_deviated);
						list.add(site);
					}
					cursorclient.close();
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
		}

		return list;
	}
	
	public JSONArray fetchclientByClientID(String clientID) throws Exception {
		
		Cursor cursor;
		 String selectQuery = "SELECT  * FROM " + "Client" + "  where "+"client_id=?";
		this. dbcommon = this.getReadableDatabase();
		 cursor = dbcommon.rawQuery(selectQuery, new String[] { String.valueOf(clientID) });
		JSONArray jar = new JSONArray();
		
		 // moveToNext on a fresh cursor lands on the first row, so this behaves like moveToFirst.
		 if (cursor.moveToNext()) {
			 do
			 {
				 
				 
				 String docname = cursor.getString(cursor.getColumnIndex("DrName"));
				 String docemail = cursor.getString(cursor.getColumnIndex("DrEmail"));
				 String doccity = cursor.getString(cursor.getColumnIndex("Drcity"));
				 String docqualification = cursor.getString(cursor.getColumnIndex("qualification"));
				 String docdob  = cursor.getString(cursor.getColumnIndex("DOB"));
				 String docppd  = cursor.getString(cursor.getColumnIndex("PPD"));
				 String isactive = cursor.getString(cursor.getColumnIndex("isActive"));
				 String doczone  = cursor.getString(cursor.getColumnIndex("Dr_zone"));
				 String zoneid  = cursor.getString(cursor.getColumnIndex("Zone_id"));
				 String clinicaddress  = cursor.getString(cursor.getColumnIndex("clinic_address"));
				 
				 String categoryid=cursor.getString(cursor.getColumnIndex("category_id"));
				 
				 String category=cursor.getString(cursor.getColumnIndex("category"));
				 
				 String state = cursor.getString(cursor.getColumnIndex("state"));
				 
				 String divisionName = cursor.getString(cursor.getColumnIndex("division_name"));
				 
				 String actualDOB = cursor.getString(cursor.getColumnIndex("actual_dob"));
				 
				 String annivesary = cursor.getString(cursor.getColumnIndex("annivesary"));
				 String assignedTo = cursor.getString(cursor.getColumnIndex("assigned_to"));
				 String doc_type  = cursor.getString(cursor.getColumnIndex("doc_type"));
				  String doc_type_id  = cursor.getString(cursor.getColumnIndex("doc_type_id"));
				 String doc_priority  = cursor.getString(cursor.getColumnIndex("doc_priority"));
				 String doc_priority_id  = cursor.getString(cursor.getColumnIndex("doc_priority_id"));
				 String DrContact = cursor.getString(cursor.getColumnIndex("DrContact"));
				String approx_business= cursor.getString(cursor.getColumnIndex("approx_business"));
				String speciality = cursor.getString(cursor.getColumnIndex("speciality"));
				String hospital_name = cursor.getString(cursor.getColumnIndex("hospital_name"));
				String abm_suh_id=cursor.getString(cursor.getColumnIndex("abm_suh_id"));
				String suh_id=cursor.getString(cursor.getColumnIndex("suh_id"));
				String focus_product=cursor.getString(cursor.getColumnIndex("focus_product"));

				 // a birth year of 1900 marks an unknown year
				 if(docdob != null && docdob.contains("1900"))
				 {
					 try {
						 Log.d("Birthdate",docdob);
						 docdob= docdob.replaceAll("1900", "XXXX");
					}
					 catch(Exception e)
					 {
						 e.printStackTrace();
					 }
				 }
				 
				 try {
					 
					JSONObject jobjjson = new JSONObject();
					
					
					jobjjson.put("category_id", categoryid);
					jobjjson.put("category", category);
					jobjjson.put("name", docname);
					jobjjson.put("is_active",isactive);
					jobjjson.put("email", docemail);
					jobjjson.put("actual_dob",actualDOB);
					jobjjson.put("anniversary",annivesary);
					jobjjson.put("city", doccity);
					jobjjson.put("address", clinicaddress);
					jobjjson.put("qualification", docqualification);
					jobjjson.put("birthdate", docdob);
					jobjjson.put("ppd", docppd);
					jobjjson.put("zone", doczone);
					jobjjson.put("zone_ids", zoneid);
					
					
					// A null state makes toUpperCase throw, so the raw value is stored instead.
					try
					{
						jobjjson.put("state", state.toUpperCase());
					}
					
					catch(Exception e){
						jobjjson.put("state", state);
						}
					
					jobjjson.put("division_names", divisionName);

					
					
					jobjjson.put("employee_assigned",assignedTo);
					jobjjson.put("contact_no",DrContact);
					jobjjson.put("type_id",doc_type_id);
					jobjjson.put("type_name",doc_type);
					jobjjson.put("priority_id",doc_priority_id);
					jobjjson.put("priority_name",doc_priority);
					jobjjson.put("approx_buisness",approx_business);
					jobjjson.put("speciality",speciality);
					jobjjson.put("hospital_name",hospital_name);
					jobjjson.put("suh_id",suh_id);
					jobjjson.put("abm_suh_id",abm_suh_id);
					jobjjson.put("focus_product",focus_product);
					
					
					String resdtitaladdress = cursor.getString(cursor.getColumnIndex("residential_address"));
					String reslat = cursor.getString(cursor.getColumnIndex("residential_latitude"));
					String reslong = cursor.getString(cursor.getColumnIndex("residential_longitude"));
					String resstate = cursor.getString(cursor.getColumnIndex("residential_state"));
					String rescity = cursor.getString(cursor.getColumnIndex("residential_city"));
					String respincode = cursor.getString(cursor.getColumnIndex("residential_pincode"));
					cursor.getString(cursor.getColumnIndex("residential_landmark"));
					String reshouseno = cursor.getString(cursor.getColumnIndex("residential_houseno"));

					if(resstate== null) resstate = "";
					if(rescity== null) rescity = "";
					if(respincode== null) respincode = "";
					if(reshouseno == null) reshouseno = "";
					
					if(reslat!=null) jobjjson.put("residential_latitude", reslat);
					else jobjjson.put("residential_latitude", "0");
					
					if(reslong!=null) jobjjson.put("residential_longitude", reslong);
					else jobjjson.put("residential_longitude", "0");
					
					// The address is built as house number, address, pincode, city and state, e.g.
					// "12,Main Rd,400001,Pune,MH"; missing parts become empty between the commas.
					if(resdtitaladdress!=null && !resdtitaladdress.equalsIgnoreCase("null") && !resdtitaladdress.equalsIgnoreCase("0")) jobjjson.put("residential_address", reshouseno+","+resdtitaladdress+","+respincode+","+rescity+","+resstate);
					else 
					{
						jobjjson.put("residential_address", "");
						jobjjson.put("residential_longitude", "0");
						jobjjson.put("residential_latitude", "0");
					}
					
								jar.put(jobjjson);
				 }
				 catch (JSONException e) {
					e.printStackTrace();
				}
				 
				
				 
			 }
			 
			 while(cursor.moveToNext());
		 }
		 
		 
		 
		 cursor.close();
		 dbcommon.close();
		 return jar;
	}

	/*
	 * Marks past visits that are still open as skipped
	 */
	public void skipVisits() throws Exception {

		String createdDate = new SimpleDateFormat("yyyy-MM-dd",
				java.util.Locale.ENGLISH).format(new Date());

		String selectQuery = "SELECT * From " + "Workoder_today"
				+ " Where  start_date   < '" + createdDate + "'"
				+ "AND status = 10";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		cursor.getCount();
		if (cursor.moveToFirst()) {
			do {
				String id = cursor.getString(cursor.getColumnIndex("work_id"));

				String schedule = cursor.getString(cursor
						.getColumnIndex("start_date"));

				ContentValues values = new ContentValues();
				values.put("skip_reason", "No Action taken");
				values.put("status", "40");
				values.put("skip_resch_time", schedule + " 00:00:00");
				

				// Repeating status = 10 in the WHERE clause means a row already moved to another
				// status is left alone.
				db.update("" + "Workoder_today", values, "status =10" + " And "
						+ "work_id" + " =?", new String[] { String.valueOf(id) });
				// The same ContentValues is reused for change_log, so it must be cleared or the
				// visit columns would be written there too.
				values.clear();
				values.put("Action", "skip");
				values.put("Is_Sync", "0");
				String dateCreated = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH)
						.format(new Date());
				values.put("dateCreated", dateCreated);
				// This only updates existing change_log rows for the work_id; no entry is inserted
				// when none exists.
				db.update("change_log", values, "Work_id" + " =?",
						new String[] { String.valueOf(id) });

			} while (cursor.moveToNext());
		}
		db.close();

		cursor.close();
	}

	public int getTodayVisitCount() throws Exception {
		String createdDate = new SimpleDateFormat("yyyy-MM-dd",
				java.util.Locale.ENGLISH).format(new Date());
		String selectQuery = "select * from " + "Workoder_today" + " WHERE "
				+ "start_date " + "='" + createdDate + "'"
				+ " AND  ( status = 10 OR status =30 )";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		int count = 0;
		if (cursor.moveToFirst()) {
			do {
				String reason = cursor.getString(cursor
						.getColumnIndex("client_id"));

				Cursor cursorclient = db.rawQuery(
						"Select client_id From Client Where client_id=?",
						new String[] { String.valueOf(reason) });
				// Each today's visit with status 10 or 30 is counted only when its client exists.
				if (cursorclient.getCount() > 0)
					count++;
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return count;
	}
	
	public void makelogs(String methodname, String filedata,Activity context) {
		
		// The file data is lower-cased before logging; a null filedata throws here.
		com.utils.Utils.makelogs_logdata(context, methodname, "", filedata.toLowerCase(), "");
	}
	
	public ArrayList<String> getAllCitiesFormClient() throws Exception {
		ArrayList<String> cityList = new ArrayList<String>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor;
		String selectQuery = "SELECT Drcity FROM " + "Client";
		cursor = db.rawQuery(selectQuery, null);
		String cityarray;
		if (cursor.moveToFirst()) {
			do {
				cityarray = cursor.getString(cursor.getColumnIndex("Drcity"));
				// Duplicates are removed with a linear search, so each distinct city appears once
				// in first-seen order; a null city is kept once.
				if (!cityList.contains(cityarray)) {
					cityList.add(cityarray);
				}
			} while (cursor.moveToNext());

		}
		cursor.close();
		db.close();
		return cityList;
	}
	
	public int stopWorking(String inTransit, String schedule) throws Exception {
		String stop_time = "";
		SQLiteDatabase db = this.getWritableDatabase();
		stop_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",

		java.util.Locale.ENGLISH)

		.format(new Date());
		String timestamp = new SimpleDateFormat("yyyy-MM-dd",
				java.util.Locale.ENGLISH).format(new Date());
		ContentValues values = new ContentValues();
		values.put("stopworkingtime", stop_time);
		values.put("is_start_working", "2");
		values.put("isInTransit",inTransit);
		values.put("routeForDay",schedule);
		// isRouteSubmitted is "1" only for a non-null, non-empty schedule; null and "" both give
		// "0".
		if(schedule!=null)
		{
			if(!schedule.equalsIgnoreCase(""))	
			values.put("isRouteSubmitted","1");
			else
			values.put("isRouteSubmitted","0");
		}
		else
			values.put("isRouteSubmitted","0");
		
		// The day's login row is matched by its TimeStamp text, today's date followed by "
		// 12:00:00", e.g. "2024-05-01 12:00:00" for any time that day; a row stored with another
		// time of day is never found.
		int i = db.update("" + "login_today_status", values, "TimeStamp = '"
				+ timestamp + " 12:00:00'", null);
		// Zero rows updated means no login row exists for today, so no change_log entry is
		// written.
		if (i == 0) {
			return 0;
		} else {
			values.clear();
			String selectQuery;
			Cursor cursor;
			selectQuery = "Select id From login_today_status"
					+ " where TimeStamp = '" + timestamp + " 12:00:00'";
			cursor = db.rawQuery(selectQuery, null);
			String id = "";
			if (cursor.moveToFirst()) {
				do {
					// If several rows share today's TimeStamp, the loop keeps the id of the last
					// one read.
					id = cursor.getString(cursor.getColumnIndex("id"));
				} while (cursor.moveToNext());
			}
			cursor.close();
			if (id != null && !id.equalsIgnoreCase("")) {
				values.put("Action", "start_work");
				values.put("Is_Sync", "0");
				values.put("Work_id", id);
				String dateCreated = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH)
						.format(new Date());
				values.put("dateCreated", dateCreated);
				db.insert("" + "change_log", null, values);
				db.close();
				return 1;
			} else {
				db.close();
				return 0;
			}
		}
	}
	
	/*
	 * Returns the minutes between now and the last sync time,
	 * 50 when no sync time is stored
	 */
	public int diffrencebetweenTimeStamp(String duration) {

		try {

			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH);

			Date todayDate = new Date();
			String thisDate = dateFormat.format(todayDate);

			SQLiteDatabase db = this.getWritableDatabase();
			String selectQuery;
			Cursor cursor;
			selectQuery = "select * from last_sync";

			cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {

					String start = cursor.getString(cursor
							.getColumnIndex("TimeStamp"));

					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");

					try {
						Date date1 = format.parse(thisDate);
						Date date2 = format.parse(start);
						long difference = date1.getTime() - date2.getTime();
						Log.d("milliseconds", "m" + difference);
						// Integer division truncates toward zero: a difference of 150000 ms gives
						// 2 minutes, and a stored time ahead of now gives a negative count.
						int minutes = (int) (difference / (1000 * 60));
						Log.d("hour in funtion", minutes + ",,");

						// Returns on the first row of last_sync, so only that row is used and the
						// cursor and database are left open on this path.
						return minutes;

					} catch (ParseException e) {

						// A TimeStamp that does not parse as yyyy-MM-dd HH:mm:ss moves on to the
						// next row; if none parse, the method falls through to return 0.
						e.printStackTrace();
					}

				} while (cursor.moveToNext());
			} else
				return 50;

			cursor.close();
			db.close();

		} catch (Exception e) {

		}
		return 0;
	}
	
	}
