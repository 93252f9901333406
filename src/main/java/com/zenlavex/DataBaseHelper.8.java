package com.zenlavex;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.adapter.RechargeModal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SQLite helper for the local client, tour, expense and recharge tables, plus static list and
 * dialog utilities that don't touch this helper's database.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	/**
	 * Returns every recharge_history row as a RechargeModal. If a read fails, the rows read so far
	 * are returned and the error is only logged.
	 */
	public ArrayList<RechargeModal> get_Recharge_done_modal() {
		ArrayList<RechargeModal>  arrayList=new ArrayList<>();
		try {

			SQLiteDatabase db = this.getReadableDatabase();

			String query = "Select * from recharge_history";
			Cursor cursor = db.rawQuery(query, null);

			if (cursor.moveToFirst()) {
				do {

					String amount =cursor.getString(cursor.getColumnIndex("amount"));
					String date_created=cursor.getString(cursor.getColumnIndex("datecreated"));
					String mobile_no=cursor.getString(cursor.getColumnIndex("mobile_no"));

					RechargeModal modal=new RechargeModal(amount,date_created,mobile_no);

					arrayList.add(modal);

				} while (cursor.moveToNext());

			}

			cursor.close();
			db.close();

		}catch (Exception e){

			e.printStackTrace();
		}
		return  arrayList;

	}

	/**
	 * Sums the maxbudget column over all rows of expense_maxbudget, giving 0 when the table is
	 * empty. If a value fails to parse, the error is swallowed and the partial sum read so far is
	 * returned.
	 */
	public long getMaxBudget(){

		long max_budget=0;

		try {

			SQLiteDatabase db = this.getReadableDatabase();

			String query = "Select * from expense_maxbudget";
			Cursor cursor = db.rawQuery(query, null);

			if (cursor.moveToFirst()) {
				do {

					String maxbudget=cursor.getString(cursor.getColumnIndex("maxbudget"));
					max_budget +=Long.parseLong(maxbudget);

				} while (cursor.moveToNext());

			}

			cursor.close();
			db.close();

		}catch (Exception e){

		}

		return  max_budget;
	}

	/**
	 * When several heads are titled COMMUNICATION, the last row read wins. The result is "0" when
	 * none exists.
	 */
	public String getHeadid(){

		String head_id = "0";

		SQLiteDatabase db = this.getReadableDatabase();
		String updateQuery = "SELECT * from head Where title='COMMUNICATION'";

		Cursor cursorx1 = db.rawQuery(updateQuery, null);

		if (cursorx1.moveToFirst()) {

			do {
				head_id = cursorx1.getString(cursorx1.getColumnIndex("head_id"));
			}

			while (cursorx1.moveToNext());

		}

		cursorx1.close();
		db.close();

		return  head_id;

	}
	/**
	 * Reads up to three groups, one per loop index: "forme" sets is_for_me, "all" sets is_for_all
	 * and "team" sets is_for_team. A missing key returns false, but groups already written stay
	 * stored. Errors inside addUpdateClient are caught there, so they don't make this return
	 * false.
	 */
	public boolean ClientinsertFast_new(String result) {
		try {
			JSONObject jobject = new JSONObject(result);
			for (int i = 0; i < jobject.length(); i++) {
				if (i == 0) {
					addUpdateClient(jobject.getJSONObject("forme"), 0, 1, 0);
				}
				if (i == 1) {
					addUpdateClient(jobject.getJSONObject("all"), 1, 0, 0);
				}
				if (i == 2) {
					addUpdateClient(jobject.getJSONObject("team"), 0, 0, 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Joins the "id" of every entry in "results" with commas, for example "4,9,12". Returns "" on
	 * any error.
	 */
	private String getFormeIds(JSONObject jsonObject){
		String ids="";
		try {
			Log.d("GettingIds","GettingIds");
			StringBuilder builder = new StringBuilder();
			JSONArray array =jsonObject.getJSONArray("results");

			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				if (i > 0)
					builder.append(",");
				builder.append(obj.getString("id"));
			}
			return builder.toString();

		}catch (Exception e){
			e.printStackTrace();
		}

		return ids;
	}

	/**
	 * Builds financial-year labels after a "SELECT YEAR" header. If thisYear is two above
	 * yearStart, the list is "SELECT YEAR", "start-(start+1)", "(start+1)-(start+2)". The do-while
	 * always adds at least one label, even when yearStart is already thisYear or later.
	 */
	public static ArrayList<String> getYearFrom16(int yearStart) {
		ArrayList<String> years = new ArrayList<String>();

		Calendar calendar = Calendar.getInstance();
		int thisYear = calendar.get(Calendar.YEAR);
		calendar.get(Calendar.MONTH);
		calendar.set(yearStart, 1, 1);
		years.add("SELECT YEAR");
		do {
			years.add(yearStart++ + "-" + (yearStart));
		} while (yearStart < thisYear);
		return years;
	}

	/**
	 * Upserts each entry of json's "results" into Client, keyed by client_id: it tries an update
	 * first and inserts only when no row matched. Every getString/getInt without a has() check
	 * treats that key as mandatory. A missing key aborts the rest of the array, with only the
	 * earlier entries stored.
	 */
	public void addUpdateClient(JSONObject json, int isForAll, int isForMe, int isForTeam) {
		try {
			JSONArray clientJsonObject = json.getJSONArray("results");
			for (int i = 0; i < clientJsonObject.length(); i++) {
				JSONObject clientObj = clientJsonObject.getJSONObject(i);
				String clientName = clientObj.getString("name");
				String clientId = clientObj.getString("id");
				String clientEmail = clientObj.getString("email");

				String clientCity = clientObj.getString("city");

				String clientActive = clientObj.getString("is_active");

				String clientQualification = clientObj.getString("qualification");

				String clientSpeciality = clientObj.getString("speciality");

				String clientPpd = clientObj.getString("ppd");

				String clientBirthDay = clientObj.getString("birthdate");

				String clientContactNo = clientObj.getString("contact_no");

				String dr_zone = clientObj.getString("zone");

				String zone_id = clientObj.getString("zone_ids");

				String clientDrugSuggest = clientObj.getString("drug_suggest");

				String clientDrugPrescribered = clientObj.getString("drug_prescribed");

				String clientDrugPromoted = clientObj.getString("drug_promoted");

				String div_name = clientObj.getString("division_names");

				String state = clientObj.getString("state");

				String employee_assign = clientObj.getString("employee_assigned");

				String clientCategory = clientObj.getString("type_name");

				String category_id = clientObj.getString("type_id");

				String clientPriority = clientObj.getString("priority_name");

				String priority_id = clientObj.getString("priority_id");

				String clientDob = clientObj.getString("actual_dob");

				String clientAnniversary = clientObj.getString("anniversary");

				String clientApproxBusiness = clientObj.getString("approx_buisness");

				String suh_name = clientObj.getString("suhname");

				String suh_id = clientObj.getString("suhid");

				String top75 = clientObj.getString("top75");

				String is_deleted_request = clientObj.getString("is_deleted_request");

				String clienttagname = clientObj.getString("tagname");

				String clienttagid = clientObj.getString("tagid");

				String clientCategoryName = clientObj.getString("category_name");

				String category_ids = clientObj.getString("category_id");

				String documents = clientObj.getString("documents");

				String hospital_names = clientObj.getString("hospital_name");

				String top5 = clientObj.getString("top5");

				String drug_frequency = clientObj.getString("drug_frequency");

				String abm_suh_id = clientObj.getString("abm_suh_id");

				String focus_product = clientObj.getString("focus_product");

				String drugPrescribedJson="0";


				if (clientObj.has("0")) {

					 drugPrescribedJson = clientObj.getString("drug_prescribed_json");

				}

				// Empty text falls back to "0", the stored default for these optional fields.
				if(drugPrescribedJson == null || drugPrescribedJson.equalsIgnoreCase("")){
					drugPrescribedJson = "0";
				}


				if(drug_frequency == null || drug_frequency.equalsIgnoreCase("")){
					drug_frequency = "0";
				}

				if(top5 == null || top5.equalsIgnoreCase("")){
					top5 = "0";
				}


				// is_verified and is_ask_for_verification are optional and default to 0.
				// is_verified_cancel has no has() check, so it must be present.
				int is_verified =0;
				if (clientObj.has("is_verified")) {

					is_verified = clientObj.getInt("is_verified");

				}

				int is_ask_for_verification =0;
				if (clientObj.has("is_ask_for_verification")) {

					is_ask_for_verification = clientObj.getInt("is_ask_for_verification");

				}

				int is_verified_cancel = clientObj.getInt("is_verified_cancel");


				if(clientCategoryName == null){
					clientCategoryName = "0";

				}

				if(category_ids == null){
					category_ids = "0";

				}


				if (focus_product == null || focus_product.equalsIgnoreCase("")) {
					focus_product = "0";
				}


				ContentValues values = new ContentValues();

				String reg_id = clientObj.getString("doctor_registration_emp");

				String doctor_unique_id = clientObj.getString("doctor_unique_id");

				// "0", "" and the literal "null" (case-insensitive) all count as absent and are
				// stored as an empty string.
				if (reg_id != null && !reg_id.equalsIgnoreCase("0") && !reg_id.equalsIgnoreCase("") && !reg_id.equalsIgnoreCase("null")) {
					values.put("reg_id", reg_id);
				} else {
					values.put("reg_id", "");
				}

				if (doctor_unique_id != null && !doctor_unique_id.equalsIgnoreCase("0") && !doctor_unique_id.equalsIgnoreCase("") && !doctor_unique_id.equalsIgnoreCase("null")) {
					values.put("doctor_unique_id", doctor_unique_id);
				} else {
					values.put("doctor_unique_id", "");
				}

				// Flags are only put when 1. An update then leaves the other flag columns alone,
				// so a client that appears in several lists keeps every flag set earlier.
				if (isForAll == 1) {

					values.put("is_for_all", isForAll);  //if doctor for all is 1;

				}

				if (isForMe == 1) {

					values.put("is_for_me", isForMe);  //if doctor for my is 1;

				}

				if (isForTeam == 1) {

					values.put("is_for_team", isForTeam);  //if doctor for team is 1;

				}


				String is_deleted = "0";
				if (clientObj.has("is_deleted")) {

					is_deleted = clientObj.getString("is_deleted");

				}

				values.put("approx_business", clientApproxBusiness);
				values.put("Drcity", clientCity);
				values.put("doc_type", clientCategory);
				values.put("doc_type_id", category_id);

				values.put("doc_priority", clientPriority);
				values.put("doc_priority_id", priority_id);
				values.put("DrName", clientName);
				values.put("client_id", clientId);
				// server_id mirrors client_id because rows coming from the server already carry
				// the server id.
				values.put("server_id", clientId);
				values.put("DrEmail", clientEmail);
				values.put("isActive", clientActive);
				values.put("qualification", clientQualification);
				values.put("speciality", clientSpeciality);
				values.put("PPD", clientPpd);
				values.put("DOB", clientBirthDay);
				values.put("DrContact", clientContactNo);
				values.put("Dr_zone", dr_zone);
				values.put("Zone_id", zone_id);
				values.put("category", clientCategoryName);
				values.put("category_id", category_ids);
				values.put("drug_suggest", clientDrugSuggest);
				values.put("drug_prescribed", clientDrugPrescribered);


				values.put("drug_promoted", clientDrugPromoted);
				values.put("division_name", div_name);
				values.put("state", state);
				values.put("actual_dob", clientDob);
				values.put("annivesary", clientAnniversary);
				values.put("is_deleted", is_deleted);
				values.put("assigned_to", employee_assign);
				values.put("suh_name", suh_name);
				values.put("suh_id", suh_id);
				values.put("top_75", top75);
				values.put("is_deleted_request", is_deleted_request);
				values.put("tagname", clienttagname);
				values.put("tagid", clienttagid);
				values.put("is_verified", is_verified);
				values.put("documents", documents);
				values.put("is_verified_cancel", is_verified_cancel);
				values.put("hospital_name", hospital_names);
				values.put("is_ask_for_verification", is_ask_for_verification);
				values.put("top5", top5);
				values.put("drug_frequency", drug_frequency);
				values.put("drug_prescribed_json", drugPrescribedJson);
				values.put("abm_suh_id", abm_suh_id);
				values.put("focus_product", focus_product);


				// clinic_cities is optional and is stored as "" when the key is missing.
				String clinic_cities= clientObj.has("clinic_cities") ? clientObj.getString("clinic_cities") : "";
				values.put("clinic_cities", clinic_cities);


				String isAddress_residence = clientObj.getString("residential_address");

				// A JSON null comes back from getString as the text "null". In that case all three
				// residential location fields are stored as "0".
				if(isAddress_residence != null && !isAddress_residence.equalsIgnoreCase("null")){

					values.put("residential_latitude", clientObj.getString("residential_latitude"));
					values.put("residential_longitude", clientObj.getString("residential_longitude"));
					values.put("residential_address", clientObj.getString("residential_address"));

				}else{
					values.put("residential_latitude", "0");
					values.put("residential_longitude", "0");
					values.put("residential_address", "0");
				}

				String residential_state = clientObj.getString("residential_state");
				String residential_city = clientObj.getString("residential_city");
				String residential_pincode = clientObj.getString("residential_pincode");
				String residential_mobileno = clientObj.getString("residential_mobileno");
				String residential_landmark = clientObj.getString("residential_landmark");
				String res_houseno = clientObj.getString("residential_houseno");

				values.put("residential_state", residential_state);
				values.put("residential_city", residential_city);
				values.put("residential_pincode", residential_pincode);
				values.put("residential_mobileno", residential_mobileno);
				values.put("residential_landmark", residential_landmark);
				values.put("residential_houseno", res_houseno);

				SQLiteDatabase db = this.getWritableDatabase();

				if(clientId.equalsIgnoreCase("80685")){

				}

				Log.d("insertClient", "insertClient " + values);

				// The update goes first so an existing client keeps its local-only columns. A new
				// row is inserted only when res is 0.
				int res = db.update("Client", values,
						"client_id=?", new String[]{clientId});

				db.close();

				if (res == 0) {

					SQLiteDatabase dbs = this.getWritableDatabase();
					dbs.insert("Client", null, values);
					dbs.close();

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Upserts client addresses keyed by address_id. It skips everything when numResults is "0" and
	 * skips entries whose customerid is the text "null". Returns false on any exception, but
	 * addresses written before the failure stay stored.
	 */
	public boolean ClientAddressinsertFast_new(Context c, String result) {

		try {

			JSONObject jobject = new JSONObject(result);

			String res = jobject.getString("numResults");
			if (!res.equalsIgnoreCase("0")) {

				JSONArray clientJsonObject = jobject.getJSONArray("results");

				for (int i = 0; i < clientJsonObject.length(); i++) {

					JSONObject clientObj = clientJsonObject.getJSONObject(i);

					String client_id = clientObj.getString("customerid");

					if (!client_id.equalsIgnoreCase("null")) {

						ContentValues values = new ContentValues();

						values.put("client_id", clientObj.getString("customerid"));
						values.put("server_id", clientObj.getString("customerid"));
						values.put("address", clientObj.getString("address"));
						values.put("phone1", clientObj.getString("phone1"));
						values.put("latitude", clientObj.getString("latitude"));
						values.put("longitude", clientObj.getString("longitude"));
						values.put("phone2", clientObj.getString("phone2"));
						values.put("contact_person",clientObj.getString("contact_person"));
						values.put("address_id",clientObj.getString("id"));
						// city is optional here, so on an update an existing city is left
						// unchanged when the key is missing.
						if(clientObj.has("city")){
							values.put("city",clientObj.getString("city"));
						}

						SQLiteDatabase db = this.getWritableDatabase();

						int res1 = db.update("Client_address", values,
								"address_id=?", new String[]{clientObj.getString("id")});

						db.close();

						if (res1 == 0) {

							SQLiteDatabase dbs = this.getWritableDatabase();
							dbs.insert("Client_address", null, values);
							dbs.close();

						}
					}
				}

			}

			return true;

		} catch (SQLiteDatabaseLockedException e) {

			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();

		}
		return false;

	}


	/**
	 * Returns the city for visit_date, preferring a non-empty deviation over the planned city.
	 * With several rows the last one wins. Null, "" or "0" all come back as "0".
	 */
	public String getTourOfDate(String visit_date){

		String visit_city = "0";

		SQLiteDatabase db = this.getWritableDatabase();

		String query = "Select * from tour_plan where visit_date=?";



		Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(visit_date)});

		if (cursor.moveToFirst()) {

			do {


				String deviation = cursor.getString(cursor
						.getColumnIndex("deviation"));

				String city = cursor.getString(cursor
						.getColumnIndex("city"));


				if(deviation != null && !deviation.equalsIgnoreCase("")){
					visit_city = deviation;


				}

				else{

					visit_city = city;
				}

			} while (cursor.moveToNext());
		}

		cursor.close();

		db.close();

		if(visit_city == null || visit_city.equalsIgnoreCase("0") || visit_city.equalsIgnoreCase("")){

			visit_city = "0";
		}

		return  visit_city;

	}

	/**
	 * month is 0-based (0 = January), and a value outside 0..11 throws. The result always holds 12
	 * entries as "Month,year". For month 10 of year Y it runs: the six later months newest first
	 * (May Y+1 ... December Y), then November Y, then the five earlier months going back (October
	 * Y ... June Y).
	 */
	public static ArrayList<String> get_last_next_six_months(int month, int cyear){

		
		String[] dayArray = new String[] { "January", "February", "March", "April","May", "June", "July", "August", "September", "October", "November", "December" };


		ArrayList<String> nextyearlist= new ArrayList<>();
		
		int current_month =month;
		int current_year =cyear;
		int last_month=0;

		// the six months after the given one
		for (int i = 1; i <=6; i++){

			if (current_month==11){

				last_month = 0;
				nextyearlist.add(dayArray[last_month]+","+(current_year + 1));

				current_month = 0;
				current_year=current_year + 1;

			}

			else {

				last_month = current_month + 1;
				nextyearlist.add(dayArray[last_month]+","+current_year);
				current_month = current_month + 1;

			}

		}
		// Reversing puts the furthest future month first, ahead of the given month and the past
		// months that are appended next.
		Collections.reverse(nextyearlist);

		nextyearlist.add(dayArray[month]+","+cyear);

		Log.d("new list firt iteration",""+ nextyearlist.toString());


		int month_last =0;

		// the five months before the given one
		for (int i=1;i<=5;i++){

			// Going back from January wraps to December of the previous year. Here month and cyear
			// are reused as the running position.
			if (month==0){

				month_last=11;

				nextyearlist.add(dayArray[month_last]+","+(cyear - 1));

				month=11;

				cyear = cyear - 1;



			}else{

				month_last= month - 1;

				nextyearlist.add(dayArray[month_last]+","+cyear);

				month =month - 1;
			}


		}
		Log.d("new list",""+ nextyearlist.toString());
		return nextyearlist;
	}

	/**
	 * Shows a simple dialog with an OK button that dismisses it. Any failure, for example a
	 * finishing activity, is silently ignored.
	 */
	public static void open_alert_dialog(Activity activity,String title,String text){

		try{

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			builder.setTitle(title);

			builder.setMessage(text);

			builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {


					dialog.cancel();


				}
			});


			builder.show();

		}catch (Exception e){


		}
	}


	/**
	 * Returns "versionName,versionCode", for example "1.4,17", or "0,0" when the package can't be
	 * found.
	 */
	public static String getVersionName(Activity activity) {

		PackageInfo pInfo = null;
		String version_name = "0",version_code = "0";
		try {
			pInfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);

			version_name = pInfo.versionName;
			version_code = pInfo.versionCode + "";
			return version_name+","+version_code;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

			return "0,0";
		}

	}


	/**
	 * The caller owns db_new, and it is not closed here. The "Select State" header is added only
	 * when the table has rows, and the fallback list carries its own header.
	 */
	public static ArrayList<String> GetStatesIndia(int country, SQLiteDatabase db_new) {

		String query="";

		ArrayList<String> categories = new ArrayList<String>();

		query = "SELECT * FROM country WHERE country_id="+country+" ORDER BY state_name";

		Cursor su = db_new.rawQuery(query, null);

		if (su.moveToFirst()) {
			categories.add("Select State");

			do {

				categories.add(su.getString(su.getColumnIndex("state_name")));


			} while (su.moveToNext());

		}

		su.close();

		db_new.toString();

		// The fallback list is used only when no row matched country.
		if(categories.size() > 0) {

			return categories;

		}else{

			// fallback list when the table has no states
			categories = new ArrayList<String>();

			categories.add("Select State");
			categories.add("ANDHRA PRADESH");
			categories.add("ARUNACHAL PRADESH");
			categories.add("ASSAM");
			categories.add("BIHAR");
			categories.add("CHHATTISGARH");
			categories.add("DELHI");
			categories.add("GOA");
			categories.add("GUJARAT");
			categories.add("HARYANA");
			categories.add("HIMANCHAL PRADESH");
			categories.add("JAMMU & KASHMIR");
			categories.add("JHARKHAND");
			categories.add("KARNATAKA");
			categories.add("KERALA");
			categories.add("MADHYA PRADESH");
			categories.add("MAHARASHTRA");
			categories.add("MANIPUR");
			categories.add("MEGHALAYA");
			categories.add("MIZORAM");
			categories.add("NAGALAND");
			categories.add("ODISHA");
			categories.add("PUNJAB");
			categories.add("PONDICHERY");
			categories.add("RAJASTHAN");
			categories.add("SIKKIM");
			categories.add("TAMIL NADU");
			categories.add("TELANGANA");
			categories.add("TRIPURA");
			categories.add("UTTAR PRADESH");
			categories.add("UTTARAKHAND");
			categories.add("WEST BENGAL");

			return categories;


		}


	}

	/**
	 * Returns the client_ids whose upper-cased name and exact city match. Apostrophes in the name
	 * are turned into spaces first, so the name is matched in that form.
	 */
	public ArrayList<String> check_for_existing_data(String client_name, String client_city) {

		ArrayList<String> arrayList = new ArrayList<>();

		try {

			client_name = client_name.replace("'"," ");

			Log.d("printName",client_name);
		}catch (Exception e){

		}

		SQLiteDatabase db = this.getReadableDatabase();

		String query = "Select * from Client where upper(Drname)=? and Drcity=?";

		Cursor cursor = db.rawQuery(query, new String[]{client_name.toUpperCase(Locale.ENGLISH), String.valueOf(client_city)});

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {

					String client_id = cursor.getString(cursor.getColumnIndex("client_id"));

					arrayList.add(client_id);


				} while (cursor.moveToNext());

			}
		}

		cursor.close();
		db.close();

		return  arrayList;

	}


	public ArrayList<String> getTourForTheDate(){

		// The pattern yyyy-MM-dd with a fixed English locale keeps the date in the same form as
		// the visit_date values compared here.
		String today_date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());

		ArrayList<String> arrayList = new ArrayList<>();

		SQLiteDatabase db = this.getReadableDatabase();

		String query = "SELECT deviation,city,is_approved FROM tour_plan WHERE visit_date='"+ today_date + "'";

		Cursor cursor = db.rawQuery(query, null);

		String city ="",deviation="";

		if (cursor.moveToFirst()) {

			do {


				city = cursor.getString(cursor.getColumnIndex("city"));

				deviation = cursor.getString(cursor.getColumnIndex("deviation"));


			} while (cursor.moveToNext());

		}

		// Only the last row for today is used. A non-empty deviation list replaces the planned
		// cities, and each is split on commas, so "A,B" gives two entries. The result is empty
		// when there is no row.
		if(deviation != null && !deviation.equalsIgnoreCase("")){

			String[] items = deviation.split(",");
			for (int i = 0; i < items.length; i++) {
				arrayList.add(items[i]);
			}

		}

		else{

			if (city != null && !city.equalsIgnoreCase("")){

				String[] items = city.split(",");
				for (int i = 0; i < items.length; i++) {
					arrayList.add(items[i]);
				}


			}

		}

		cursor.close();
		db.close();

		return  arrayList;
	}


	/**
	 * isFromOldService picks the deviated client list instead of the planned one. The last row for
	 * the date wins, and the result is "0" when there is none or the value is empty.
	 */
	public String getTourForTheDate_cdevi(boolean isFromOldService,String date){

		String client_ids = "0";

		SQLiteDatabase db = this.getReadableDatabase();

		String query = "SELECT * FROM tour_plan WHERE visit_date=?";

		Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(date)});

		if (cursor.moveToFirst()) {

			do {

				if(isFromOldService){

					client_ids = cursor.getString(cursor.getColumnIndex("client_ids_deviated"));

				}else{

					client_ids = cursor.getString(cursor.getColumnIndex("client_ids"));
				}


			} while (cursor.moveToNext());

		}

		if(client_ids == null || client_ids.equalsIgnoreCase("")){
			client_ids = "0";
		}

		cursor.close();
		db.close();

		return  client_ids;
	}




}
