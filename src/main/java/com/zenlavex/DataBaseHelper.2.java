package com.zenlavex;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the CREATE TABLE statements for the local SQLite database as plain strings. The tables
 * have no foreign keys, so links between them, such as client_id or expense_id, are not enforced
 * by the database.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Static so the table name can be used both in the CREATE statement below and in queries.
     * Static fields are set before instance fields, so the concatenation below always sees this
     * value.
     */
    static String TABLE_MESSAGE = "wall_message";

    // region create tables

    String CREATE_TABLE_CITY = "CREATE TABLE city(id INTEGER PRIMARY KEY AUTOINCREMENT,zone_id TEXT,zone_name TEXT,country TEXT,state TEXT,city TEXT)";

    String CREATE_TABLE_HOLIDAY = "CREATE TABLE holiday(id INTEGER PRIMARY KEY AUTOINCREMENT,zone_id TEXT,holiday_date TEXT,holiday_title TEXT,holiday_id TEXT)";
    
    /**
     * Nearly every column here is TEXT. Numbers and flags read from it come back as strings and
     * must be parsed by the caller. Only is_suh is typed as INTEGER.
     */
    String CREATE_TABLE_SESSION = "CREATE TABLE session(id INTEGER PRIMARY KEY AUTOINCREMENT,databaseName TEXT,userid TEXT,"
            + "empid TEXT,customerid TEXT,companyName TEXT,"
            + "userName TEXT,role TEXT,FalgForEditVisit TEXT"
            + ",supervised_emp_ids TEXT,zone_id TEXT,zone_name TEXT,email_id TEXT,division_id TEXT,pin TEXT," +
            "tour_plan_date TEXT,out_station TEXT," +
            "ex_station TEXT,is_active TEXT,radius TEXT," +
            "city TEXT,device_id TEXT,apk_version TEXT,fcm_token TEXT"
            + ",is_suh INTEGER DEFAULT 0 )";

    String CREATE_TABLE_DRUG = "CREATE TABLE drug(id INTEGER PRIMARY KEY AUTOINCREMENT,drug_name TEXT,drug_id TEXT,drug_code TEXT,division_id TEXT,product_category_id INTEGER)";

    /**
     * These text columns default to the string '0', not NULL. A row inserted without them reads
     * "0", so checking for null does not detect an unset value.
     */
    String CREATE_TABLE_TOUR_PLAN = "CREATE TABLE tour_plan(id INTEGER PRIMARY KEY AUTOINCREMENT,city TEXT,visit_date TEXT,date_created TEXT,is_approved TEXT,reason_for_deviation TEXT,deviation TEXT,zone TEXT,datetime_submitted TEXT," +
            "client_ids TEXT DEFAULT '0',client_ids_deviated TEXT DEFAULT '0',client_deviation_reason TEXT" +
            ",other_reason TEXT,skipped_ids TEXT DEFAULT '0',skipped_ids_json TEXT DEFAULT '0')";

    /**
     * Mirrors tour_plan, with is_submitted and month added and the skipped_ids columns left out. A
     * column added to one table is not added to the other.
     */
    String CREATE_TABLE_TEMP_TOUR_PLAN = "CREATE TABLE temp_tour(id INTEGER PRIMARY KEY AUTOINCREMENT,city TEXT,visit_date TEXT,date_created TEXT,is_approved TEXT,reason_for_deviation TEXT,is_submitted TEXT,month TEXT,deviation TEXT,zone TEXT," +
            "client_ids TEXT DEFAULT '0',client_ids_deviated TEXT DEFAULT '0',client_deviation_reason TEXT" +
            ",other_reason TEXT)";

    String CREATE_TABLE_TOUR_STATUS = "CREATE TABLE tour_status(id INTEGER PRIMARY KEY AUTOINCREMENT,tour_month TEXT,is_submitted TEXT,is_approved TEXT)";

    String CREATE_TABLE_UMO = "CREATE TABLE umo(id INTEGER PRIMARY KEY AUTOINCREMENT,umo_id TEXT,material TEXT)";

    String CREATE_TABLE_CONVERSATION = "CREATE TABLE conversation(id INTEGER PRIMARY KEY AUTOINCREMENT,client_id TEXT,text TEXT,conversation_id_server TEXT,email_id TEXT,rem_date TEXT,color TEXT,visit_id TEXT,insert_by TEXT,date TEXT)";

    /**
     * Amounts, kms and approvals are stored as TEXT. Sorting or comparing them in SQL is done as
     * strings, so "100" sorts before "20".
     */
    private String CREATE_TABLE_EXPENSE = "CREATE TABLE expense(id INTEGER PRIMARY KEY AUTOINCREMENT,expense_id TEXT,head TEXT,head_id TEXT,date TEXT," +
            "amount TEXT,is_approved TEXT,start_loc TEXT,end_loc TEXT,kms TEXT,remark TEXT," +
            "updated_kms_TA TEXT,updated_amt_TA TEXT,expense_id_server TEXT,claim_reason TEXT,is_claimed TEXT,route TEXT,admin_remark TEXT,claimed_amt TEXT,discrepancy TEXT DEFAULT '0',date_created TEXT)";

    String CREATE_TABLE_CLAIM_HIST = "CREATE TABLE claim_history(id INTEGER PRIMARY KEY AUTOINCREMENT,expense_id TEXT)";

    String CREATE_TABLE_EXPEN_ATTACH = "CREATE TABLE expense_attachment(id INTEGER PRIMARY KEY AUTOINCREMENT,expense_id TEXT,file_path TEXT,expense_id_server TEXT,is_sync TEXT DEFAULT '0')";

    /**
     * server_id is INTEGER DEFAULT 0, so a row not yet known to the server has 0. Rows with
     * is_deleted set stay in the table and must be filtered out by queries.
     */
    String CREATE_TABLE_CLIENT_ADDRESS = "CREATE TABLE Client_address(id INTEGER PRIMARY KEY AUTOINCREMENT,client_id TEXT,address TEXT,latitude TEXT,longitude TEXT,contact_person TEXT," +
            "phone1 TEXT,phone2 TEXT,address_id TEXT,city TEXT,is_deleted TEXT DEFAULT '0'"
            + ", server_id INTEGER DEFAULT 0 )";

    String CREATE_TABLE_CATEGORY = "CREATE TABLE category_values(id INTEGER PRIMARY KEY AUTOINCREMENT,label TEXT,min TEXT,max TEXT,categoryid TEXT,division_name TEXT,division_id INTEGER)";

    String CREATE_TABLE_HEAD = "CREATE TABLE head(id INTEGER PRIMARY KEY AUTOINCREMENT,head_id TEXT,title TEXT,monthly_cap TEXT" +
            ",is_active TEXT,is_claim INTEGER DEFAULT 1)";

    /**
     * Many flags here default to the text '0', while TimeStamp, date and the status fields default
     * to NULL. Readers must handle both cases.
     */
    String CREATE_TABLE_LOGIN_STATUS = "CREATE TABLE login_today_status(id INTEGER PRIMARY KEY AUTOINCREMENT,TimeStamp TEXT,date TEXT" +
            ",status_login TEXT,reason TEXT,is_public_holiday TEXT,is_login TEXT"
            + ",TimeStampdoitnow TEXT,stopworkingtime TEXT,from_date TEXT," +
            "to_date TEXT,is_approved TEXT,is_start_working TEXT" +
            ",location TEXT,location_type TEXT,is_auto_stop TEXT," +
            "id_from_server TEXT,isNightStay TEXT DEFAULT '0'," +
            "isInTransit TEXT DEFAULT '0',routeForDay TEXT," +
            "isRouteSubmitted TEXT DEFAULT '0',leave_reason_id TEXT" +
            " DEFAULT '0',leave_reason_text TEXT DEFAULT '0',is_denied TEXT" +
            " DEFAULT '0',is_started_working TEXT DEFAULT '0'," +
            "TimeStampStartWorking TEXT DEFAULT '0',entitlement TEXT DEFAULT '0',entitlement_id TEXT DEFAULT '0',leave_half TEXT DEFAULT '0',leave_status TEXT DEFAULT '0')";

    /**
     * zone_ids and additional_division_id are single TEXT columns. Any list of ids is kept as one
     * string, with '0' when none was given.
     */
    String CREATE_TABLE_MRS = "CREATE TABLE all_mrs(id INTEGER PRIMARY KEY AUTOINCREMENT,emp_id TEXT,division_name TEXT,division_id TEXT,username TEXT,user_id TEXT DEFAULT '0',is_stf INTEGER DEFAULT 0,zone_ids TEXT DEFAULT '0',additional_division_id TEXT DEFAULT '0')";

    String CREATE_resch_history = "CREATE TABLE reschedule_history(id INTEGER PRIMARY KEY AUTOINCREMENT,work_id TEXT,orignal_date TEXT,new_start_date TEXT)";

    /**
     * The row key is Auto_id. The column named id is plain TEXT with no unique constraint, so the
     * same id can appear on several rows.
     */
    String CREATE_MELVERO = "CREATE TABLE melvero_chemist(Auto_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "id TEXT,firm_name TEXT,contact_person TEXT,contact_number TEXT,email_id TEXT,address TEXT,"
            + "city TEXT,last_updated TEXT,type TEXT,zone_id TEXT,zone_name TEXT,is_approved TEXT,distributor_id TEXT,distributor_name TEXT)";

    /**
     * Same key layout as melvero_chemist: Auto_id is the key and id may repeat. forme and team
     * are integer flags defaulting to 0.
     */
    String CREATE_MELVERO_NEW = "CREATE TABLE melvero_chemist_new(Auto_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "id TEXT,firm_name TEXT,contact_person TEXT,contact_number TEXT,email_id TEXT,address TEXT,"
            + "city TEXT,last_updated TEXT,zone_id TEXT,zone_name TEXT,is_approved TEXT,distributor_id TEXT,distributor_name TEXT,type_order TEXT,"
            + "customer_code TEXT,institute_code TEXT,type TEXT,forme INTEGER DEFAULT 0,team INTEGER DEFAULT 0)";

    String CREATE_MELVERO_REQ_HISTORY = "CREATE TABLE melvero_add_request_history(Auto_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "id TEXT,firm_name TEXT,contact_person TEXT,contact_number TEXT,email_id TEXT,address TEXT,"
            + "city TEXT,last_updated TEXT,type TEXT,zone_id TEXT,zone_name TEXT,is_approved TEXT)";

    /**
     * The table name comes from TABLE_MESSAGE, so renaming the constant renames the table for new
     * installs only. Existing databases keep the old name.
     */
    String CREATE_TABLE_WALl_MSG = "CREATE TABLE " + TABLE_MESSAGE
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,posted_by TEXT,posted_to TEXT,group_id TEXT,sender_name TEXT,text TEXT,dated_created TEXT,fileurl TEXT,chat_id TEXT,is_downloaded TEXT DEFAULT '0' )";

    /**
     * Static for the same reason as TABLE_MESSAGE: the statement below and queries share one name.
     */
    static String TABLE_LAST_CHAT = "last_chat";
    String CREATE_TABLE_LAST_CHAT = "CREATE TABLE " + TABLE_LAST_CHAT
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT,last_chat_id TEXT,group_id TEXT)";

    String CREATE_ADD_VISIT = "CREATE TABLE visit_add(id INTEGER PRIMARY KEY AUTOINCREMENT,Client_ids Text,Date_created Text)";

    String CREATE_syncFlag = "CREATE TABLE Syncflag(id INTEGER PRIMARY KEY AUTOINCREMENT,SynTag Text)";

    String CREATE_TABLE_WALl_GROUP_MSG = "CREATE TABLE group_msgs(id INTEGER PRIMARY KEY AUTOINCREMENT,from_id TEXT"
            + ",name TEXT,msg TEXT,timestamp TEXT,group_id TEXT)";

    String CREATE_TABLE_WALL_groups = "CREATE TABLE groups(id INTEGER PRIMARY KEY AUTOINCREMENT,group_name TEXT"
            + ",status TEXT,privacy TEXT,ug_id TEXT,ticker_group TEXT,group_id TEXT)";

    String CREATE_TABLE_WALL_MSG_TABLE = "CREATE TABLE wall_msg(id INTEGER PRIMARY KEY AUTOINCREMENT,Fromid TEXT,toid TEXT,timestamp TEXT,Message TEXT)";
    /**
     * wall_user and wall_user_admin have identical columns. A schema change to one has to be
     * repeated on the other to keep them matching.
     */
    String CREATE_TABLE_WALL_USER = "CREATE TABLE wall_user(id INTEGER PRIMARY KEY AUTOINCREMENT,Name TEXT,Uid TEXT,ticker TEXT,role TEXT,division_id TEXT,Email TEXT)";
    String CREATE_TABLE_WALL_USER_ADMIN = "CREATE TABLE wall_user_admin(id INTEGER PRIMARY KEY AUTOINCREMENT,Name TEXT,Uid TEXT,ticker TEXT,role TEXT,division_id TEXT,Email TEXT)";

    String CREATE_TABLE_NOTIFICATION = "CREATE TABLE notification(id INTEGER PRIMARY KEY AUTOINCREMENT,Message TEXT,Visit_id TEXT,date TEXT,type TEXT)";

    String CREATE_TABLE_SYNC = "CREATE TABLE last_sync(id INTEGER PRIMARY KEY AUTOINCREMENT,TimeStamp TEXT)";

    String CREATE_TABLE_First_login = "CREATE TABLE first_login(id INTEGER PRIMARY KEY AUTOINCREMENT,first_login TEXT)";
    String CREATE_TABLE_LOG = "CREATE TABLE change_log(id INTEGER PRIMARY KEY AUTOINCREMENT,Work_id TEXT,Action TEXT,order_form_data TEXT,Is_Sync TEXT,dateCreated TEXT,lastupdated TEXT)";

    String CREATE_TABLE_CHECKTEST = "CREATE TABLE check test(id INTEGER PRIMARY KEY AUTOINCREMENT,Work_id TEXT,Action TEXT,order_form_data TEXT,Is_Sync TEXT)";

    /**
     * Coordinates are REAL here, while Client and Client_address store latitude and longitude as
     * TEXT. Code that moves values between these tables must convert them.
     */
    String CREATE_TABLE_LOCATION_ping = "CREATE TABLE location_ping(id INTEGER PRIMARY KEY AUTOINCREMENT,latitude REAL,longitude REAL,gps_latitude REAL," +
            "gps_longitude REAL,network_latitude REAL,network_longitude REAL,mnc TEXT,mcc TEXT,lac TEXT,cell_id TEXT,TimeStamp TEXT,status TEXT,source TEXT,Is_Sync TEXT,time_of_location TEXT)";

    /**
     * Extends location_ping with accuracy and network fields. The accuracy fields default to '0',
     * while is_online, sim_state and is_airplane default to NULL.
     */
    String CREATE_TABLE_LOCATION_ping_On_change = "CREATE TABLE location_ping_on_change(id INTEGER PRIMARY KEY AUTOINCREMENT,latitude REAL,longitude REAL,gps_latitude REAL," +
            "gps_longitude REAL,network_latitude REAL,network_longitude REAL,mnc TEXT,mcc TEXT,lac TEXT,cell_id TEXT,TimeStamp TEXT,status TEXT,source TEXT,Is_Sync TEXT,time_of_location TEXT,time_of_location_network TEXT" +
            ",gps_accuracy TEXT DEFAULT '0',is_after_date_event TEXT DEFAULT '0',loc_accuracy_gps TEXT DEFAULT '0',loc_accuracy_network TEXT DEFAULT '0',loc_time_gps TEXT DEFAULT '0',is_online TEXT ,sim_state TEXT ,is_airplane TEXT )";

    /**
     * max_visits defaults to 5 and is_profile_complete to '1'. A client row inserted without these
     * values counts as complete and allows five visits.
     */
    String CREATE_TABLE_LOCATION_CLIENT = "CREATE TABLE Client(id INTEGER PRIMARY KEY AUTOINCREMENT,DrName TEXT,Dr_zone TEXT,Zone_id TEXT,client_id TEXT,DrEmail TEXT," +
            "Drcity TEXT,state TEXT,clinic_address TEXT,isActive TEXT,qualification TEXT,speciality TEXT,PPD TEXT," +
            "DOB TEXT,DrContact TEXT,Prefered_time TEXT,category TEXT,category_id TEXT,drug_suggest TEXT,drug_prescribed TEXT,division_id TEXT,division_name TEXT,drug_promoted TEXT," +
            "actual_dob TEXT,annivesary TEXT,assigned_to TEXT,approx_business TEXT,doc_type TEXT,doc_type_id TEXT,doc_priority TEXT,doc_priority_id TEXT," +
            "is_profile_complete TEXT DEFAULT '1',date_submit TEXT,last_updated TEXT,clinic_cities TEXT,suh_name TEXT DEFAULT '0',suh_id TEXT DEFAULT '0',top_75 TEXT DEFAULT '0',is_deleted TEXT DEFAULT '0'" +
            ", is_for_me INTEGER DEFAULT 0, is_for_team INTEGER DEFAULT 0, is_for_all INTEGER DEFAULT 0"
            + ",tagid TEXT DEFAULT '0',tagname TEXT DEFAULT '0',is_deleted_request INTEGER DEFAULT 0,max_visits INTEGER DEFAULT 5" +
            ",is_verified INTEGER DEFAULT 0 ,documents TEXT, is_verified_cancel INTEGER DEFAULT 0 ,"
            + "hospital_name TEXT, is_ask_for_verification INTEGER DEFAULT 0 ,top5 TEXT DEFAULT '0'," +
            "drug_frequency TEXT DEFAULT '0',drug_prescribed_json TEXT DEFAULT '0'," +
            "abm_suh_id TEXT DEFAULT '0',focus_product TEXT DEFAULT '0',server_id INTEGER DEFAULT 0, input_feedback INTEGER DEFAULT 0," +
            "reg_id TEXT, doctor_unique_id TEXT,residential_address TEXT DEFAULT '0'," +
            "residential_latitude TEXT DEFAULT '0',residential_longitude TEXT DEFAULT '0',"
            + "residential_state TEXT,residential_city TEXT,residential_pincode TEXT," +
            "residential_mobileno TEXT,residential_landmark TEXT,residential_houseno TEXT)";

    /**
     * client_id and input_id are INTEGER here, but TEXT in Client. Matching the two relies on
     * SQLite's type affinity when it compares them.
     */
    String CREATE_TABLE_INPUT_FEEDBACK="CREATE TABLE input_feedback(id INTEGER PRIMARY KEY AUTOINCREMENT,client_id INTEGER DEFAULT 0,input_id INTEGER DEFAULT 0,is_input_given INTEGER DEFAULT 0,input_name TEXT)";

    /**
     * is_sync defaults to '1', the opposite of expense_attachment, where is_sync defaults to '0'.
     * A visit row inserted without the flag therefore counts as already synced.
     */
    String CREATE_TABLE_Workorder_today = "CREATE TABLE Workoder_today(id INTEGER PRIMARY KEY AUTOINCREMENT,DrName TEXT,Dr_Email TEXT," +
            "Dr_Phone TEXT,Dr_zone TEXT,clinic_address TEXT,order_no TEXT,client_id TEXT,start_time TEXT,end_time TEXT" +
            ",extra_info TEXT,location TEXT,status TEXT,skip_reason TEXT,skip_resch_time TEXT,reschedule_reason TEXT," +
            "qualification TEXT,work_id TEXT,conatact_person_name TEXT,conatact_person_email TEXT,conatact_person_phone TEXT" +
            ",start_date TEXT,drug_suggest TEXT,drug_promoted TEXT,drug_prescribed TEXT,latitude REAL,longitude REAL," +
            "checkin_time TEXT,checkout_time TEXT,checkin_latitude_longitude TEXT,city TEXT,checkout_latitude_longitude TEXT,feddback_json TEXT,accompaniedby TEXT,updated_work_id TEXT,visit_id TEXT,location_sharing TEXT,mnc TEXT,mcc TEXT,lac TEXT,cell_id TEXT," +
            "is_image_attached TEXT DEFAULT '0',path TEXT DEFAULT '0',order_detail TEXT DEFAULT '0',is_checkin_anyways TEXT DEFAULT '0'" +
            ",is_sync TEXT DEFAULT '1',last_location_time TEXT DEFAULT '0',source TEXT DEFAULT 'NA',accuracy TEXT DEFAULT '0',accuracy_gps TEXT DEFAULT '0'" +
            ",accuracy_network TEXT DEFAULT '0',time_of_location_gps TEXT DEFAULT '0',time_of_location_network TEXT DEFAULT '0',lat_long_gps TEXT DEFAULT '0',lat_long_network TEXT DEFAULT '0',date_created TEXT" +
            ",closed_source TEXT,closed_gps TEXT,closed_network TEXT,closed_source_time TEXT,closed_gps_time TEXT,closed_network_time TEXT" +
            ",closed_mnc TEXT,closed_mcc TEXT,closed_lac TEXT,closed_cellid TEXT" +
            ",less_reason TEXT,is_lessreason_skipped TEXT,less_reason_time TEXT,is_airplane_mode TEXT DEFAULT '0' ,battery_status TEXT DEFAULT '0',zone_ids INTEGER DEFAULT 0,call_objective TEXT" +
            ", close_visit_data TEXT DEFAULT '0',call_objective_remark TEXT DEFAULT '0',call_objective_id INTEGER DEFAULT 0,call_objective_abbr TEXT DEFAULT '0'" +
            ",client_conversion_data TEXT DEFAULT '0',visit_deviation_reason TEXT " +
            ",is_visit_deviated INTEGER DEFAULT 0,is_skipped_to_another_date INTEGER DEFAULT 0,input_id INTEGER DEFAULT 0)";

    // endregion




}
