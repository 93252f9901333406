package com.zenlavex;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

// Local database helper. On upgrade it creates the local tables and adds columns to existing ones
// when the database version rises; ALTER statements for columns that already exist fail and are skipped.
public class DataBaseHelper extends SQLiteOpenHelper {
    /**
     * Table name spliced into the ALTER below; it is a plain static, so whatever value it holds
     * when onUpgrade runs is the table that gets altered.
     */
    static String TABLE_MESSAGE = "wall_message";

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // onUpgrade only does work when the version rises. Every statement below is written to be
        // rerun: CREATE uses IF NOT EXISTS, and each ADD COLUMN sits in its own try/catch. That
        // lets any older schema, at any version, reach the same end state.
        if (newVersion > oldVersion) {
            // Create comes before the ALTERs on this table so they always have a table to hit. On
            // a fresh table the columns already exist, so each ALTER below throws a
            // duplicate-column error and is skipped. On an older table the missing columns are
            // added.
            db.execSQL("CREATE TABLE  IF NOT EXISTS client_presecription_attachments(id INTEGER PRIMARY KEY AUTOINCREMENT,path TEXT,path_uri TEXT,server_path TEXT,visit_id TEXT,client_id INTEGER,server_id INTEGER DEFAULT 0,is_sync INTEGER DEFAULT 0,drug_id INTEGER DEFAULT 0,drug_name TEXT)");

            // One try per column keeps a column that already exists from stopping the rest. If all
            // the columns shared one try, the first duplicate would skip every ALTER after it.
            try {
                db.execSQL("ALTER TABLE client_presecription_attachments ADD COLUMN is_sync INTEGER  DEFAULT 0");

            } catch (SQLException ignored) {
            }

            try {
                db.execSQL("ALTER TABLE client_presecription_attachments ADD COLUMN path_uri TEXT");

            } catch (SQLException ignored) {
            }

            try {
                db.execSQL("ALTER TABLE client_presecription_attachments ADD COLUMN drug_id INTEGER  DEFAULT 0");

            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE client_presecription_attachments ADD COLUMN drug_name TEXT");

            } catch (SQLException ignored) {
            }


            // CREATE statements are not wrapped in try. An SQLException from one propagates out of
            // onUpgrade, and SQLiteOpenHelper then rolls back its upgrade transaction and leaves
            // the stored version unchanged.
            db.execSQL("CREATE TABLE IF NOT EXISTS form_master(id INTEGER PRIMARY KEY AUTOINCREMENT,form_name TEXT,form_data TEXT,product_id TEXT,form_id INTEGER,is_Active INTEGER)");
            db.execSQL("CREATE TABLE  IF NOT EXISTS form_element(id INTEGER PRIMARY KEY AUTOINCREMENT,form_id INTEGER,element_id INTEGER,element_name TEXT,element_type TEXT,element_data TEXT,is_mendetory INTEGER,d_on INTEGER,d_value TEXT)");
            try {
                db.execSQL("ALTER TABLE form_element ADD COLUMN d_on INTEGER  ");

            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE form_element ADD COLUMN d_value TEXT  ");

            } catch (SQLException ignored) {
            }

            db.execSQL("CREATE TABLE  IF NOT EXISTS form_data(id INTEGER PRIMARY KEY AUTOINCREMENT,form_data TEXT,form_id TEXT,visit_id TEXT,date_time_created TEXT,client_id TEXT,drug_id TEXT)");
            try {
                db.execSQL("ALTER TABLE form_data ADD COLUMN form_id TEXT  ");

            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE form_data ADD COLUMN drug_id TEXT  ");

            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE form_data ADD COLUMN client_id TEXT  ");

            } catch (SQLException ignored) {
            }


            db.execSQL("CREATE TABLE IF NOT EXISTS input_feedback(id INTEGER PRIMARY KEY AUTOINCREMENT,client_id INTEGER DEFAULT 0,input_id INTEGER DEFAULT 0,is_input_given INTEGER DEFAULT 0,input_name TEXT)");

            // The ALTERs further down add columns to Workoder_today, not to this _temp table. If
            // Workoder_today does not exist, each of those ALTERs throws and is swallowed.
            db.execSQL(
                    "CREATE TABLE " + "IF NOT EXISTS Workoder_today_temp" +
                            "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "DrName TEXT,Dr_Email TEXT,Dr_Phone TEXT,Dr_zone TEXT,clinic_address TEXT,order_no TEXT,client_id TEXT,start_time TEXT,end_time TEXT,extra_info TEXT,location TEXT,status TEXT,skip_reason TEXT," +
                            "skip_resch_time TEXT,reschedule_reason TEXT,qualification TEXT,work_id TEXT,conatact_person_name TEXT,conatact_person_email TEXT," +
                            "conatact_person_phone TEXT,start_date TEXT,drug_suggest TEXT,drug_promoted TEXT,drug_prescribed TEXT,latitude REAL,longitude REAL," +
                            "checkin_time TEXT,checkout_time TEXT,checkin_latitude_longitude TEXT,city TEXT,checkout_latitude_longitude TEXT,feddback_json TEXT,accompaniedby TEXT,updated_work_id TEXT,visit_id TEXT," +
                            "location_sharing TEXT,mnc TEXT,mcc TEXT,lac TEXT,cell_id TEXT,is_image_attached TEXT DEFAULT '0',path TEXT DEFAULT '0',order_detail TEXT DEFAULT '0',is_checkin_anyways TEXT DEFAULT '0',is_sync TEXT DEFAULT '1'," +
                            "last_location_time TEXT DEFAULT '0',source TEXT DEFAULT 'NA',accuracy TEXT DEFAULT '0',accuracy_gps TEXT DEFAULT '0',accuracy_network TEXT DEFAULT '0'," +
                            "time_of_location_gps TEXT DEFAULT '0',time_of_location_network TEXT DEFAULT '0',lat_long_gps TEXT DEFAULT '0',lat_long_network TEXT DEFAULT '0',date_created TEXT," +
                            "closed_source TEXT,closed_gps TEXT,closed_network TEXT,closed_source_time TEXT,closed_gps_time TEXT,closed_network_time TEXT,closed_mnc TEXT,closed_mcc TEXT,closed_lac TEXT,closed_cellid TEXT," +
                            "less_reason TEXT,is_lessreason_skipped TEXT,less_reason_time TEXT,is_airplane_mode TEXT DEFAULT '0' ,battery_status TEXT DEFAULT '0',zone_ids INTEGER DEFAULT 0,call_objective TEXT, close_visit_data TEXT DEFAULT '0',call_objective_remark TEXT DEFAULT '0',call_objective_id INTEGER DEFAULT 0,call_objective_abbr TEXT DEFAULT '0',client_conversion_data TEXT DEFAULT '0')");

            // Create-only tables: there are no matching ALTERs, so a table that already exists
            // keeps its old column set unchanged.
            db.execSQL("CREATE TABLE IF NOT EXISTS  week_master(id INTEGER PRIMARY KEY AUTOINCREMENT,month TEXT,year INTEGER,week1 TEXT,week2 TEXT,week3 TEXT,week4 TEXT,week5 TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS client_conversion(id INTEGER PRIMARY KEY AUTOINCREMENT,client_id INTEGER,visit_id INTEGER DEFAULT 0,old_value TEXT,new_value TEXT,product_added TEXT,product_removed TEXT,all_prescirbed TEXT,is_user_conversion INTEGER,is_product_ops INTEGER,visit_date TEXT,date_created TEXT)");

            db.execSQL("CREATE TABLE IF NOT EXISTS product_category(id INTEGER PRIMARY KEY AUTOINCREMENT,category_id INTEGER,is_key_category INTEGER DEFAULT 0,category_name TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS visit_frequency(id INTEGER PRIMARY KEY AUTOINCREMENT,client_id INTEGER,emp_id INTEGER,server_id INTEGER,count INTEGER)");

            db.execSQL("CREATE TABLE IF NOT EXISTS country(id INTEGER PRIMARY KEY AUTOINCREMENT,country_id INTEGER ,state_name TEXT )");

            db.execSQL("CREATE TABLE IF NOT EXISTS call_objectives(id INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT ,server_id INTEGER, abbr TEXT )");

            try {
                db.execSQL("ALTER TABLE call_objectives ADD COLUMN server_id INTEGER  ");

            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE call_objectives ADD COLUMN abbr TEXT  ");

            } catch (SQLException ignored) {
            }
            db.execSQL("CREATE TABLE IF NOT EXISTS investment_image(id INTEGER PRIMARY KEY AUTOINCREMENT,emp_id INTEGER DEFAULT 0 ,finance_year TEXT ,date_created TEXT,type TEXT,invest_id INTEGER DEFAULT 0,is_sync INTEGER DEFAULT 0,path TEXT ," +
                    "invest_id_server_emp INTEGER DEFAULT 0,invest_id_server_80c INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE IF NOT EXISTS investment_del(id INTEGER PRIMARY KEY AUTOINCREMENT,is_submitted INTEGER DEFAULT 0 ,finance_year TEXT ,data TEXT ,date_created TEXT,pan TEXT,type TEXT,emp_id INTEGER DEFAULT 0)");
            try {
                db.execSQL("ALTER TABLE investment_del ADD COLUMN TYPE_DEL TEXT  ");

            } catch (SQLException ignored) {
            }


            db.execSQL("CREATE TABLE  IF NOT EXISTS client_attachment(id INTEGER PRIMARY KEY AUTOINCREMENT,file_attachment TEXT,client_id TEXT,server_id TEXT,img_name_server TEXT)");
            try {
                db.execSQL("ALTER TABLE client_attachment ADD COLUMN img_name_server TEXT  ");
            } catch (SQLException ignored) {
            }
            db.execSQL("CREATE TABLE  IF NOT EXISTS expense_claim_reason(id INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,is_unlocked INTEGER DEFAULT 0,unlocked_by INTEGER DEFAULT 0," +
                    "reason TEXT DEFAULT '0',datetime_submited TEXT DEFAULT '0',datetime_datetimeunlocked TEXT DEFAULT '0',reject_reason TEXT DEFAULT '0')");
            try {
                db.execSQL("ALTER TABLE expense_claim_reason ADD COLUMN reject_reason  TEXT DEFAULT '0'");
            } catch (SQLException ignored) {
            }


            db.execSQL("CREATE TABLE  IF NOT EXISTS melvero_chemist_new ( Auto_id INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,firm_name TEXT,"
                    + "contact_person TEXT,contact_number TEXT,email_id TEXT,address TEXT,city TEXT,last_updated TEXT,zone_id TEXT,zone_name TEXT,is_approved TEXT,distributor_id TEXT,distributor_name TEXT" +
                    ",type_order TEXT,customer_code TEXT,institute_code TEXT,type TEXT,forme INTEGER DEFAULT 0,team INTEGER DEFAULT 0)");

            try {
                db.execSQL("ALTER TABLE melvero_chemist_new ADD COLUMN forme INTEGER DEFAULT 0 ");
            } catch (SQLException ignored) {
            }

            try {
                db.execSQL("ALTER TABLE melvero_chemist_new ADD COLUMN team INTEGER DEFAULT 0 ");
            } catch (SQLException ignored) {
            }

            db.execSQL("CREATE TABLE  IF NOT EXISTS min_call_designation_submit(id INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,is_skipped TEXT DEFAULT '0',reason TEXT DEFAULT '0',datetime TEXT DEFAULT '0')");
            db.execSQL(" CREATE TABLE IF NOT EXISTS  min_call_designation(id INTEGER PRIMARY KEY AUTOINCREMENT,designation TEXT ,user_level TEXT ,"
                    + "Monday TEXT,Tuesday TEXT,Wednesday TEXT,Thursday TEXT,Friday TEXT,"
                    + "Saturday TEXT,Sunday TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS expense_submit(id INTEGER PRIMARY KEY AUTOINCREMENT,month INTEGER ," +
                    "year INTEGER ,half INTEGER ,is_submitted INTEGER ,is_approved INTEGER, datetime TEXT )");
            try {
                // If the table held in TABLE_MESSAGE does not exist yet, the ALTER throws and is
                // skipped, and nothing here creates it.
                db.execSQL("ALTER TABLE " + TABLE_MESSAGE + " ADD COLUMN is_downloaded TEXT DEFAULT '0' ");
            } catch (SQLException ignored) {

            }

            try {
                db.execSQL("ALTER TABLE min_call_designation_submit ADD COLUMN datetime TEXT DEFAULT '0' ");
            } catch (SQLException ignored) {
            }


            try {
                db.execSQL("ALTER TABLE expense_submit ADD COLUMN datetime TEXT ");
            } catch (SQLException ignored) {
            }

            try {
                // ADD COLUMN without DEFAULT leaves existing rows NULL in the new column.
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN less_reason TEXT ");
            } catch (SQLException ignored) {
            }

            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN less_reason_time TEXT ");
            } catch (SQLException ignored) {
            }

            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN is_lessreason_skipped TEXT ");
            } catch (SQLException ignored) {
            }

            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN closed_source_time TEXT ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN closed_gps_time TEXT ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN closed_network_time TEXT ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN closed_mnc TEXT ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN closed_mcc TEXT ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN closed_cellid TEXT ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN closed_lac TEXT ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN date_created TEXT ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN closed_source TEXT ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN closed_gps TEXT ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN closed_network TEXT ");
            } catch (SQLException ignored) {
            }
            try {
                // ADD COLUMN with DEFAULT fills every existing row with that default. For example,
                // older rows read '0' here rather than NULL.
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN accuracy_gps TEXT DEFAULT '0' ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN accuracy_network TEXT DEFAULT '0' ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN time_of_location_gps TEXT DEFAULT '0' ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN time_of_location_network TEXT DEFAULT '0' ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN lat_long_gps TEXT DEFAULT '0' ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN lat_long_network TEXT DEFAULT '0' ");
            } catch (SQLException ignored) {
            }
            try {
                // Rows that existed before this column was added get is_sync '1'; only rows that
                // later set it otherwise differ.
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN is_sync TEXT DEFAULT '1' ");
            } catch (SQLException ignored) {
            }

            try {
                // Existing rows get source 'NA'.
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN source TEXT DEFAULT 'NA' ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN accuracy TEXT DEFAULT '0' ");
            } catch (SQLException ignored) {
            }

            db.execSQL("CREATE TABLE IF NOT EXISTS operators(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,code TEXT  DEFAULT '0')");

            db.execSQL("CREATE TABLE IF NOT EXISTS expense_maxbudget(id INTEGER PRIMARY KEY AUTOINCREMENT,maxbudget TEXT DEFAULT '0')");

            db.execSQL(" CREATE TABLE IF NOT EXISTS log_data(id INTEGER PRIMARY KEY AUTOINCREMENT,datecreated TEXT,date TEXT,location_status TEXT,source_location TEXT,api_called TEXT,data_sent TEXT,exception TEXT,is_sync TEXT DEFAULT '0',data_inserted_from TEXT DEFAULT '0',response_code TEXT DEFAULT '0',network_type TEXT DEFAULT '0',signal_strength TEXT DEFAULT '0',battery_status TEXT DEFAULT '0',is_airplane_mode INTEGER DEFAULT 0,is_battery_optimisation_enabled INTEGER DEFAULT 0,version_name TEXT DEFAULT '0',model_name TEXT DEFAULT '0')");
            try {
                db.execSQL("ALTER TABLE log_data ADD COLUMN model_name TEXT DEFAULT '0' ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE log_data ADD COLUMN data_inserted_from TEXT ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE log_data ADD COLUMN response_code TEXT ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE log_data ADD COLUMN network_type TEXT DEFAULT  '0'");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE log_data ADD COLUMN signal_strength TEXT DEFAULT  '0'");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE log_data ADD COLUMN battery_status TEXT DEFAULT '0'");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE log_data ADD COLUMN is_airplane_mode INTEGER DEFAULT 0");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE log_data ADD COLUMN is_battery_optimisation_enabled INTEGER DEFAULT 0");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE log_data ADD COLUMN version_name TEXT DEFAULT '0'");
            } catch (SQLException ignored) {
            }


            db.execSQL(" CREATE TABLE IF NOT EXISTS events(id INTEGER PRIMARY KEY AUTOINCREMENT,datecreated TEXT,event TEXT)");

            db.execSQL(" CREATE TABLE IF NOT EXISTS recharge_history(id INTEGER PRIMARY KEY AUTOINCREMENT,ref_id TEXT,amount TEXT,mobile_no TEXT,response_code TEXT,response_status TEXT,transaction_id TEXT,is_updated_to_server TEXT,datecreated TEXT,date TEXT)");

            try {
                db.execSQL("ALTER TABLE recharge_history ADD COLUMN date TEXT ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE recharge_history ADD COLUMN is_updated_to_server TEXT ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE recharge_history ADD COLUMN datecreated TEXT ");
            } catch (SQLException ignored) {
            }

            db.execSQL(" CREATE TABLE IF NOT EXISTS leave_reasons(id INTEGER PRIMARY KEY AUTOINCREMENT,leave_id TEXT,leave_reasons TEXT)");

            try {
                db.execSQL("ALTER TABLE notification ADD COLUMN date TEXT ");
            } catch (SQLException ignored) {
            }

            db.execSQL(" CREATE TABLE IF NOT EXISTS location_ping_on_change(id INTEGER PRIMARY KEY AUTOINCREMENT,latitude REAL,longitude REAL,gps_latitude REAL,gps_longitude REAL,network_latitude REAL,network_longitude REAL," +
                    "mnc TEXT,mcc TEXT,lac TEXT,cell_id TEXT,TimeStamp TEXT,status TEXT,source TEXT,Is_Sync TEXT,time_of_location TEXT,time_of_location_network TEXT," +
                    "gps_accuracy TEXT DEFAULT '0',is_after_date_event TEXT DEFAULT '0',loc_accuracy_gps TEXT DEFAULT '0',loc_accuracy_network TEXT DEFAULT '0',loc_time_gps TEXT DEFAULT '0',is_online TEXT, sim_state TEXT ,is_airplane TEXT )");

            try {
                db.execSQL("ALTER TABLE location_ping_on_change ADD COLUMN time_of_location_network TEXT ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE location_ping_on_change ADD COLUMN gps_accuracy TEXT DEFAULT '0'");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE location_ping_on_change ADD COLUMN is_after_date_event TEXT DEFAULT '0'");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE location_ping_on_change ADD COLUMN loc_accuracy_gps TEXT DEFAULT '0'");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE location_ping_on_change ADD COLUMN loc_accuracy_network TEXT DEFAULT '0'");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE location_ping_on_change ADD COLUMN loc_time_gps TEXT DEFAULT '0'");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE location_ping_on_change ADD COLUMN is_online TEXT ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE location_ping_on_change ADD COLUMN sim_state TEXT ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE location_ping_on_change ADD COLUMN is_airplane TEXT ");
            } catch (SQLException ignored) {
            }

            db.execSQL("CREATE TABLE IF NOT EXISTS doctor_speciality(id INTEGER PRIMARY KEY AUTOINCREMENT,division_id TEXT,division_name TEXT,speciality_name TEXT,group_name TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS doctor_priority(id INTEGER PRIMARY KEY AUTOINCREMENT,priority_id TEXT,priority_name TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS doctor_type(id INTEGER PRIMARY KEY AUTOINCREMENT,type_id TEXT,type_name TEXT,is_user INTEGER DEFAULT -1)");
            try {
                // Existing doctor_type rows get is_user -1, matching the default in the CREATE
                // above.
                db.execSQL("ALTER TABLE doctor_type ADD COLUMN is_user INTEGER DEFAULT -1 ");
            } catch (SQLException ignored) {
            }
            db.execSQL("CREATE TABLE IF NOT EXISTS stock_detail(id INTEGER PRIMARY KEY AUTOINCREMENT,stck_id TEXT,date_created TEXT,type TEXT," +
                    "stock_detail TEXT,stck_name TEXT,month TEXT,year TEXT)");
            try {
                db.execSQL("ALTER TABLE stock_detail ADD COLUMN month TEXT ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE stock_detail ADD COLUMN year TEXT ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE stock_detail ADD COLUMN type TEXT ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE stock_detail ADD COLUMN stck_name TEXT ");
            } catch (SQLException ignored) {
            }
            db.execSQL("CREATE TABLE IF NOT EXISTS command_history(id INTEGER PRIMARY KEY AUTOINCREMENT,commandexecuted TEXT,timestamp TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS tour_approval(id INTEGER PRIMARY KEY AUTOINCREMENT,month TEXT,is_sent TEXT DEFAULT '0',is_log_entry_sent TEXT DEFAULT '0')");
            db.execSQL("CREATE TABLE IF NOT EXISTS sync_history(id INTEGER PRIMARY KEY AUTOINCREMENT,startTime TEXT,endTime TEXT,is_completed TEXT DEFAULT '0',is_forcestoped TEXT DEFAULT '0',network_type TEXT DEFAULT '0',signal_strength TEXT DEFAULT '0',battery_status TEXT DEFAULT '0',remark TEXT DEFAULT '0',is_sync INTEGER DEFAULT 0,is_airplane_mode INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE IF NOT EXISTS qualification(id INTEGER PRIMARY KEY AUTOINCREMENT,abbrivation TEXT,fullname TEXT,qualification_id TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS crash_report(id INTEGER PRIMARY KEY AUTOINCREMENT,timestamp TEXT,date TEXT,path TEXT,devision TEXT,is_sync TEXT)");

            try {
                db.execSQL("ALTER TABLE crash_report ADD COLUMN devision TEXT ");
            } catch (SQLException ignored) {
            }

            try {
                db.execSQL("ALTER TABLE tour_approval ADD COLUMN is_log_entry_sent TEXT DEFAULT '0' ");
            } catch (SQLException ignored) {
            }


            try {
                db.execSQL("ALTER TABLE change_log ADD COLUMN dateCreated TEXT ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE change_log ADD COLUMN lastupdated TEXT");
            } catch (SQLException ignored) {
            }
            db.execSQL("CREATE TABLE IF NOT EXISTS terminology(id INTEGER PRIMARY KEY AUTOINCREMENT,term_name TEXT,alter_name TEXT,term_id TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS groups (" + "id INTEGER PRIMARY KEY AUTOINCREMENT," + "group_name TEXT," + "status TEXT," + "privacy TEXT," + "ug_id TEXT," + "ticker_group TEXT," + "group_id TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS wall_user (" + "id INTEGER PRIMARY KEY AUTOINCREMENT," + "Name TEXT," + "Uid TEXT," + "ticker TEXT," + "role TEXT," + "division_id TEXT," + "Email TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS  wall_user_admin (" + "id INTEGER PRIMARY KEY AUTOINCREMENT," + "Name TEXT," + "Uid TEXT," + "ticker TEXT," + "role TEXT," + "division_id TEXT," + "Email TEXT)");


            // Catching with printStackTrace behaves like the ignored catches above: the error is
            // swallowed and the upgrade continues. The only difference is the stack trace written
            // to the log.
            try {
                db.execSQL("ALTER TABLE melvero_chemist ADD COLUMN distributor_id TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE melvero_chemist ADD COLUMN distributor_name TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Workoder_today  ADD COLUMN is_checkin_anyways TEXT DEFAULT '0' ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN path TEXT DEFAULT '0' ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN order_detail TEXT DEFAULT '0' ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN location_sharing TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN is_image_attached TEXT DEFAULT '0' ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE wall_user ADD COLUMN division_id TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE location_ping ADD COLUMN source TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE wall_user ADD COLUMN role TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE location_ping ADD COLUMN mcc TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE location_ping ADD COLUMN mnc TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE location_ping ADD COLUMN lac TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE location_ping ADD COLUMN cell_id TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE location_ping ADD COLUMN gps_latitude TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE location_ping ADD COLUMN gps_longitude TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE location_ping ADD COLUMN network_latitude TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE location_ping ADD COLUMN network_longitude TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE location_ping ADD COLUMN time_of_location TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE expense ADD COLUMN updated_kms_TA TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE expense ADD COLUMN  discrepancy  TEXT DEFAULT '0'");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE expense ADD COLUMN admin_remark TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE expense ADD COLUMN updated_amt_TA TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE expense ADD COLUMN is_claimed TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE expense ADD COLUMN claim_reason TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE conversation ADD COLUMN email_id TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE conversation ADD COLUMN rem_date TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE conversation ADD COLUMN color TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE conversation ADD COLUMN conversation_id_server TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE conversation ADD COLUMN visit_id TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE wall_user ADD COLUMN ticker TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE wall_user ADD COLUMN Email TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE wall_user ADD COLUMN Uid TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN is_profile_complete TEXT  DEFAULT '1' ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN clinic_cities TEXT");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN doc_type TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN doc_type_id TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN doc_priority TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN doc_priority_id TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN category TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN actual_dob TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN annivesary TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN state TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN category_id TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN residential_state TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN residential_city TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN residential_pincode TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN residential_mobileno TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN residential_landmark TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN residential_houseno TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE session ADD COLUMN fcm_token TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE session ADD COLUMN tour_plan_date TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE session ADD COLUMN device_id TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE session ADD COLUMN radius TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }


            try {
                db.execSQL("ALTER TABLE session ADD COLUMN pin TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE session ADD COLUMN FalgForEditVisit is_activeTEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE session ADD COLUMN  is_active TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE session ADD COLUMN division_id TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }


            try {
                db.execSQL("ALTER TABLE session ADD COLUMN city TEXT  ");
            } catch (SQLException ignored) {
            }

            try {
                db.execSQL("ALTER TABLE session ADD COLUMN out_station TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE session ADD COLUMN ex_station TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE session ADD COLUMN apk_version TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE session ADD COLUMN is_suh INTEGER DEFAULT 0 ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE drug ADD COLUMN drug_code TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE drug ADD COLUMN division_id TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE drug ADD COLUMN location_type TEXT  ");
            } catch (SQLException ignored) {
            }


            try {
                db.execSQL("ALTER TABLE login_today_status ADD COLUMN location_type TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE login_today_status ADD COLUMN leave_half TEXT DEFAULT '0'  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE login_today_status ADD COLUMN leave_status TEXT DEFAULT '0'  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE login_today_status ADD COLUMN entitlement TEXT DEFAULT '0'");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE login_today_status ADD COLUMN entitlement_id TEXT DEFAULT '0'");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE login_today_status ADD COLUMN isInTransit TEXT DEFAULT '0'");
            } catch (SQLException ignored) {
            }

            try {
                db.execSQL("ALTER TABLE login_today_status ADD COLUMN location TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN drug_suggest TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN clinic_address TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN drug_prescribed TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN drug_promoted TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN documents TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN is_verified_cancel  INTEGER DEFAULT 0  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN hospital_name TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN is_ask_for_verification INTEGER DEFAULT 0 ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }


            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN updated_work_id TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            // Log marker only; it has no effect on the schema.
            Log.d("inside ", " onUpgrade  20");

            try {
                db.execSQL("ALTER TABLE login_today_status ADD COLUMN status_login TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE login_today_status ADD COLUMN TimeStampdoitnow TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE login_today_status ADD COLUMN stopworkingtime TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE login_today_status ADD COLUMN date TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE login_today_status ADD COLUMN reason TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE login_today_status ADD COLUMN is_public_holiday TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE login_today_status ADD COLUMN is_approved TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE login_today_status ADD COLUMN from_date TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE login_today_status ADD COLUMN to_date TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE login_today_status ADD COLUMN id_from_server TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE login_today_status ADD COLUMN is_start_working TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE login_today_status ADD COLUMN routeForDay TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE login_today_status ADD COLUMN leave_reason_id TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE login_today_status ADD COLUMN leave_reason_text TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE login_today_status ADD COLUMN is_auto_stop TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE login_today_status ADD COLUMN is_denied TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN visit_id TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE groups ADD COLUMN status TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }


            try {
                db.execSQL("ALTER TABLE groups ADD COLUMN privacy TEXT  ");
            } catch (SQLException ignored) {
            }

            try {
                db.execSQL("ALTER TABLE groups ADD COLUMN ug_id TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE groups ADD COLUMN ticker_group TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            // quiz has no primary key, so id is not unique and repeated ids are allowed. The same
            // holds for question and option below.
            db.execSQL("CREATE TABLE IF NOT EXISTS quiz(id INTEGER ,quiz_title TEXT,status TEXT,date_created TEXT,description TEXT,deadline TEXT,file TEXT,is_winner TEXT)");
            try {
                db.execSQL("ALTER TABLE quiz ADD COLUMN is_winner TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            db.execSQL("CREATE TABLE IF NOT EXISTS question(id INTEGER ,title TEXT,answer_id INTEGER,tags INTEGER,tag_name TEXT,quiz_id INTEGER,is_atempted INTEGER DEFAULT 0)");
            try {
                db.execSQL("ALTER TABLE question ADD COLUMN is_atempted INTEGER DEFAULT 0  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            db.execSQL("CREATE TABLE IF NOT EXISTS option(id INTEGER ,option_text TEXT,question_id INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS result(id INTEGER PRIMARY KEY AUTOINCREMENT ,quiz_id TEXT,user_id TEXT,skip INTEGER,not_attemp TEXT,wrong TEXT,total TEXT,correct TEXT,date_time TEXT,detailed_data TEXT,detailed_data_app TEXT)");


            try {
                db.execSQL("ALTER TABLE result ADD COLUMN detailed_data TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE result ADD COLUMN detailed_data_app TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            // This ALTER runs before order_detail is created at 1049. On a database without that
            // table it throws and is skipped, and the CREATE then supplies date_created itself.
            try {
                db.execSQL("ALTER TABLE order_detail ADD COLUMN date_created TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }


            // Created after its ALTER, so on a first run the column comes from this statement and
            // not from the ALTER.
            db.execSQL("CREATE TABLE IF NOT EXISTS order_detail(id INTEGER PRIMARY KEY AUTOINCREMENT,date_created TEXT,order_detail TEXT,stck_id TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS  city(id INTEGER PRIMARY KEY AUTOINCREMENT,zone_id TEXT,zone_name TEXT,country TEXT,state TEXT,city TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS  holiday(id INTEGER PRIMARY KEY AUTOINCREMENT,zone_id TEXT,holiday_date TEXT,holiday_title TEXT,holiday_id TEXT)");
            // The session ALTERs above run before this CREATE. Where session is absent they all
            // fail, and this statement provides every one of those columns.
            db.execSQL("CREATE TABLE IF NOT EXISTS  session(id INTEGER PRIMARY KEY AUTOINCREMENT,databaseName TEXT,userid TEXT,empid TEXT,customerid TEXT,"
                    + "companyName TEXT,userName TEXT,role TEXT,FalgForEditVisit TEXT,supervised_emp_ids TEXT,zone_id TEXT,"
                    + "zone_name TEXT,division_id TEXT,email_id TEXT,pin TEXT,tour_plan_date TEXT,out_station TEXT,ex_station TEXT,radius TEXT,is_active TEXT,city TEXT,apk_version TEXT,device_id TEXT,fcm_token TEXT,is_suh INTEGER DEFAULT 0 )");
            db.execSQL("CREATE TABLE IF NOT EXISTS  melvero_add_request_history(Auto_id INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,firm_name TEXT,"
                    + "contact_person TEXT,contact_number TEXT,email_id TEXT,address TEXT,city TEXT,last_updated TEXT,type TEXT,zone_id TEXT,zone_name TEXT,is_approved TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS  drug(id INTEGER PRIMARY KEY AUTOINCREMENT,drug_name TEXT,drug_id TEXT,drug_code TEXT,division_id TEXT,product_category_id INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS  tour_plan(id INTEGER PRIMARY KEY AUTOINCREMENT,city TEXT,visit_date TEXT,date_created TEXT,is_approved TEXT,reason_for_deviation TEXT,deviation TEXT," +
                    "zone TEXT,datetime_submitted TEXT,client_ids TEXT DEFAULT '0',client_ids_deviated TEXT DEFAULT '0'," +
                    "client_deviation_reason TEXT,other_reason TEXT,skipped_ids TEXT DEFAULT '0',skipped_ids_json TEXT DEFAULT '0')");
            try {
                db.execSQL("ALTER TABLE tour_plan ADD COLUMN skipped_ids TEXT  DEFAULT '0'");
            } catch (SQLException e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE tour_plan ADD COLUMN skipped_ids_json TEXT  DEFAULT '0'");
            } catch (SQLException e) {
                e.printStackTrace();
            }
            db.execSQL("CREATE TABLE IF NOT EXISTS  temp_tour(id INTEGER PRIMARY KEY AUTOINCREMENT,city TEXT,visit_date TEXT,date_created TEXT,is_approved TEXT," +
                    "reason_for_deviation TEXT,is_submitted TEXT,month TEXT,deviation TEXT,zone TEXT,client_ids TEXT DEFAULT '0',client_ids_deviated TEXT DEFAULT '0',client_deviation_reason TEXT,other_reason TEXT)");

            try {
                db.execSQL("ALTER TABLE temp_tour ADD COLUMN zone TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE temp_tour ADD COLUMN client_ids TEXT DEFAULT '0' ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE temp_tour ADD COLUMN client_ids_deviated TEXT DEFAULT '0' ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE temp_tour ADD COLUMN client_deviation_reason TEXT");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE temp_tour ADD COLUMN other_reason TEXT");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE tour_plan ADD COLUMN client_ids TEXT DEFAULT '0' ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE tour_plan ADD COLUMN client_ids_deviated TEXT DEFAULT '0' ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE tour_plan ADD COLUMN client_deviation_reason TEXT");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE tour_plan ADD COLUMN other_reason TEXT");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            db.execSQL("CREATE TABLE IF NOT EXISTS  tour_status(id INTEGER PRIMARY KEY AUTOINCREMENT,tour_month TEXT,is_submitted TEXT,is_approved TEXT)");
            try {
                db.execSQL("ALTER TABLE drug ADD COLUMN product_category_id INTEGER ");

            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE tour_plan ADD COLUMN reason_for_deviation TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE tour_plan ADD COLUMN zone TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE tour_plan ADD COLUMN datetime_submitted TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            // conversation is altered earlier and created here. Either order converges, because
            // the CREATE lists the added columns.
            db.execSQL("CREATE TABLE IF NOT EXISTS conversation(id INTEGER PRIMARY KEY AUTOINCREMENT,client_id TEXT,text TEXT,conversation_id_server TEXT,email_id TEXT," +
                    "rem_date TEXT,color TEXT,visit_id TEXT,insert_by TEXT,date TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS umo(id INTEGER PRIMARY KEY AUTOINCREMENT,umo_id TEXT,material TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS  Client_address(id INTEGER PRIMARY KEY AUTOINCREMENT,client_id TEXT,address TEXT,"
                    + "latitude TEXT,longitude TEXT,contact_person TEXT,phone1 TEXT,phone2 TEXT,address_id TEXT,city TEXT,is_deleted TEXT" +
                    " DEFAULT '0',server_id INTEGER DEFAULT 0 )");

            try {
                db.execSQL("ALTER TABLE Client_address ADD COLUMN city TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Client_address ADD COLUMN is_deleted TEXT DEFAULT '0'");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            // The login_today_status ALTERs above precede this CREATE. A fresh table gets all
            // columns here, with defaults of '0' where given.
            db.execSQL("CREATE TABLE IF NOT EXISTS  login_today_status(id INTEGER PRIMARY KEY AUTOINCREMENT,TimeStamp TEXT,date TEXT,status_login TEXT,reason TEXT,is_public_holiday TEXT," +
                    "is_login TEXT,TimeStampdoitnow TEXT,stopworkingtime TEXT,from_date TEXT,to_date TEXT,is_approved TEXT,is_start_working TEXT,location TEXT," +
                    "location_type TEXT,is_auto_stop TEXT,id_from_server TEXT,isNightStay TEXT DEFAULT '0',isInTransit TEXT DEFAULT '0',routeForDay TEXT," +
                    "isRouteSubmitted TEXT DEFAULT '0',leave_reason_id TEXT DEFAULT '0',leave_reason_text TEXT DEFAULT '0'" +
                    ",is_denied TEXT DEFAULT '0',is_started_working TEXT DEFAULT '0',TimeStampStartWorking TEXT DEFAULT '0',entitlement TEXT DEFAULT '0'," +
                    "entitlement_id TEXT DEFAULT '0',leave_half TEXT DEFAULT '0',leave_status TEXT DEFAULT '0')");

            // is_claim defaults to 1, so existing head rows read 1 after the ALTER below.
            db.execSQL("CREATE TABLE IF NOT EXISTS head(id INTEGER PRIMARY KEY AUTOINCREMENT,head_id TEXT,title TEXT,monthly_cap TEXT,is_active TEXT,is_claim INTEGER DEFAULT 1)");
            try {
                db.execSQL("ALTER TABLE head ADD COLUMN is_claim INTEGER DEFAULT 1");
            } catch (SQLException e) {
                e.printStackTrace();
            }

            db.execSQL("CREATE TABLE IF NOT EXISTS category_values(id INTEGER PRIMARY KEY AUTOINCREMENT,label TEXT,min TEXT,max TEXT,categoryid TEXT,division_name TEXT,division_id INTEGER)");

            try {
                db.execSQL("ALTER TABLE category_values ADD COLUMN division_name TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE category_values ADD COLUMN division_id INTEGER ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Client_address ADD COLUMN address_id TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Client_address ADD COLUMN   server_id INTEGER DEFAULT 0 ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE login_today_status ADD COLUMN isNightStay TEXT DEFAULT '0'");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE login_today_status ADD COLUMN is_started_working TEXT DEFAULT '0'");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE login_today_status ADD COLUMN TimeStampStartWorking TEXT DEFAULT '0'");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }


            try {
                db.execSQL("ALTER TABLE login_today_status ADD COLUMN isRouteSubmitted TEXT DEFAULT '0'");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN category TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN division_id TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN division_name TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN assigned_to TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN approx_business TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN date_submit TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN last_updated TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN is_deleted TEXT  DEFAULT '0' ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN is_for_me INTEGER  DEFAULT 0 ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN is_for_team INTEGER  DEFAULT 0 ");

            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN is_for_all INTEGER  DEFAULT 0 ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN suh_name TEXT  DEFAULT '0' ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN suh_id TEXT  DEFAULT '0'");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN top_75 TEXT  DEFAULT '0' ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN tagid TEXT DEFAULT '0' ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN tagname TEXT  DEFAULT '0' ");

            } catch (SQLException ex) {
                ex.printStackTrace();

            }
            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN is_deleted_request INTEGER  DEFAULT 0 ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                // Existing Client rows get max_visits 5.
                db.execSQL("ALTER TABLE Client ADD COLUMN  max_visits INTEGER  DEFAULT 5");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN   is_verified INTEGER  DEFAULT 0 ");
            } catch (SQLException ex) {
                ex.printStackTrace();

            }
            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN  top5 TEXT DEFAULT '0'");
            } catch (SQLException ex) {
                ex.printStackTrace();

            }
            try {
                // The default is split into two concatenated literals. The resulting SQL is
                // DEFAULT '0'.
                db.execSQL("ALTER TABLE Client ADD COLUMN  drug_frequency TEXT DEFAULT " + "'0'");
            } catch (SQLException ex) {
                ex.printStackTrace();

            }

            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN  drug_prescribed_json TEXT DEFAULT " + "'0'");
            } catch (SQLException ex) {
                ex.printStackTrace();

            }
            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN  abm_suh_id TEXT DEFAULT " + "'0'");
            } catch (SQLException ex) {
                ex.printStackTrace();

            }
            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN  focus_product TEXT DEFAULT " + "'0'");
            } catch (SQLException ex) {
                ex.printStackTrace();

            }
            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN   server_id  INTEGER DEFAULT 0 ");

            } catch (SQLException ex) {
                ex.printStackTrace();

            }
            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN  input_feedback  INTEGER DEFAULT 0 ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN  reg_id  TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN  doctor_unique_id  TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN  residential_address  TEXT DEFAULT '0' ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN  residential_latitude  TEXT DEFAULT '0' ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN  residential_longitude  TEXT DEFAULT '0' ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE conversation ADD COLUMN insert_by TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN mnc TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN mcc TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN lac TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN cell_id TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN accompaniedby TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN last_location_time TEXT DEFAULT '0' ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN is_airplane_mode TEXT DEFAULT '0'  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN battery_status TEXT DEFAULT '0' ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN zone_ids INTEGER DEFAULT 0 ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN  call_objective TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN    close_visit_data TEXT DEFAULT '0'");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN    call_objective_remark TEXT DEFAULT '0'");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN    call_objective_id INTEGER DEFAULT 0");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN  call_objective_abbr TEXT DEFAULT '0'");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN  client_conversion_data TEXT DEFAULT '0'");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN  visit_deviation_reason TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN  is_visit_deviated INTEGER DEFAULT 0 ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN  is_skipped_to_another_date INTEGER DEFAULT 0 ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN  input_id INTEGER DEFAULT 0 ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }


            db.execSQL("CREATE TABLE IF NOT EXISTS expense(id INTEGER PRIMARY KEY AUTOINCREMENT,expense_id TEXT,head TEXT,head_id TEXT,date TEXT," + "amount TEXT,is_approved TEXT,start_loc TEXT,end_loc TEXT,kms TEXT,remark TEXT,"
                    + "updated_kms_TA TEXT,updated_amt_TA TEXT,expense_id_server TEXT,claim_reason, TEXTis_claimed TEXT,route TEXT,admin_remark TEXT,claimed_amt TEXT,discrepancy TEXT DEFAULT '0',date_created TEXT)");
            try {
                db.execSQL("ALTER TABLE expense ADD COLUMN date_created TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE expense ADD COLUMN route TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE expense ADD COLUMN claimed_amt TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            // Create-only table; if it already exists it is left untouched.
            db.execSQL("CREATE TABLE IF NOT EXISTS claim_history(id INTEGER PRIMARY KEY AUTOINCREMENT,expense_id TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS expense_attachment(id INTEGER PRIMARY KEY AUTOINCREMENT,expense_id TEXT,file_path TEXT,expense_id_server TEXT,is_sync TEXT DEFAULT '0')");

            db.execSQL("CREATE TABLE IF NOT EXISTS basic_details(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT ,"
                    + "aadhar_no TEXT ,license_no TEXT ,license_expiry_date TEXT ,Addresstxt TEXT ,ZIP_code INTEGER ,mobile_no TEXT ,mobile_home_no TEXT ,alternate_number TEXT ,email TEXT ,other_email TEXT "
                    + ",DOB TEXT ,marital_status TEXT ,city TEXT ,state TEXT ,Gender TEXT ,blood_group TEXT, is_profilephoto_updated TEXT  DEFAULT '0',path TEXT,code TEXT,date_of_join TEXT,current_address TEXT,date_of_marriage TEXT,personal_email TEXT)");
            try {
                db.execSQL("ALTER TABLE basic_details ADD COLUMN code TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE basic_details ADD COLUMN date_of_join TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE basic_details ADD COLUMN alternate_number TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE expense ADD COLUMN claimed_amt TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE basic_details ADD COLUMN blood_group TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE basic_details ADD COLUMN current_address TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE basic_details ADD COLUMN date_of_marriage TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE basic_details ADD COLUMN personal_email TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE all_mrs ADD COLUMN additional_division_id  TEXT DEFAULT '0' ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE all_mrs ADD COLUMN user_id  TEXT DEFAULT '0' ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE all_mrs ADD COLUMN division_name TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE all_mrs ADD COLUMN division_id TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE all_mrs ADD COLUMN emp_id TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE all_mrs ADD COLUMN username TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE all_mrs ADD COLUMN is_stf INTEGER DEFAULT 0  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE all_mrs ADD COLUMN id INTEGER PRIMARY KEY AUTOINCREMENT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE all_mrs ADD COLUMN zone_ids  TEXT DEFAULT '0' ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            db.execSQL("CREATE TABLE IF NOT EXISTS distributors(id INTEGER PRIMARY KEY AUTOINCREMENT,dist_id TEXT,name TEXT,contact_person TEXT,email TEXT," + "contact_number TEXT,address TEXT,city TEXT,is_active TEXT,division_ids TEXT,zone_ids TEXT)");
            // all_mrs is created after its ALTERs, so on a fresh database those ALTERs fail and
            // this statement provides the columns and their defaults.
            db.execSQL("CREATE TABLE IF NOT EXISTS all_mrs(id INTEGER PRIMARY KEY AUTOINCREMENT,emp_id TEXT,division_name TEXT," + "division_id TEXT,username TEXT,user_id TEXT DEFAULT '0',is_stf INTEGER DEFAULT 0,zone_ids TEXT DEFAULT '0',additional_division_id TEXT DEFAULT '0')");
            db.execSQL("CREATE TABLE IF NOT EXISTS division_speciality(id INTEGER PRIMARY KEY AUTOINCREMENT,division_id TEXT,division_name TEXT,speciality TEXT,speciality_id TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS employee_emergency_contact(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT ,relation TEXT ,contact TEXT ,server_id TEXT ,gender TEXT,dob TEXT )");
            db.execSQL("CREATE TABLE IF NOT EXISTS employee_work_experience(id INTEGER PRIMARY KEY AUTOINCREMENT,company_name TEXT ,"
                    + "job_title TEXT ,from_date TEXT ,to_date TEXT ,comment TEXT ,server_id TEXT, job_location TEXT )");
            try {
                db.execSQL("ALTER TABLE employee_work_experience ADD COLUMN job_location TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            db.execSQL("CREATE TABLE IF NOT EXISTS  employee_education(id INTEGER PRIMARY KEY AUTOINCREMENT,level TEXT ,institute TEXT ,"
                    + "Specialization TEXT ,Score TEXT ,Year TEXT ,start_date TEXT ,end_date TEXT ,server_id TEXT )");
            // New attachment rows start with is_downloaded '0'.
            db.execSQL("CREATE TABLE IF NOT EXISTS employee_attachments(id INTEGER PRIMARY KEY AUTOINCREMENT,name_of_attachment TEXT ,attachment_file TEXT ,server_id TEXT,is_downloaded TEXT DEFAULT '0')");

            try {
                db.execSQL("ALTER TABLE employee_emergency_contact ADD COLUMN gender TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE employee_emergency_contact ADD COLUMN dob TEXT ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                // Existing sync_history rows get '0' or 0 in each added status column.
                db.execSQL("ALTER TABLE sync_history ADD COLUMN network_type TEXT DEFAULT  '0'");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE sync_history ADD COLUMN signal_strength TEXT DEFAULT  '0'");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE sync_history ADD COLUMN battery_status TEXT DEFAULT  '0'");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE sync_history ADD COLUMN remark TEXT DEFAULT  '0'");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE sync_history ADD COLUMN is_sync INTEGER DEFAULT  0");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE sync_history ADD COLUMN is_airplane_mode INTEGER DEFAULT  0");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            // Runs only on an upgrade whose target is exactly 237, and after the ALTERs above, so
            // the columns it filters on exist. Any later version skips this purge.
            if (newVersion == 237) {
                try {
                    // A null where-clause deletes every row of log_data and sync_history, synced
                    // or not.
                    db.delete("log_data", null, null);
                    db.delete("sync_history", null, null);
                    // Only rows whose Is_Sync is 1 are removed, so location pings not yet synced
                    // survive the purge. Is_Sync is a TEXT column, so SQLite compares the stored
                    // text '1' with this value.
                    db.delete("location_ping_on_change", "Is_Sync=1", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
