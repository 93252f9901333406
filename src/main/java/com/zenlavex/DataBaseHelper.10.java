package com.zenlavex;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SQLite helper that also holds static UI and parsing helpers. The attendance and leave methods
 * all read or write the login_today_status table, where each row is keyed by a yyyy-MM-dd date
 * string.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Loads the image rounded, with both disk and memory caching off, so every call fetches it
     * again.
     */
    public static void setImageHeader(Activity act, ImageView im_view, String imageUrl) {

        Glide.with(act)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .transform(new RoundImageTransform())
                .into(im_view);
    }
    /**
     * Maps a file extension to a MIME type, ignoring case. An unknown extension returns "0" rather
     * than an empty string, so callers must test for "0". A null type throws.
     */
    public static String getCuztomeMIMEType(String type) {
        String cuztomMIMEType = "";
        // Verifies if it is a ODP file.
        if (type.equalsIgnoreCase("odp")) {
            cuztomMIMEType = "application/vnd.oasis.opendocument.presentation";
        }
        // Verifies if it is a Doc file.
        else if (type.equalsIgnoreCase("doc") || type.equalsIgnoreCase("docx")) {
            cuztomMIMEType = "application/msword";
        }
        // Verifies if it is a PDF file.
        else if (type.equalsIgnoreCase("pdf")) {
            cuztomMIMEType = "application/pdf";
        }
        // Verifies if it is a PPT file.
        else if (type.equalsIgnoreCase("ppt") || type.equalsIgnoreCase("pptx")) {
            cuztomMIMEType = "application/vnd.ms-powerpoint";
        }
        // Verifies if it is a XLS file.
        else if (type.equalsIgnoreCase("xls") || type.equalsIgnoreCase("xlsx")) {
            cuztomMIMEType = "application/vnd.ms-excel";
        }
        // Verifies if it is a Zip or RAR file.
        else if (type.equalsIgnoreCase("zip") || type.equalsIgnoreCase("rar")) {
            cuztomMIMEType = "application/x-wav";
        }
        // Verifies if it is a RTF file.
        else if (type.equalsIgnoreCase("rtf")) {
            cuztomMIMEType = "application/rtf";
        }
        // Verifies if it is a WAV audio file.
        else if (type.equalsIgnoreCase("wav") || type.equalsIgnoreCase("mp3")) {
            cuztomMIMEType = "audio/x-wav";
        }
        // Verifies if it is a GIF file.
        else if (type.equalsIgnoreCase("gif")) {
            cuztomMIMEType = "image/gif";
        }
        // Verifies if it is a JPG file.
        else if (type.equalsIgnoreCase("jpg") || type.equalsIgnoreCase("jpeg")
                || type.equalsIgnoreCase("png")) {
            cuztomMIMEType = "image/jpeg";
        }
        // Verifies if it is a TXT file.
        else if (type.equalsIgnoreCase("txt")) {
            cuztomMIMEType = "text/plain";
        }
        // Verifies if it is a Video file.
        else if (type.equalsIgnoreCase("3gp") || type.equalsIgnoreCase("mpg")
                || type.equalsIgnoreCase("mpeg") || type.equalsIgnoreCase("mpe")
                || type.equalsIgnoreCase("mp4") || type.equalsIgnoreCase("avi")) {
            cuztomMIMEType = "video/*";
        } else {
            // Sentinel for an unknown extension.
            cuztomMIMEType = "0";
        }

        return cuztomMIMEType;
    }

    /**
     * Writes the name and the current date and time into the toolbar. The date is formatted as
     * yyyy-MM-dd before conversion, and the time uses the 24-hour form HH:mm. The toolbar must
     * contain views with the ids name and datetime.
     */
    public static void setDateNameToToolbar(Toolbar toolbar, String name) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat stf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        String currentDate = sdf.format(new Date());
        String timeOfDay = stf.format(new Date());


        TextView username = (TextView) toolbar.findViewById(R.id.name);
        TextView date = (TextView) toolbar.findViewById(R.id.datetime);

        username.setText(name);
        date.setText(convert_date_short_form(currentDate) + " " + timeOfDay);


    }

    /**
     * Returns a comma-joined list of days in one half of the month that still need attention.
     * Period 2 covers day 16 to the last day; any other period covers days 1 to 15. A day is
     * listed when it has no qualifying login_today_status row and is not in paid_excluded. It must
     * also have no claim reason submitted and not fall on a week-off day. The order of the result
     * follows a HashSet, so it is not sorted.
     */
    public StringBuilder getMonthString(Activity act,int period,int year,int month, String paid_excluded,String week_off) throws  ParseException  {

        StringBuilder StringOfMon = new StringBuilder();
        List<String> max_day = new ArrayList<>();
        List<String> fromthis_table = new ArrayList<>();

        String month_str="";
        // Zero-pads the month so the strings match the stored yyyy-MM-dd form: month 3 becomes
        // "03".
        if(month <10){
            month_str="0"+month;
        }else{
            month_str=""+month;
        }
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, so month 3 is passed as 2.
        cal.set(year, month-1, 1);

        int maxDay=0;
        int loopStart=0;
        if(period==2){
            maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            loopStart=16;
        }else {
            maxDay=15;
            loopStart=1;
        }

        for (int i = loopStart; i <= maxDay; i++) {
           if(i < 10){
              max_day.add(year+"-"+month_str+"-"+"0"+i);
          }else{
              max_day.add(year+"-"+month_str+"-"+i);
          }
        }

        Log.d("maxdays",max_day.toString());
        Log.d("StringOfMontdd",StringOfMon.toString());


        String q = "Select date,location_type,leave_status  from login_today_status";


        String datetimewhere="";
        // A period other than 1 or 2 adds no date filter and reads every row, while the day list
        // still covers days 1 to 15.
        if(period==1){
            // The glob keeps rows from this year and month, and the string comparison splits the
            // halves at day 15. This works only because dates are zero-padded, so text order
            // equals date order.
            datetimewhere = " WHERE date glob('"+year+"-"+month_str+"*') AND date <=('"+year+"-"+month_str+"-15')";
        }else if(period==2){
            datetimewhere = " WHERE date glob('"+year+"-"+month_str+"*') AND date >('"+year+"-"+month_str+"-15') ";
        }
        // Stays null when there are no exclusions, so rawQuery gets no bind arguments to match the
        // clause.
        String[] excludedArgs = null;
        if (paid_excluded!=null && paid_excluded.length()>0) {
            excludedArgs = splitInList(paid_excluded);
            datetimewhere +=" AND date not IN("+inPlaceholders(excludedArgs.length)+")";
        }
        q += datetimewhere + " Order by date desc";
        Log.d("loginQuery",q);
        Cursor todayDateCur = this.getReadableDatabase().rawQuery(q, excludedArgs);
        if (todayDateCur.moveToFirst()) {

            do {
                boolean picking_allowed = false;
                String loc_type = todayDateCur.getString(todayDateCur.getColumnIndex("location_type"));
                String leave_status = todayDateCur.getString(todayDateCur.getColumnIndex("leave_status"));

                if(leave_status==null){
                    leave_status = "0";
                }
                // Rows of location type HO, OS or ES count as done only when a closed visit exists
                // for that date, unless leave is Pending or Approved. Every other row counts as
                // done.
                if(loc_type!=null && (loc_type.equalsIgnoreCase("HO") || loc_type.equalsIgnoreCase("OS") || loc_type.equalsIgnoreCase("ES")) && !leave_status.equalsIgnoreCase("Pending") && !leave_status.equalsIgnoreCase("Approved")){

                    int ccountNew = com.utils.Utils.getCloseVisitCountForDate(act, todayDateCur.getString(todayDateCur
                            .getColumnIndex("date")));
                    Log.d("loginQuerydate",q);
                    if(ccountNew > 0){
                        picking_allowed=true;
                    }
                }else{
                    picking_allowed=true;
                }
                if(picking_allowed){
                    fromthis_table.add(todayDateCur.getString(todayDateCur
                            .getColumnIndex("date")));
                }

            } while (todayDateCur
                    .moveToNext());
        }
        todayDateCur.close();
        Log.d("fromTable",fromthis_table.toString());
        // Excluded days are added exactly as given, without the trimming or quote stripping used
        // for the query. They only remove days written in plain yyyy-MM-dd form.
        if (paid_excluded!=null && paid_excluded.length()>0) {
            String[] exluded  = paid_excluded.split(",");
            if(exluded!=null){
                for(int d=0;d < exluded.length;d++){
                    fromthis_table.add(exluded[d]);
                }
            }
        }

        // Set difference: calendar days minus the days found or excluded.
        Set<String> set1 = new HashSet<String>(max_day);
        Set<String> set2 = new HashSet<String>(fromthis_table);
        set1.removeAll(set2);
        for (String values : set1) {
            System.out.println(values);
            Calendar c = Calendar.getInstance();
            // Rebuilds the date from its parts to get the weekday. The month is shifted back to
            // the zero-based form.
            c.set(Integer.parseInt(values.split("-")[0]), Integer.parseInt(values.split("-")[1])-1, Integer.parseInt(values.split("-")[2]));
            Log.d("checkDate",c.get(Calendar.DAY_OF_WEEK)+" "+values.split("-")[0]+"-"+values.split("-")[1]+"-"+values.split("-")[2]);
            boolean submitted = check_if_claims_reason_submitted(values);
            if(!submitted && !com.utils.Utils.isWeekOff(c.get(Calendar.DAY_OF_WEEK), week_off)){
                if(StringOfMon.length() > 0){
                    StringOfMon.append(",");
                }
                StringOfMon.append(values);
            }
        }
        Log.d("StringOfMont",set1.size()+",,"+StringOfMon.toString());
        return StringOfMon;
    }

    /**
     * True when the second comma-separated field of the lookup result is "1". A result with fewer
     * than two fields throws.
     */
    public boolean check_if_claims_reason_submitted(String this_date){

        String []result;
        result=is_claim_unlock_reason_submitted_and_unlocked(this_date).split(",");
        if(result[1].equalsIgnoreCase("1") && result[1].equalsIgnoreCase("1")){
            return true;}else{
            return false;}
    }

    /**
     * Stores leave records from a server JSON reply into login_today_status. "Approved" becomes
     * is_approved "1", while Pending, Rejected and Cancelled become "0". Any other status is
     * stored as is, and leave_status always keeps the raw text. The first item that fails makes
     * the method return false and skips the rest; items already written stay.
     */
    public static boolean insertAttInToLeave(String json,SQLiteDatabase db) {
        try {
            Log.d("InsertLeave","InserLeave "+json);
            JSONObject objContact = new JSONObject(json);
            if (objContact.getString("numResults").length() > 0) {
                JSONArray itemJsonArray = objContact.getJSONArray("results");
                for (int i = 0; i < itemJsonArray.length(); i++) {
                    try {
                        JSONObject itemInfo = itemJsonArray.getJSONObject(i);
                        String leave_type = itemInfo.getString("leave_type");
                        String from_date = itemInfo.getString("from_date");
                        String to_date = itemInfo.getString("to_date");
                        String leave_reason = itemInfo.getString("leave_reason");
                        String id_from_server = itemInfo.getString("id");
                        String is_denied = itemInfo.getString("is_denied");
                        String entitlement_id = itemInfo.getString("ent_id");
                        String ent_type = itemInfo.getString("title");
                        String half = itemInfo.getString("half");
                        String status = itemInfo.getString("status");
                        boolean approved = status.equalsIgnoreCase("Approved");


                        if (approved) {
                            status = "1";
                        } else {
                            if (status.equalsIgnoreCase("Pending") || status.equalsIgnoreCase("Rejected") || status.equalsIgnoreCase("Cancelled")) {
                                status = "0";
                            }

                        }
                        if (leave_type.equalsIgnoreCase("FULLDAY") || leave_type.equalsIgnoreCase("HALFDAY")) {


                            ContentValues todLoginValues = new ContentValues();

                            todLoginValues.put("date", from_date);

                            todLoginValues.put("TimeStamp", from_date + " " + "12:00:00");

                            todLoginValues.put("reason", leave_reason);
                            todLoginValues.put("is_approved", status);

                            if (leave_type.equalsIgnoreCase("FULLDAY")) {
                                todLoginValues.put("status_login", "FDL");
                            }
                            if (leave_type.equalsIgnoreCase("HALFDAY")) {
                                todLoginValues.put("status_login", "HDL");
                            }
                            todLoginValues.put("is_denied", is_denied);

                            todLoginValues.put("from_date", from_date);
                            todLoginValues.put("to_date", to_date);

                            todLoginValues.put("is_start_working", "0");


                            todLoginValues.put("id_from_server", id_from_server);
                            todLoginValues.put("is_login", "1");
                            todLoginValues.put("leave_status", itemInfo.getString("status"));
                            todLoginValues.put("entitlement_id", entitlement_id);
                            todLoginValues.put("entitlement", ent_type);
                            if (half != null && !half.equalsIgnoreCase("")) {
                                todLoginValues.put("leave_half", half);
                            }
                            // A single-day leave replaces a row with the same server id or the
                            // same date. An insert happens only when nothing matched.
                            int updateid = db.update("login_today_status",
                                    todLoginValues, "id_from_server=? or date =?",
                                    new String[]{id_from_server, from_date});

                            if (updateid == 0) {
                                db.insert("login_today_status", null, todLoginValues);
                            }

                        } else if (leave_type.equalsIgnoreCase("MULTIPLE")) {


                            String dateStart = from_date;
                            String dateStop = to_date;
                            String insertDate = "";

                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

                            Date d1 = null;
                            Date d2 = null;

                            d1 = format.parse(dateStart);
                            d2 = format.parse(dateStop);

                            long difference = d2.getTime() - d1.getTime();
                            // Whole days between the two dates by integer division. For example,
                            // from the 1st to the 3rd gives 2, so the loop writes 3 rows.
                            long daysBetween = (difference / (1000 * 60 * 60 * 24));
                            int dateCount = (int)daysBetween;

                            Log.d("diff", "," + daysBetween);

                            ContentValues todayLoginValues = null;
                            Date date = format.parse(dateStart);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            // one row per day from from_date to to_date
                            for (int dats = 0; dats <= dateCount; dats++) {

                                todayLoginValues = new ContentValues();
                                todayLoginValues.clear();
                                if (dats == 0) {
                                    todayLoginValues.put("date", from_date);
                                    todayLoginValues
                                            .put("TimeStamp", from_date
                                                    + " " + "12:00:00");

                                } else {
                                    todayLoginValues.put("date", insertDate);
                                    todayLoginValues
                                            .put("TimeStamp", insertDate
                                                    + " " + "12:00:00");
                                }

                                todayLoginValues.put("reason", leave_reason);
                                todayLoginValues.put("is_approved", status);

                                todayLoginValues.put("status_login", "MDL");

                                todayLoginValues.put("from_date", from_date);
                                todayLoginValues.put("to_date", to_date);
                                todayLoginValues.put("is_start_working", "0");

                                todayLoginValues.put("id_from_server", id_from_server);
                                todayLoginValues.put("is_denied", is_denied);
                                todayLoginValues.put("entitlement_id", entitlement_id);
                                todayLoginValues.put("entitlement", ent_type);
                                todayLoginValues.put("is_login", "1");

                                todayLoginValues.put("leave_status", itemInfo.getString("status"));

                                long temp = 0;
                                if (dats == 0) {
                                    // Multi-day rows are matched by date only, so they overwrite
                                    // whatever row already exists for that day.
                                    temp = db.update("login_today_status", todayLoginValues,
                                            "date =?", new String[]{from_date});
                                } else {
                                    temp = db.update("login_today_status", todayLoginValues,
                                            "date =?", new String[]{insertDate});
                                }
                                if (temp == 0) {
                                    db.insert("login_today_status", null,
                                            todayLoginValues);
                                }
                                calendar.add(Calendar.DAY_OF_YEAR, 1);
                                insertDate = format.format(calendar.getTime());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;


    }

    /**
     * Stores attendance records from a server JSON reply. Rows are upserted by the TimeStamp value
     * date + " 12:00:00". Any exception returns false, and records written before it remain.
     */
    static boolean insertLeavesInToLoginTodayStatus(String attjson,SQLiteDatabase db){
        try {

            Log.d("Att", "Att " + attjson);
            JSONObject objContact = new JSONObject(attjson);

            if (objContact.getString("numResults").length() > 0) {
                JSONArray itemJsonArray = objContact.getJSONArray("results");

                for (int i = 0; i < itemJsonArray.length(); i++) {
                    JSONObject objects = itemJsonArray.getJSONObject(i);
                    ContentValues loginValues_in = new ContentValues();


                    loginValues_in.put("location",
                            objects.getString("location"));
                    loginValues_in.put("location_type",
                            objects.getString("location_type"));
                    loginValues_in.put("isNightstay",
                            objects.getString("is_nightstay"));

                    loginValues_in.put("status_login",
                            objects.getString("status"));

                    // A record is skipped only when its status is empty and it is also a public
                    // holiday.
                    if(!(objects.getString("status")==null || objects.getString("status").equalsIgnoreCase("")) || !objects.getString("is_public_holiday").equalsIgnoreCase("1")){
                        loginValues_in.put("is_login","1");
                        loginValues_in.put("is_start_working","1");


                        loginValues_in.put("TimeStampdoitnow",
                                objects.getString("start_working"));

                        // The server's zero end time is stored in the local "00-00-00 00:00:00"
                        // form.
                        if (objects.getString("end_working")
                                .equalsIgnoreCase("0000-00-00 00:00:00")) {
                            loginValues_in.put("stopworkingtime","00-00-00 00:00:00");
                        } else {
                            loginValues_in.put("stopworkingtime",
                                    objects.getString("end_working"));
                        }

                        loginValues_in.put("TimeStamp",
                                objects.getString("date") + " 12:00:00");

                        loginValues_in.put("date",
                                objects.getString("date"));

                        loginValues_in.put("TimeStampStartWorking",
                                objects.getString("start_working"));


                        // Only status "P" marks the day as started working.
                        if (objects.getString("status").equalsIgnoreCase("P")) {
                            loginValues_in.put("is_started_working", "1");
                        } else {
                            loginValues_in.put("is_started_working", "0");
                        }
                        int id = db
                                .update("login_today_status", loginValues_in,
                                        "TimeStamp=?",
                                        new String[]{objects.getString("date") + " 12:00:00"});

                        final ContentValues addTodayValues = new ContentValues();

                        if (id == 0) {

                            long work_id_count = db
                                    .insert("login_today_status", null,
                                            loginValues_in);

                            addTodayValues.put("Work_id",
                                    work_id_count);
                        }
                    }

                }//Att ends
            }

        }catch(Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Returns the distinct, non-empty city names for the given zones, sorted by city. zone_name is
     * upper-cased in SQL and compared with the arguments as given, so only upper-case arguments
     * can match. Errors are logged and whatever was collected is returned. The database is closed
     * afterwards.
     */
    public ArrayList<String> getCityFromZoneTable(String zone_id_comma_separated) {
        ArrayList<String> products = new ArrayList<>();
        try{
            String[] zoneArgs = splitInList(zone_id_comma_separated);
            String selectQuery = "SELECT * From city where upper(zone_name) in(" + inPlaceholders(zoneArgs.length) + ") ORDER BY city asc";
            Log.d("zone_id_comma_separated",selectQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = db.rawQuery(selectQuery, zoneArgs);

            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {
                    // Skips duplicates, null and empty names.
                    if (!products.contains(c.getString(c.getColumnIndex("city"))) && c.getString(c.getColumnIndex("city")) != null&&!c.getString(c.getColumnIndex("city")).equals("")) {
                        products.add(c.getString(c.getColumnIndex("city")));
                    }
                } while (c.moveToNext());
            }
            c.close();
            db.close();

        }catch(Exception e){
            e.printStackTrace();
        }

        return products;
    }

    /**
     * Labels such as "March-Y" for each month from the start month up to, but not including, the
     * current month. an_month is zero-based. Only the day is set to 1; the time of day stays at
     * now, so the loop ends in the current month. A start date in the future gives an empty list.
     */
    public static ArrayList<String> getDataForDropDown(int an_year, int an_month){
        String[] Months = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        ArrayList<String> dateArray = new ArrayList<>();
        Calendar start = Calendar.getInstance();
        start.set(an_year,an_month,1);
        Calendar end = Calendar.getInstance();
        int current_month = end.get(Calendar.MONTH);
        int current_year = end.get(Calendar.YEAR);
        Log.d("month_index",""+current_month);
        // every month from the start up to, but not including, the current one
        while(start.before(end))
        {
            int y = start.get(Calendar.YEAR);
            int m = start.get(Calendar.MONTH);

            // Keeps the current month out of the list.
            if(current_year!=y || current_month!=m){
                dateArray.add(Months[m]+"-"+y);
            }
            start.add(Calendar.MONTH,1);

        }

        Log.d("dateArray_print",dateArray.toString());
        return dateArray;
    }

    void updateTourForDate(String tourDate,String workType, Activity act){

    }

    /**
     * Splits a comma-separated list into bind arguments. A blank string gives an empty array. Each
     * part is trimmed, and a part wrapped in single quotes is unwrapped, with doubled quotes
     * turned back into one: 'O''Neil' becomes O'Neil. A null argument throws.
     */
    private static String[] splitInList(String commaSeparated) {
        if (commaSeparated.trim().length() == 0) {
            return new String[0];
        }
        String[] parts = commaSeparated.split(",");
        for (int i = 0; i < parts.length; i++) {
            String p = parts[i].trim();
            if (p.length() >= 2 && p.startsWith("'") && p.endsWith("'")) {
                p = p.substring(1, p.length() - 1).replace("''", "'");
            }
            parts[i] = p;
        }
        return parts;
    }

    /**
     * Builds the placeholder list for an SQL IN clause, one "?" per argument. For example, a count
     * of 3 gives "?,?,?". The count must equal the length of the argument array passed to
     * rawQuery.
     */
    private static String inPlaceholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("?");
        }
        return sb.toString();
    }

}
