package com.zenlavex;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Returns an empty or partial list if any query or column lookup throws, because the exception
     * is swallowed.
     */
    public ArrayList<StockToDo> fetchdata_All_stck_stock() {
        ArrayList<StockToDo> key = new ArrayList<StockToDo>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            final String qsl = "Select * from stock_detail  Order by date_created desc";
            Log.d("date_created query",qsl);
            Cursor cur = db.rawQuery(qsl, null);
            if (cur.moveToFirst()) {
                do {
                    if(!key.contains(cur.getString(cur.getColumnIndex("date_created")))) {
                        key.add(new StockToDo(cur.getString(cur.getColumnIndex("stck_id")), cur.getString(cur.getColumnIndex("date_created")), cur.getString(cur.getColumnIndex("type")), cur.getString(cur.getColumnIndex("stock_detail")), cur.getString(cur.getColumnIndex("stck_name"))));
                        Log.d("date_created",cur.getString(cur.getColumnIndex("date_created")));
                    }
                } while (cur.moveToNext());
            }
            cur.close();
        } catch (Exception e) {
        }
        return key;
    }

    public ArrayList<String> fetchdata_particular_stck_stock(String stck_id) {
        ArrayList<String> key = new ArrayList<String>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            final String qsl = "Select * from stock_detail WHERE stck_id=? Order by date_created desc";
            Log.d("date_created query",qsl);
            Cursor cur = db.rawQuery(qsl, new String[]{String.valueOf(stck_id)});
            if (cur.moveToFirst()) {
                do {
                    // Collects each distinct date_created once, newest first, because of the
                    // descending ORDER BY.
                    if(!key.contains(cur.getString(cur.getColumnIndex("date_created")))) {
                        key.add(cur.getString(cur.getColumnIndex("date_created")));
                        Log.d("date_created",cur.getString(cur.getColumnIndex("date_created")));
                    }
                } while (cur.moveToNext());
            }
            cur.close();
        } catch (Exception e) {
        }

        return key;
    }


    public ArrayList<String> getCityFromZoneTable_ClientAddEdit(String zoneIds) {

        ArrayList<String> citylist = new ArrayList<String>();

        try {
            String[] zoneArgs = splitListValues(zoneIds);
            // The zone values are bound rather than concatenated, so the placeholder count must
            // come from the same array that is passed to rawQuery.
            final String qS = "SELECT * From city where upper(zone_id) in(" + placeholders(zoneArgs.length) + ") ORDER BY city asc";

            SQLiteDatabase db = getReadableDatabase();
            Cursor c = db.rawQuery(qS, zoneArgs);

            // The prompt entry always sits at index 0, so callers can treat position 0 as "nothing
            // chosen".
            citylist.add("Select City");


            if (c.moveToFirst()) {
                do {

                    // Duplicate city names are added only once, and null or empty names are
                    // dropped. Order follows the ascending sort in the query.
                    if (!citylist.contains(c.getString(c.getColumnIndex("city")))) {
                        if (c.getString(c.getColumnIndex("city")) != null  && !c.getString(c.getColumnIndex("city")).equals(""))
                            citylist.add(c.getString(c.getColumnIndex("city")));
                    }




                } while (c.moveToNext());
            }
            c.close();
            db.close();
        } catch (Exception e) {
        }

        return citylist;
    }


    /**
     * Builds one "?" per bind argument, so the IN clause always has as many slots as values: 3
     * gives "?,?,?" and 0 gives "".
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < count; k++) {
            if (k > 0)
                sb.append(",");
            sb.append("?");
        }
        return sb.toString();
    }

    /**
     * Splits a comma-separated id list into bind arguments. Each part is trimmed, and one pair of
     * matching single or double quotes is removed, so "'3', \"5\"" becomes ["3","5"]. Null or
     * blank input gives an empty array.
     */
    private static String[] splitListValues(String values) {
        if (values == null || values.trim().isEmpty())
            return new String[0];
        String[] parts = values.split(",");
        for (int k = 0; k < parts.length; k++) {
            String p = parts[k].trim();
            if (p.length() >= 2 && ((p.startsWith("'") && p.endsWith("'")) || (p.startsWith("\"") && p.endsWith("\""))))
                p = p.substring(1, p.length() - 1);
            parts[k] = p;
        }
        return parts;
    }

    public ArrayList<Employee> getMrBy_id(String mr_id) {

        ArrayList<Employee> employee_to_do = new ArrayList<Employee>();


        try {

            SQLiteDatabase db = getReadableDatabase();

            // Bind each comma-separated id in the IN clause
            String[] i = mr_id.split(",");
            final String qS = "Select * From all_mrs where emp_id in(" + placeholders(i.length) + ")";
            Log.d("getMRsbyidQuery",qS);

            Cursor c = db.rawQuery(qS, i);


            if (c.moveToFirst()) {
                do {
                    employee_to_do.add(new Employee(c.getString(c.getColumnIndex("username")),
                            c.getString(c.getColumnIndex("emp_id")),c.getInt(c.getColumnIndex("is_stf"))));

                } while (c.moveToNext());
            }

            c.close();
            db.close();


        } catch (Exception e) {

        }

        return employee_to_do;

    }


    public ArrayList<DoctorToDo> getDocType() {
        ArrayList<DoctorToDo> key = new ArrayList<DoctorToDo>();
        SQLiteDatabase db;

        try {
            db = getReadableDatabase();

            // A "Select Type" prompt with id "0" always comes first in the list.
            key.add(new DoctorToDo("Select Type","0","",""));
            Cursor cur = db.rawQuery("SELECT * from doctor_type",null);
            if (cur.moveToFirst()) {
                do {
                    key.add(new DoctorToDo(cur.getString(cur.getColumnIndex("type_name")),cur.getString(cur.getColumnIndex("type_id")),"",""));
                } while (cur.moveToNext());
            }
            cur.close();
        } catch (Exception e) {
        }
        return key;
    }
    public ArrayList<DoctorToDo> getDocpriority() {
        ArrayList<DoctorToDo> key = new ArrayList<DoctorToDo>();
        SQLiteDatabase db;

        try {
            db = getReadableDatabase();

            Cursor cur = db.rawQuery("SELECT * from doctor_priority",null);
            // A "Select Priority" prompt with id "0" always comes first, and it uses the priority
            // fields rather than the type fields.
            key.add(new DoctorToDo("","","Select Priority","0"));
            if (cur.moveToFirst()) {
                do {
                    key.add(new DoctorToDo("","",cur.getString(cur.getColumnIndex("priority_name")),cur.getString(cur.getColumnIndex("priority_id"))));
                } while (cur.moveToNext());
            }
            cur.close();
        } catch (Exception e) {
        }
        return key;
    }



    /**
     * Converts yyyy-MM-dd to abbreviated month and year. Unparseable input is returned unchanged,
     * and null input is caught as an exception.
     */
    public static String convert_date_short_form_month_year(String date_) {
        String s_text = date_;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatted_date = new SimpleDateFormat("MMM ,yyyy");
        Date date;
        try {
            date = formatter.parse(date_);
            s_text = formatted_date.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s_text;
    }


    /**
     * Converts yyyy-MM-dd HH:mm:ss to 12-hour time followed by the day, month and year.
     * Unparseable input is returned unchanged.
     */
    public static String convert_date_short_form_month_year_time(String date_) {
        String s_text = date_;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatted_date = new SimpleDateFormat("hh:mm a dd,MMM ,yyyy");
        Date date;
        try {
            date = formatter.parse(date_);
            s_text = formatted_date.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s_text;
    }


    public ArrayList<String> getDocSpeciality(String division_id) {
        ArrayList<String> key = new ArrayList<String>();
        SQLiteDatabase db;

        try {
            db = getReadableDatabase();

            Cursor cur = db.rawQuery("SELECT * from doctor_speciality where division_id=?",new String[]{String.valueOf(division_id)});
            // The prompt string sits at index 0, ahead of the speciality names for the division.
            key.add("Select Speciality");
            if (cur.moveToFirst()) {
                do {
                    key.add(cur.getString(cur.getColumnIndex("speciality_name")));
                } while (cur.moveToNext());
            }
            cur.close();
            db.close();
        } catch (Exception e) {
        }
        return key;
    }
    public  ArrayList<DoctorToDo> getAddressFormClientID(String client_id){
        ArrayList<DoctorToDo> address = new ArrayList<DoctorToDo>();

        try{
            final String qS = "SELECT * From Client_address Where "+
                    "client_id=?";
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursr_emp = db.rawQuery(qS,new String[]{String.valueOf(client_id)});

            if (cursr_emp.moveToFirst()) {
                do
                {
                    DoctorToDo dtd = new DoctorToDo(cursr_emp.getString(cursr_emp.getColumnIndex("address")),
                            cursr_emp.getString(cursr_emp.getColumnIndex("address_id")),
                            cursr_emp.getString(cursr_emp.getColumnIndex("latitude")),cursr_emp.getString(cursr_emp.getColumnIndex("longitude")),
                            cursr_emp.getString(cursr_emp.getColumnIndex("client_id")));
                    // Addresses that are null or empty are skipped, so the list can be shorter
                    // than the row count.
                    if(cursr_emp.getString(cursr_emp.getColumnIndex("address"))!=null && !cursr_emp.getString(cursr_emp.getColumnIndex("address")).equalsIgnoreCase(""))
                        address.add(dtd);

                } while (cursr_emp.moveToNext());
            }
            cursr_emp.close();
            db.close();
        }catch (Exception e) {
        }

        return address;

    }


    /**
     * Runs the given statement text as is through rawQuery. Returns false only when an exception
     * is thrown.
     */
    public  boolean _delete_row(String qS) {


        try {

            SQLiteDatabase db = getWritableDatabase();

            Cursor cursor = db.rawQuery(qS, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
            }
            cursor.close();

            db.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;

        }
        return true;
    }


    public ArrayList<Employee> emp_data_zone(String ids, String status, int zone_ids) {

        ArrayList<Employee> employee_to_do = new ArrayList<Employee>();

        try{


            String[] i = ids.split(",");
            String zonequery = "" ;
            // A zone_ids value of 0 means no zone filter. Any other value matches a
            // comma-separated zone_ids column as the whole value, the last item, the first item or
            // a middle item. For zone 4 that covers "4", "2,4", "4,7" and "1,4,9".
            if(zone_ids!=0){
                zonequery = " AND (zone_ids='"+zone_ids+"' or zone_ids LIKE'%,"+zone_ids+"' or  zone_ids LIKE'"+zone_ids+",%' or zone_ids LIKE'%,"+zone_ids+",%') " ;
            }
            final String qS = "SELECT * from all_mrs WHERE emp_id in(" + placeholders(i.length) + ") "+zonequery;

            Log.d("zonequery",qS);

            SQLiteDatabase db = getReadableDatabase();
            Cursor cursr = db.rawQuery(qS,i);
            if (cursr.moveToFirst()) {
                do
                {
                    employee_to_do.add(new Employee(cursr.getString(cursr.getColumnIndex("username")),
                            cursr.getString(cursr.getColumnIndex("emp_id")),
                           Integer.parseInt(cursr.getString(cursr.getColumnIndex("user_id"))),0,false));

                } while (cursr.moveToNext());
            }
            cursr.close();
        } catch (Exception e) {
        }
        return employee_to_do;

    }
    public ArrayList<Employee> emp_data(String ids, String status, boolean addALL) {

        ArrayList<Employee> employee_to_do = new ArrayList<Employee>();

        try{


            String[] i = ids.split(",");
            final String qS = "SELECT * from all_mrs WHERE emp_id in(" + placeholders(i.length) + ") ORDER BY username";

            // The "ALL" entry, with id "0", is placed before the username-sorted rows only when
            // addALL is true.
            if(addALL)
                employee_to_do.add(new Employee("ALL","0",0,0,""));
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursr = db.rawQuery(qS,i);
            if (cursr.moveToFirst()) {
                do
                {
                    employee_to_do.add(new Employee(cursr.getString(cursr.getColumnIndex("username")),
                            cursr.getString(cursr.getColumnIndex("emp_id")),
                            Integer.parseInt(cursr.getString(cursr.getColumnIndex("user_id"))),0,""));

                } while (cursr.moveToNext());
            }
            cursr.close();
        } catch (Exception e) {
        }
        return employee_to_do;

    }

    public boolean get_adttendece_for_date(String date, Activity activity){
        boolean adttendanceStatus = false;

        SQLiteDatabase db  = getReadableDatabase();
        try{

            String loc_type="0";
            final String querySt = "Select * from login_today_status where date=? and " +
                    "((status_login!='FDL' AND status_login!='MDL' AND status_login!='AP'" +
                    " AND status_login!='ABS') OR is_started_working=1) ";

            Log.d("qSt",querySt);

            Cursor cursr = db.rawQuery(querySt,new String[]{String.valueOf(date)});
            // Only the first matching row for the date is used. location_type is cut at the first
            // "[" and trimmed, so "WFH [x]" gives "WFH". A null value leaves loc_type at "0".
            if(cursr.moveToFirst()){
                String data = cursr.getString(cursr.getColumnIndex("location_type"));
                if(data!=null) {
                    String data_[] = data.split("\\[");
                    loc_type = data_[0].trim();
                }

            }
            cursr.close();
            db.close();
            Log.d("lotypeee",loc_type);

            // The types other, TRANSIT and WFH count as attended with no further check. "0" means
            // no qualifying row, so the result is false. Any other type needs at least one closed
            // visit on that date.
            if (loc_type.equalsIgnoreCase("other") || loc_type.equalsIgnoreCase("TRANSIT") || loc_type.equalsIgnoreCase("WFH")) {
                adttendanceStatus =  true;
            } else if (loc_type.equalsIgnoreCase("0")) {
                adttendanceStatus =  false;
            }else {
                int visit = com.utils.Utils.getCloseVisitCountForDate(activity, date);
                if (visit > 0) {
                    adttendanceStatus =  true;
                }

            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }finally {

            // The database is closed here on both the normal and the exception path.
            db.close();
        }

        return adttendanceStatus;

    }

    public boolean getStatusOfaDay(String date) {

       boolean status = false;

        // Opens a readable database and closes only the cursor, not the database.
        String[] qry = new String[1];
        qry[0] = "Select " + "is_approved,status_login,date,leave_status From login_today_status Where date=?";
        SQLiteDatabase localSQLiteDatabase = getReadableDatabase();
        Cursor localCursor = localSQLiteDatabase.rawQuery(qry[0], new String[]{String.valueOf(date)});

        if(localCursor.moveToFirst())
        {
            do{

                String status_dayF = localCursor.getString(localCursor.getColumnIndex("status_login"));
                String  leave_status = localCursor.getString(localCursor.getColumnIndex("leave_status"));
                Log.d("datestatus",status_dayF+",,"+leave_status);
                // Any half, medical or full day leave code, or a Pending or Approved leave status,
                // marks the day. Within that branch a Cancelled or Rejected status clears it
                // again. Rows that match neither leave the current value unchanged, so once a row
                // sets true, only a later leave row that is cancelled or rejected can reset it.
                if(status_dayF.equalsIgnoreCase("HDL") || status_dayF.equalsIgnoreCase("MDL") || status_dayF.equalsIgnoreCase("FDL")
                        || leave_status.equalsIgnoreCase("Pending") || leave_status.equalsIgnoreCase("Approved")){
                    status = true;

                    if(leave_status.equalsIgnoreCase("Cancelled") || leave_status.equalsIgnoreCase("Rejected"))
                        status = false;

                }

            } while (localCursor.moveToNext());
        }
        localCursor.close();


        return status;
    }
    /**
     * Result format: "1,<unlocked>,<reason>,<reject>" when a row exists, where unlocked is 1, -1
     * or 0. "0,0,0,0" means no row and "0,0" means the query failed. Callers splitting on commas
     * get shifted fields if the reason itself contains a comma.
     */
    public String is_claim_unlock_reason_submitted_and_unlocked(String date) {

        String return_str="0,0";

        SQLiteDatabase db = getReadableDatabase();
        try {

            String q  = "SELECT * FROM expense_claim_reason WHERE date=?";

            Cursor mcursor = db.rawQuery(q, new String[]{String.valueOf(date)});
            Log.d("Reasonalready", "Reason already submitted q " +q);

            if (mcursor.moveToFirst()) {
                do {

                    int is_unlocked = mcursor.getInt(mcursor.getColumnIndex("is_unlocked"));
                    String reject_r = mcursor.getString(mcursor.getColumnIndex("reject_reason"));
                    // A missing, empty or "0" reject reason is reported as "-1".
                    if(reject_r==null || reject_r.equals("") || reject_r.equals("0"))
                        reject_r = "-1";
                    Log.d("Reasonalready", "Reason already submitted "+is_unlocked);
                    // Every row overwrites return_str, so the last row returned for the date
                    // decides the result.
                    if (is_unlocked==1)
                        return_str = "1,"+1+","+mcursor.getString(mcursor.getColumnIndex("reason"))+","+reject_r;
                    else if (is_unlocked==-1)
                        return_str = "1,"+-1+","+mcursor.getString(mcursor.getColumnIndex("reason"))+","+reject_r;
                    else
                        return_str = "1,"+0+","+mcursor.getString(mcursor.getColumnIndex("reason"))+","+reject_r;






                } while (mcursor.moveToNext());
            } else{
                Log.d("Reasonalready", "Not submitted ");
                return_str="0,0,0,0";


            }
        } catch (Exception localException) {
            localException.printStackTrace();
            return_str = "0,0";

        } finally {


            db.close();
        }


        return  return_str;
    }




    /**
     * Converts yyyy-MM-dd to day, abbreviated month and year. Any failure returns the input
     * unchanged.
     */
    public static String convert_date_short_form(String date_) {
        String s_text = date_;
        try {

            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd");
            SimpleDateFormat formatted_date = new SimpleDateFormat(
                    "dd MMM ,yyyy");
            Date date;

            date = formatter.parse(date_);
            s_text = formatted_date.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return s_text;
    }


    /**
     * Converts slash-separated year-first text to slash-separated day-first text. Parse errors are
     * ignored and the input is returned.
     */
    public static String convert_date_yyyy_MM_dd_hy(String date_){
        String s_text = date_;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat formatted_date = new SimpleDateFormat("dd/MM/yyyy");
        Date date;
        try {
            date = formatter.parse(date_);
            s_text = formatted_date.format(date);

        } catch (ParseException e1) {
        }
        return s_text;
    }


    /**
     * Converts slash-separated year-first text to day, abbreviated month and year. Unparseable
     * input is returned unchanged.
     */
    public static String convert_date__yyyy_hy(String date_) {
        String s_text = date_;

        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy/MM/dd");
        SimpleDateFormat formatted_date = new SimpleDateFormat(
                "dd MMM ,yyyy");
        try {
            Date date;

            date = formatter.parse(date_);
            s_text = formatted_date.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s_text;
    }

    /**
     * Converts dd/MM/yyyy to yyyy-MM-dd. Unparseable input is returned unchanged.
     */
    public static String convert_date_dd_MM_yyyy_hy(String date_) {
        String s_text = date_;

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat formatted_date = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = formatter.parse(date_);
            s_text = formatted_date.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s_text;
    }

    /**
     * Converts underscore-separated year-first text to dd-MM-yyyy. Any failure returns the input
     * unchanged.
     */
    public static String convert_date_underscore_input(String date_) {
        String s_text = date_;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy_MM_dd");
            SimpleDateFormat formatted_date = new SimpleDateFormat(
                    "dd-MM-yyyy");
            Date date;

            date = formatter.parse(date_);
            s_text = formatted_date.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return s_text;
    }

    /**
     * Converts dd-MM-yyyy to yyyy-MM-dd. Any failure returns the input unchanged.
     */
    public static String convert_date_dd_MM_yyyy(String date_) {
        String s_text = date_;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat formatted_date = new SimpleDateFormat("yyyy-MM-dd");
            Date date;


            date = formatter.parse(date_);
            s_text = formatted_date.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return s_text;
    }

    /**
     * Unlike the other converters, this one returns "" rather than the input when parsing fails.
     * The output uses a 12-hour clock with an AM/PM marker.
     */
    public static String convert_to_short_form_24_datetime(String date_) {
        String s_text = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatted_date = new SimpleDateFormat(
                    "dd MMM,yyyy hh:mm aa");
            Date date;


            date = formatter.parse(date_);
            s_text = formatted_date.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return s_text;
    }

    /**
     * Null or "0000-00-00" gives an empty string. Text that is not yyyy-MM-dd is returned
     * unchanged, and valid text is reformatted to dd-MM-yyyy.
     */
    public static String convert_date_yyyy_MM_dd(String date_) {
        String s_text = "";

        if(date_==null || date_.equalsIgnoreCase("0000-00-00"))
            return s_text;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatted_date = new SimpleDateFormat("dd-MM-yyyy");
        Date date;
        try {
            date = formatter.parse(date_);
            s_text = formatted_date.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
            s_text = date_;
        }
        return s_text;
    }

    /**
     * Returns "1" when c_id appears in the row's deviation list, or in its city list when
     * deviation is empty, and returns "0" otherwise. Deviation takes precedence over city. Each
     * row overwrites the result, so the last row decides.
     */
    public  String getTourPlanForDate(String date,String c_id){

        String approve = "0";

        try {
            final String qS = "Select " + "is_approved,city,deviation From tour_plan Where visit_date=?";
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursr = db.rawQuery(qS,new String[]{String.valueOf(date)});

            if (cursr.moveToFirst()) {
                do
                {
                    String  is_approved = cursr.getString(cursr.getColumnIndex("is_approved"));
                    // "2" flags an unapproved plan. It survives only when that row has neither a
                    // deviation nor a city list, because either list resets approve to "0" or "1".
                    if (is_approved.equalsIgnoreCase("0")){
                        approve="2";

                    }
                    String city = cursr.getString(cursr.getColumnIndex("city"));
                    String deviation = cursr.getString(cursr.getColumnIndex("deviation"));
                    Log.d("cities",c_id+",city T "+ city+", deviation T "+deviation);

                    if(deviation!=null && !deviation.equalsIgnoreCase("")){

                        String ci[] = deviation.split(",");
                        if(ci.length==0){
                            Log.d("citiesbb",c_id+",,"+deviation);

                            approve="1";
                            if(!c_id.equalsIgnoreCase(deviation)){
                                approve="0";

                            }

                        }else{
                            approve="0";
                            for (int i=0;i<ci.length;i++){
                                // The match is case-insensitive and not trimmed, so "5, 6" does
                                // not match "6".
                                if (ci[i].equalsIgnoreCase(c_id)){
                                    approve="1";

                                }

                            }

                        }

                    }else if(city!=null && !city.equalsIgnoreCase("")){
                        String ci[] = city.split(",");
                        if(ci.length==0){
                            approve="1";
                            if(!c_id.equalsIgnoreCase(deviation)){
                                approve="0";

                            }
                        }else{
                            approve="0";
                            for (int i=0;i<ci.length;i++){
                                if (ci[i].equalsIgnoreCase(c_id)){
                                    approve="1";

                                }

                            }

                        }

                    }

                } while (cursr.moveToNext());
            }else
                approve = "0";
            cursr.close();
        }
        catch (Exception e) {
            e.printStackTrace();
            approve = "0";
        }
        Log.d("todayResch",""+approve);
        if (approve!=null && !approve.equalsIgnoreCase("")){

        }
        else
            approve = "0";
        return approve;
    }

    public  void insert_in_to_rechargehistory(String emp_id,String ref_id,String amount,
                                              String mobileno,String response_code,
                                              String response_status,String transaction_id,String is_updated_to_server,String date) {


        try{
            SQLiteDatabase db = getWritableDatabase();
            ContentValues cv = new ContentValues();

            cv.put("ref_id", ref_id);
            cv.put("amount", amount);
            cv.put("mobile_no", mobileno);
            cv.put("response_code", response_code);
            cv.put("response_status", response_status);
            cv.put("transaction_id", transaction_id);
            cv.put("is_updated_to_server", is_updated_to_server);
            cv.put("datecreated", date);

            // Acts as an upsert keyed on ref_id. The existing row is updated, and a new row is
            // inserted only when no row had that ref_id.
            if (db.update("recharge_history", cv, "ref_id=?", new String[]{String.valueOf(ref_id)}) == 0)
            {
                db.insert("recharge_history", null, cv);

            }

        }catch (Exception e) {}

    }
    public  long get_Recharge_done(String date) {

        long total = 0l;


        try {

            // Sums the amounts of successful recharges whose date starts with the given value
            final String qS = "Select * from recharge_history where date glob(?) and response_code=100";

            SQLiteDatabase db = getReadableDatabase();
            Cursor cursr = db.rawQuery(qS, new String[]{date + "*"});
            if (cursr.moveToFirst()) {
                do {

                    // Each amount must parse as a long. A non-numeric amount ends the sum through
                    // the catch, which returns the total reached so far.
                    total = total+Long.parseLong(cursr.getString(cursr.getColumnIndex("amount")));


                } while (cursr.moveToNext());
            }
            cursr.close();

            db.close();
        } catch (Exception e) {
        }
        return total;
    }






}
