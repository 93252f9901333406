package com.zenlavex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataBaseHelper extends SQLiteOpenHelper {



    /**
     * Returns the comma-joined union of deviated and planned client ids for the date, deviated
     * ones first, with duplicates and blanks dropped; returns "0" when there are none. If several
     * rows match the date, only the last row read is used.
     */
    public String getTourForTheDate_cdevi(String visitDate){
        List<String> deviatedList = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM tour_plan WHERE visit_date=?", new String[]{String.valueOf(visitDate)});

        String deviatedString="0",clientID="0";
        String[] deviatedArray;
        if (cursor.moveToFirst()) {
            do {
                deviatedString=cursor.getString(cursor.getColumnIndex("client_ids_deviated"));
                clientID=cursor.getString(cursor.getColumnIndex("client_ids"));

            } while (cursor.moveToNext());

        }

        // The "0" sentinel is used for null or empty, so the split below is skipped for an empty
        // value.
        if(deviatedString==null || deviatedString.equalsIgnoreCase(""))
            deviatedString="0";



        if(clientID==null||clientID.equalsIgnoreCase("")){
            clientID="0";
        }

        if(!deviatedString.equalsIgnoreCase("0")) {
            deviatedArray = deviatedString.split(",");
            for (String city : deviatedArray
            ) {
                // contains() on the list makes this quadratic in the id count; it keeps first-seen
                // order. The ids are compared as plain strings, so " 5" and "5" count as different
                // ids.
                if (city != null && !deviatedList.contains(city) && !city.isEmpty() && !city.equalsIgnoreCase("")) {
                    deviatedList.add(city);
                }
            }
        }

        if(!clientID.equalsIgnoreCase("0")){
            deviatedArray = clientID.split(",");
            for (String city : deviatedArray
            ) {
                if (city != null && !deviatedList.contains(city) && !city.isEmpty() && !city.equalsIgnoreCase("")) {
                    deviatedList.add(city);
                }
            }

        }

        cursor.close();
        db.close();
        if (deviatedList.size()>0) {

            Log.d("tourCityDevi",TextUtils.join(",", deviatedList));
            return TextUtils.join(",", deviatedList);

        } else {
            return "0";
        }
    }

    /**
     * Same as the deviated variant but only reads skipped_ids. Returns "0" when nothing was
     * skipped or no row exists for the date.
     */
    public String getTourForTheDate_skipped(String visitDate){
        List<String> deviatedList = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM tour_plan WHERE visit_date=?", new String[]{String.valueOf(visitDate)});

        String deviatedString="0";
        String[] deviatedArray;
        if (cursor.moveToFirst()) {
            do {
                deviatedString=cursor.getString(cursor.getColumnIndex("skipped_ids"));


            } while (cursor.moveToNext());

        }

        if(deviatedString==null || deviatedString.equalsIgnoreCase(""))
            deviatedString="0";




        if(!deviatedString.equalsIgnoreCase("0")) {
            deviatedArray = deviatedString.split(",");
            for (String city : deviatedArray
            ) {
                if (city != null && !deviatedList.contains(city) && !city.isEmpty() && !city.equalsIgnoreCase("")) {
                    deviatedList.add(city);
                }
            }
        }

        cursor.close();
        db.close();
        if (deviatedList.size()>0) {

            Log.d("tourCityDevi","Skipped "+TextUtils.join(",", deviatedList));
            return TextUtils.join(",", deviatedList);

        } else {
            return "0";
        }
    }

    /**
     * Reads the approval flag for the current month, formatted as yyyy-MM in English, for example
     * "2024-03". It returns "0" when there is no row, or the last row's value when several match.
     * The database is not closed here.
     */
    public String getTourStatus(){
        String isApproved = "0";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * from tour_status where tour_month ='"+new SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(new Date())+"'", null);
        if (cursor.moveToFirst()) {
            do {
                isApproved = cursor.getString(cursor.getColumnIndex("is_approved"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return isApproved;

    }


    /**
     * Builds one SyncEmployee for each Workoder_today row with the work id, filling in defaults so
     * that later JSON fields are never null for the columns normalised below. It returns an empty
     * list when no row matches.
     */
    public  ArrayList<SyncEmployee> getVisitDataByWorkId(String workId,String empid) {
        SyncEmployee MRname = null;
        ArrayList<SyncEmployee> MRlist = new ArrayList<SyncEmployee>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM Workoder_today where work_id=?", new String[]{String.valueOf(workId)});
        if (cursor.moveToFirst()) {
            MRlist.clear();
            do {
                String currentworkid = workId;
                String currentOrderNo = cursor.getString(cursor.getColumnIndex("order_no"));
                String currentclientId = cursor.getString(cursor.getColumnIndex("client_id"));
                String currentExtrainfo = cursor.getString(cursor.getColumnIndex("extra_info"));
                String currentFeedback = cursor.getString(cursor.getColumnIndex("feddback_json"));
                String currentskipReason = cursor.getString(cursor.getColumnIndex("skip_reason"));
                String currentreschreason = cursor.getString(cursor.getColumnIndex("reschedule_reason"));
                String currentstartdate = cursor.getString(cursor.getColumnIndex("start_date"));
                String checkinTime = cursor.getString(cursor.getColumnIndex("checkin_time"));
                String checkoutTime = cursor.getString(cursor.getColumnIndex("checkout_time"));
                String currentSkipReschTime = cursor.getString(cursor.getColumnIndex("skip_resch_time"));
                String currentaccompaniedby = cursor.getString(cursor.getColumnIndex("accompaniedby"));
                String currentLocation =cursor.getString(cursor.getColumnIndex("clinic_address"));
                String currentmnc = cursor.getString(cursor.getColumnIndex("mnc"));
                String currentmcc = cursor.getString(cursor.getColumnIndex("mcc"));
                String currentlac = cursor.getString(cursor.getColumnIndex("lac"));
                String currentcellid = cursor.getString(cursor.getColumnIndex("cell_id"));
                String currentDoctorLatitude = cursor.getString(cursor.getColumnIndex("latitude"));
                String currentDoctorLongitude = cursor.getString(cursor.getColumnIndex("longitude"));
                String currentstatus = cursor.getString(cursor.getColumnIndex("status"));
                // Joins the two times as "in,out"; a null on either side becomes the text "null".
                String currentcheckInOut = checkinTime + ","+checkoutTime;
                String currentcheckinlattlong = cursor.getString(cursor.getColumnIndex("checkin_latitude_longitude"));
                String currentcheckoutlattlong = cursor.getString(cursor.getColumnIndex("checkout_latitude_longitude"));
                String currentIsLocationService = cursor.getString(cursor.getColumnIndex("location_sharing"));
                String currentIsImageAttached = cursor.getString(cursor.getColumnIndex("is_image_attached"));
                String currentIsPath = cursor.getString(cursor.getColumnIndex("path"));
                String currentcheckoutByForced = cursor.getString(cursor.getColumnIndex("is_checkin_anyways"));
                String currentlastLocationTime = cursor.getString(cursor.getColumnIndex("last_location_time"));
                String currentsource = cursor.getString(cursor.getColumnIndex("source"));
                String currentaccuracy = cursor.getString(cursor.getColumnIndex("accuracy"));
                String currentisLatLongNetwork = cursor.getString(cursor.getColumnIndex("lat_long_network"));
                String currentisLatLongGps = cursor.getString(cursor.getColumnIndex("lat_long_gps"));
                String currentTimeOfLocationGps = cursor.getString(cursor.getColumnIndex("time_of_location_gps"));
                String currentTimeOfLocationNetwork = cursor.getString(cursor.getColumnIndex("time_of_location_network"));
                String currentAccuracyNetwork = cursor.getString(cursor.getColumnIndex("accuracy_network"));
                String currentAccuracyGps = cursor.getString(cursor.getColumnIndex("accuracy_gps"));
                String currentDateCreatedApp = cursor.getString(cursor.getColumnIndex("date_created"));
                String currentisClosedSource = cursor.getString(cursor.getColumnIndex("closed_source"));
                String currentisClosedNetwork = cursor.getString(cursor.getColumnIndex("closed_network"));
                String currentisClosedGps = cursor.getString(cursor.getColumnIndex("closed_gps"));
                String currentclosedSourcetime = cursor.getString(cursor.getColumnIndex("closed_source_time"));
                String currentClosedGpstime = cursor.getString(cursor.getColumnIndex("closed_gps_time"));
                String currentClosedNetworktime = cursor.getString(cursor.getColumnIndex("closed_network_time"));
                String currentClosedMnc = cursor.getString(cursor.getColumnIndex("closed_mnc"));
                String currentClosedMcc = cursor.getString(cursor.getColumnIndex("closed_mcc"));
                String currentClosedLac = cursor.getString(cursor.getColumnIndex("closed_lac"));
                String currentClosedCellid = cursor.getString(cursor.getColumnIndex("closed_cellid"));
                String currentIsLessSkipped = cursor.getString(cursor.getColumnIndex("is_lessreason_skipped"));
                String currentLessskipped = cursor.getString(cursor.getColumnIndex("less_reason"));
                String currentIsAirplanemode = cursor.getString(cursor.getColumnIndex("is_airplane_mode"));
                String currentBatteryStatus = cursor.getString(cursor.getColumnIndex("battery_status"));
                String currentCallObjective = cursor.getString(cursor.getColumnIndex("call_objective"));
                String currentCallObjectiveRemark = cursor.getString(cursor.getColumnIndex("call_objective_remark"));
                String currentCallObjectiveId = cursor.getString(cursor.getColumnIndex("call_objective_id"));
                String currentZoneIds = cursor.getString(cursor.getColumnIndex("zone_ids"));
                String currentVisitDeviationReason = cursor.getString(cursor.getColumnIndex("visit_deviation_reason"));
                int currentIsVisitDeviated = cursor.getInt(cursor.getColumnIndex("is_visit_deviated"));
                int currentIsSkippedToAnotherDate = cursor.getInt(cursor.getColumnIndex("is_skipped_to_another_date"));
                String currentCloseVisitData = cursor.getString(cursor.getColumnIndex("close_visit_data"));
                // Null, empty and "0" all collapse to "0", so consumers only need to test for "0".
                if(currentCloseVisitData==null||currentCloseVisitData.equalsIgnoreCase("0")||currentCloseVisitData.equalsIgnoreCase(""))
                    currentCloseVisitData="0";
                String currentclientConvData = cursor.getString(cursor.getColumnIndex("client_conversion_data"));
                if(currentclientConvData==null||currentclientConvData.equalsIgnoreCase("0")||currentclientConvData.equalsIgnoreCase(""))
                    currentclientConvData="0";

                if(currentZoneIds==null||currentZoneIds.equalsIgnoreCase(""))
                    currentZoneIds="0";

                if(currentCallObjective==null)
                    currentCallObjective="";

                if(currentCallObjectiveRemark==null)
                    currentCallObjectiveRemark="0";
                if(currentCallObjectiveId==null)
                    currentCallObjectiveId="0";

                if(currentVisitDeviationReason==null||currentVisitDeviationReason.equalsIgnoreCase("0")||currentVisitDeviationReason.equalsIgnoreCase(""))
                    currentVisitDeviationReason="0";

                // A non-empty value is read again from the same column, which gives the same
                // string.
                if(currentIsLessSkipped==null||currentIsLessSkipped.equalsIgnoreCase("")) {
                    currentIsLessSkipped = "0";
                }else
                    currentIsLessSkipped=cursor.getString(cursor.getColumnIndex("is_lessreason_skipped"));


                // When less_reason is empty, this clears the flag read above, not less_reason, so
                // a null less_reason is passed on as null.
                if(currentLessskipped==null||currentLessskipped.equalsIgnoreCase("")) {
                    currentIsLessSkipped = "";
                }else
                    currentLessskipped=cursor.getString(cursor.getColumnIndex("less_reason"));



                // Missing closing location data is sent as "NA" for the source and "0.0,0.0" for
                // the coordinates.
                if(currentisClosedSource==null||currentisClosedSource.equalsIgnoreCase(""))
                    currentisClosedSource="NA";
                else
                    currentisClosedSource=cursor.getString(cursor.getColumnIndex("closed_source"));

                if(currentisClosedNetwork==null||currentisClosedNetwork.equalsIgnoreCase(""))
                    currentisClosedNetwork="0.0,0.0";
                else
                    currentisClosedNetwork=cursor.getString(cursor.getColumnIndex("closed_network"));

                if(currentisClosedGps==null||currentisClosedGps.equalsIgnoreCase(""))
                    currentisClosedGps="0.0,0.0";
                else
                    currentisClosedGps=cursor.getString(cursor.getColumnIndex("closed_gps"));

                // This repeats the three normalisations above; after the first pass the values are
                // already non-empty, so this pass changes nothing.
                if(currentisClosedSource==null||currentisClosedSource.equalsIgnoreCase(""))
                    currentisClosedSource="NA";
                else
                    currentisClosedSource=cursor.getString(cursor.getColumnIndex("closed_source"));

                if(currentisClosedNetwork==null||currentisClosedNetwork.equalsIgnoreCase(""))
                    currentisClosedNetwork="0.0,0.0";
                else
                    currentisClosedNetwork=cursor.getString(cursor.getColumnIndex("closed_network"));

                if(currentisClosedGps==null||currentisClosedGps.equalsIgnoreCase(""))
                    currentisClosedGps="0.0,0.0";
                else
                    currentisClosedGps=cursor.getString(cursor.getColumnIndex("closed_gps"));

                // Only null or "0" is replaced; an empty string passes through unchanged.
                if(currentTimeOfLocationGps==null||currentTimeOfLocationGps.equalsIgnoreCase("0"))
                    currentTimeOfLocationGps="0000-00-00 00:00:000";
                if(currentTimeOfLocationNetwork==null||currentTimeOfLocationNetwork.equalsIgnoreCase("0"))
                    currentTimeOfLocationNetwork="0000-00-00 00:00:000";
                int inputId = cursor.getInt(cursor.getColumnIndex("input_id"));
                MRname = new SyncEmployee(currentworkid, currentOrderNo, currentclientId, currentExtrainfo, currentstatus,
                        currentFeedback, currentcheckInOut, currentcheckinlattlong, currentcheckoutlattlong,
                        empid, currentskipReason, currentreschreason, currentstartdate, currentSkipReschTime,
                        currentaccompaniedby, currentIsLocationService, currentLocation, currentmnc, currentmcc,
                        currentlac, currentcellid, currentDoctorLatitude, currentDoctorLongitude, currentIsImageAttached,
                        currentIsPath, currentcheckoutByForced, currentlastLocationTime, currentsource, currentaccuracy,
                        currentisLatLongNetwork, currentisLatLongGps, currentTimeOfLocationGps, currentTimeOfLocationNetwork,
                        currentAccuracyNetwork, currentAccuracyGps, currentDateCreatedApp,  currentisClosedGps, currentisClosedNetwork,currentisClosedSource,
                        currentclosedSourcetime, currentClosedGpstime, currentClosedNetworktime, currentClosedMnc, currentClosedMcc,
                        currentClosedLac, currentClosedCellid, currentLessskipped, currentIsLessSkipped, currentIsAirplanemode,
                        currentBatteryStatus,"",currentCallObjective,currentCallObjectiveRemark,currentCallObjectiveId,currentZoneIds,
                        currentCloseVisitData,currentclientConvData,currentIsVisitDeviated,currentVisitDeviationReason,currentIsSkippedToAnotherDate);
                // input_id is not among the constructor arguments, so it has to be set after
                // construction.
                MRname.setInput_id(inputId);
                MRlist.add(MRname);
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close();
        return MRlist;
    }

    /**
     * Serialises only the first visit in the list into a one-element JSONArray for syncing. It
     * reads customer, employee and user name from the "MyPrefs" preferences.
     */
    public JSONArray getVisitSyncData(ArrayList<SyncEmployee> visitSyncData, Activity activity) {
        JSONArray JArray = new JSONArray();
        SharedPreferences sharedPreferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String customer_id = sharedPreferences.getString("customerId", "");
        String zoneID = null;
        String emp_id = sharedPreferences.getString("empID", null);
        String user_name = sharedPreferences.getString("username", null);
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            String query1 = "SELECT Zone_id"
                    + " FROM Client"
                    + " WHERE client_id"
                    + " =?";
            // Only the first element of the list is ever read; the zone comes from the Client
            // table, and if several rows match, the last one read wins. If none match, zoneId
            // stays null and JSONObject.put with null removes the key.
            Cursor cursor11 = db.rawQuery(query1, new String[]{String.valueOf(visitSyncData.get(0).getClient_id())});
            if (cursor11.moveToFirst()) {
                do {
                    zoneID = cursor11.getString(cursor11.getColumnIndex("Zone_id"));
                } while (cursor11.moveToNext());
            }
            db.close();
            cursor11.close();


            JSONObject object = new JSONObject();
            // Status "50" alone adds the closing-location, objective and input fields. Any other
            // status sends only the common fields below.
            if(visitSyncData.get(0).getStatus().equals("50")) {

                object.put("lat_long_network", visitSyncData.get(0).getLat_long_network());
                object.put("lat_long_gps", visitSyncData.get(0).getLat_long_gps());
                object.put("time_of_location_network", visitSyncData.get(0).getTime_of_location_network());
                object.put("time_of_location_gps", visitSyncData.get(0).getTime_of_location_gps());
                object.put("accuracy_network", visitSyncData.get(0).getAccuracy_network());
                object.put("accuracy_gps", visitSyncData.get(0).getAccuracy_gps());
                // If any of these three puts fails, the later ones in the block are skipped and
                // the rest of the object is still built.
                try {
                    object.put("closed_source", visitSyncData.get(0).getClosed_source());
                    object.put("closed_gps", visitSyncData.get(0).getClosed_gps());
                    object.put("closed_network", visitSyncData.get(0).getClosed_network());
                }catch (Exception e){
                }
                object.put("closed_source_time", visitSyncData.get(0).getClosed_source_time());
                object.put("closed_gps_time", visitSyncData.get(0).getClosed_gps_time());
                object.put("closed_network_time", visitSyncData.get(0).getClosed_network_time());
                object.put("closed_mnc", visitSyncData.get(0).getClosed_mnc());
                object.put("closed_mcc", visitSyncData.get(0).getClosed_mcc());
                object.put("closed_lac", visitSyncData.get(0).getClosed_lac());
                object.put("closed_cellid", visitSyncData.get(0).getClosed_cellid());
                // Takes "Other Notes" from the first feedback entry as both reasons. The
                // skipreason and reschreason puts further down always overwrite these keys, so
                // these values never survive to the output.
                try{
                    String feedBackData = visitSyncData.get(0).getFeedback();
                    JSONArray jsonArray = new JSONArray(feedBackData);
                    JSONObject feedbackObject = jsonArray.getJSONObject(0);
                    String otherNotes = feedbackObject.getString("Other Notes");
                    object.put("reschreason",  otherNotes);
                    object.put("skipreason",  otherNotes);

                }catch (Exception ex){
                }
                object.put("objective_id", visitSyncData.get(0).getCall_objective_id());
                object.put("objective_name", visitSyncData.get(0).getCall_objective());
                object.put("objective_remark", visitSyncData.get(0).getCall_objective_remark());
                object.put("post_call_analysis", visitSyncData.get(0).getClose_visit_data());
                Log.d("ObjectiveDataClose",visitSyncData.get(0).getCall_objective()+"\n"+visitSyncData.get(0).getCall_objective_id()+"\n"+visitSyncData.get(0).getCall_objective_remark()+"\n"+visitSyncData.get(0).getClose_visit_data());
                Log.d("ObjectiveDataClose",visitSyncData.get(0).getCall_objective()+"\n"+visitSyncData.get(0).getCall_objective_id()+"\n"+visitSyncData.get(0).getCall_objective_remark()+"\n"+visitSyncData.get(0).getClose_visit_data());
                object.put("input_feedback_id",visitSyncData.get(0).getInput_id());
            }
            object.put("total", visitSyncData.get(0).getIs_skipped_to_another_date());
            int deviatedStatus=visitSyncData.get(0).getIs_visit_deviated();
            String deviatedReason=visitSyncData.get(0).getVisit_deviation_reason();
            if(deviatedReason==null)
                deviatedReason="";
            object.put("is_deviated",deviatedStatus);
            object.put("deviation_reason",deviatedReason);

            String location = visitSyncData.get(0).getLocation();
            if (location != null && !location.equalsIgnoreCase("") && !location.equalsIgnoreCase("0")) {
                object.put("location", location);
            }

            String skipreason = visitSyncData.get(0).getSkipreason();
            if (skipreason != null && !skipreason.equalsIgnoreCase("")) {
                // Each run of characters other than letters, digits and space becomes one space
                // before title casing, so "late/ill" becomes "late ill".
                object.put("skipreason", Utils.toTitleCase(skipreason.replaceAll("[^a-zA-Z0-9 ]+", " ")));
            } else {
                object.put("skipreason", "");
            }


                String reschreason = visitSyncData.get(0).getReschreason();
                if (reschreason != null && !reschreason.equalsIgnoreCase("")) {
                    object.put("reschreason", Utils.toTitleCase(reschreason.replaceAll("[^a-zA-Z0-9 ]+", " ")));
                } else {
                    object.put("reschreason", "");
                }



            // An empty or "0" time is sent as the zero datetime string, so the key is always
            // present.
            if (visitSyncData.get(0).getSkip_resch_time() != null && !visitSyncData.get(0).getSkip_resch_time().equalsIgnoreCase("") && !visitSyncData.get(0).getSkip_resch_time().equalsIgnoreCase("0"))
                object.put("skip_resch_time", visitSyncData.get(0).getSkip_resch_time());
            else
                object.put("skip_resch_time", "0000-00-00 00:00:00");


            // The same getId() value is sent under both "id" and "app_id".
            object.put("id", visitSyncData.get(0).getId());
            object.put("app_id", visitSyncData.get(0).getId());
            object.put("order_no", visitSyncData.get(0).getOrder_no());
            object.put("client_id", visitSyncData.get(0).getClient_id());
            object.put("extra_info", visitSyncData.get(0).getExtra_info());
            object.put("startdate", visitSyncData.get(0).getStart_date());
            object.put("empid", visitSyncData.get(0).getEmpid());
            object.put("source", visitSyncData.get(0).getSource());
            object.put("accuracy", visitSyncData.get(0).getAccuracy());

            object.put("feedback", visitSyncData.get(0).getFeedback());
            object.put("checkinlatlong", visitSyncData.get(0).getChekinlatlong());
            object.put("mr_latlon_from", visitSyncData.get(0).getChekinlatlong());
            object.put("checkoutlatlong", visitSyncData.get(0).getChekoutlatlong());
            object.put("accompaniedby", visitSyncData.get(0).getAccompaniedby());
            object.put("checkinout", visitSyncData.get(0).getCheckinout());
            object.put("cust_id", customer_id);

            object.put("userId", visitSyncData.get(0).getEmpid());
            object.put("mrName", user_name);
            object.put("doctorIds", visitSyncData.get(0).getClient_id());
            object.put("zoneId", zoneID);
            object.put("mrId", emp_id);
            object.put("visitDate", visitSyncData.get(0).getStart_date());
            object.put("isLocationShared", visitSyncData.get(0).getIsLocationShared());
            object.put("latitude", visitSyncData.get(0).getClient_add_latitude());
            object.put("longitude", visitSyncData.get(0).getClient_add_longitude());
            object.put("mnc", visitSyncData.get(0).getMnc());
            object.put("mcc", visitSyncData.get(0).getMcc());
            object.put("lac", visitSyncData.get(0).getLac());
            object.put("cell_id", visitSyncData.get(0).getCell_id());
            object.put("cell_id", visitSyncData.get(0).getCell_id());

            object.put("date_created_app", visitSyncData.get(0).getDate_created_app());
            object.put("less_reason", visitSyncData.get(0).getLess_reason());
            object.put("is_skipped", visitSyncData.get(0).getIs_reason_skipped());





            object.put("is_airplane_mode", visitSyncData.get(0).getIs_airplane_mode());
            object.put("battery_status", visitSyncData.get(0).getBattery_status());



            // A missing forced-checkin flag is sent as check_mode "0".
            if(visitSyncData.get(0).getIs_checkin_anyways()==null||visitSyncData.get(0).getIs_checkin_anyways().equalsIgnoreCase("")){

                object.put("check_mode", "0");
            }else {
                object.put("check_mode", visitSyncData.get(0).getIs_checkin_anyways());
            }
            // Throws NullPointerException when is_image_attached was null in the row; the outer
            // catch then swallows it and the method returns an empty array, so the whole visit is
            // left out, not just the image.
            if (visitSyncData.get(0).getIs_image_attached().equalsIgnoreCase("1")) {

                String filename = visitSyncData.get(0).getPath();
                File file2 = new File(filename);
                // Size in KB by integer division, so a 1,024,999-byte file gives 1000 and is not
                // treated as large; only sizes from 1001 KB up take the stronger downsampling
                // path.
                long file_size = file2.length() / 1024;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Downsample and compress harder for images over about 1000 KB
                if (file_size > 1000) {
                    // A sample size of 2 decodes every other pixel in each direction, so a
                    // 4000x3000 photo becomes a 2000x1500 bitmap with about a quarter of the
                    // memory.
                    options.inSampleSize = 2;
                } else {
                    options.inSampleSize = 1;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(filename, options);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // This repeats the size test above, so the halved decode and the quality-50 JPEG
                // always go together; changing one threshold without the other would split them.
                if (file_size > 1000) {
                    Log.d("length of file iff ", ",," + file_size);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                } else {
                    Log.d("length of file elsee", ",," + file_size);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                }
                byte[] Imagebyte = stream.toByteArray();
                // Flag 0 is Base64.DEFAULT, which inserts line breaks in the output; the receiver
                // has to accept wrapped Base64.
                String Ss = Base64.encodeToString(Imagebyte, 0);
                object.put("files", Ss);
            }
            JArray.put(object);
        }catch (Exception e){}

        return JArray;
    }

    /**
     * Resets the city, speciality, category and priority filters to "ALL". commit() writes
     * synchronously, so the new values are on disk when this returns.
     */
    public void updateFilter(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String cityName = "ALL";
        String allSpecial = "ALL";
        String allCat = "ALL";
        String allPrio = "ALL";
        editor.putString("cityFilter", cityName);
        editor.putString("spec", allSpecial);
        editor.putString("cat", allCat);
        editor.putString("prio", allPrio);
        editor.commit();
    }
}
