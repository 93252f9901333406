package com.zenlavex;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Manages the local SQLite database: the table-creation statements, the database
 * constructor and onCreate, which runs the table statements and seeds initial rows.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * These table statements are plain CREATE TABLE without IF NOT EXISTS, so running any of them
     * against a database that already has that table throws. They are safe only inside onCreate or
     * after a matching DROP.
     */
    private String CREATE_TABLE_FORM_MASTER = "CREATE TABLE form_master(id INTEGER PRIMARY KEY AUTOINCREMENT,form_name TEXT,form_data TEXT,product_id TEXT,form_id INTEGER,is_Active INTEGER)";
    private String CREATE_TABLE_FORM_ELEMENT = "CREATE TABLE form_element(id INTEGER PRIMARY KEY AUTOINCREMENT,form_id INTEGER,element_id INTEGER,element_name TEXT,element_type TEXT,element_data TEXT,is_mendetory INTEGER,d_on INTEGER,d_value TEXT)";
    private String CREATE_TABLE_TABLE_FORM_DATA = "CREATE TABLE form_data(id INTEGER PRIMARY KEY AUTOINCREMENT,form_data TEXT,form_id TEXT,visit_id TEXT,date_time_created TEXT,drug_id TEXT,client_id TEXT)";
    private String CREATE_TABLE_WEEKS = "CREATE TABLE week_master(id INTEGER PRIMARY KEY AUTOINCREMENT,month TEXT,year INTEGER,week1 TEXT,week2 TEXT,week3 TEXT,week4 TEXT,week5 TEXT)";
    /**
     * is_key_category defaults to 0, so a category counts as a key category only when the value is
     * set on insert.
     */
    private String CREATE_TABLE_PRODUCT_CATEGORY = "CREATE TABLE product_category(id INTEGER PRIMARY KEY AUTOINCREMENT,category_id INTEGER,is_key_category INTEGER DEFAULT 0,category_name TEXT)";
    private String CREATE_CLIENT_VISIT_FREQUENCY = "CREATE TABLE visit_frequency(id INTEGER PRIMARY KEY AUTOINCREMENT,client_id INTEGER,emp_id INTEGER,server_id INTEGER,count INTEGER)";
    private String CREATE_TABLE_COUNTRY = "CREATE TABLE country(id INTEGER PRIMARY KEY AUTOINCREMENT,country_id INTEGER ,state_name TEXT )";
    private String CREATE_TABLE_CALL_OBJECTIVES = "CREATE TABLE call_objectives(id INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT ,server_id INTEGER, abbr TEXT )";
    /**
     * is_submitted and emp_id default to 0, so a row inserted without them reads as unsubmitted
     * and not tied to any employee.
     */
    private String CREATE_INVESTMENT_DEL = "CREATE TABLE investment_del(id INTEGER PRIMARY KEY AUTOINCREMENT,is_submitted INTEGER DEFAULT 0 ,finance_year TEXT ,data TEXT ,date_created TEXT,pan TEXT,type TEXT,emp_id INTEGER DEFAULT 0)";
    String CREATE_CLIENT_ATTACHMENT = "CREATE TABLE client_attachment(id INTEGER PRIMARY KEY AUTOINCREMENT,file_attachment TEXT,client_id TEXT,server_id TEXT,img_name_server TEXT)";
    /**
     * is_skipped, reason and datetime default to the text '0' rather than NULL, so a row inserted
     * with only a date still reads back as not skipped.
     */
    String CREATE_TABLE_MIN_CALL_DESIGNATION_SUBMIT = "CREATE TABLE min_call_designation_submit(id INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,is_skipped TEXT DEFAULT '0',reason TEXT DEFAULT '0',datetime TEXT DEFAULT '0')";
    String CREATE_TABLE_EMPLOYEE_ATTACHEMENTS = "CREATE TABLE employee_attachments(id INTEGER PRIMARY KEY AUTOINCREMENT,name_of_attachment TEXT ,attachment_file TEXT ,server_id TEXT,is_downloaded TEXT DEFAULT '0')";
    String CREATE_TABLE_EMPLOYEE_EDUCATION = "CREATE TABLE employee_education(id INTEGER PRIMARY KEY AUTOINCREMENT,level TEXT ,institute TEXT ,Specialization TEXT ,Score TEXT ,Year TEXT ,start_date TEXT ,end_date TEXT ,server_id TEXT )";
    String CREATE_TABLE_EMPLOYEE_WORK_EXPERIANCE = "CREATE TABLE employee_work_experience(id INTEGER PRIMARY KEY AUTOINCREMENT,company_name TEXT ,job_title TEXT ,from_date TEXT ,to_date TEXT ,comment TEXT ,server_id TEXT, job_location TEXT)";
    String CREATE_TTABLE_EMPLOYEE_EMERGENCY_CONTACT = "CREATE TABLE employee_emergency_contact(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT ,relation TEXT ,contact TEXT ,server_id TEXT, gender TEXT,dob TEXT )";
    String CREATE_EXPENSES_SUBMIT = "CREATE TABLE expense_submit(id INTEGER PRIMARY KEY AUTOINCREMENT,month INTEGER ,year INTEGER ,half INTEGER ,is_submitted INTEGER ,is_approved INTEGER ,datetime TEXT )";
    String CREATE_OPERATOR = "CREATE TABLE operators(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,code TEXT  DEFAULT '0')";

    /**
     * This table has the same kind of visit columns as the main work-order table but is kept
     * separate. Many columns use the TEXT default '0' or 'NA' instead of NULL, so readers can
     * expect a non-null string when a value was never written. The one exception is is_sync, which
     * defaults to '1'.
     */
    String CREATE_TABLE_Workorder_today_TEMP = "CREATE TABLE Workoder_today_temp(id INTEGER PRIMARY KEY AUTOINCREMENT,DrName TEXT,Dr_Email TEXT,Dr_Phone TEXT,Dr_zone TEXT,clinic_address TEXT,order_no TEXT,client_id TEXT,start_time TEXT,end_time TEXT,extra_info TEXT,location TEXT,status TEXT,skip_reason TEXT,skip_resch_time TEXT,reschedule_reason TEXT,qualification TEXT,work_id TEXT,conatact_person_name TEXT,conatact_person_email TEXT,conatact_person_phone TEXT,start_date TEXT,drug_suggest TEXT,drug_promoted TEXT,drug_prescribed TEXT,latitude REAL,longitude REAL,checkin_time TEXT,checkout_time TEXT,checkin_latitude_longitude TEXT,city TEXT,checkout_latitude_longitude TEXT,feddback_json TEXT,accompaniedby TEXT,updated_work_id TEXT,visit_id TEXT,location_sharing TEXT,mnc TEXT,mcc TEXT,lac TEXT,cell_id TEXT,is_image_attached TEXT DEFAULT '0',path TEXT DEFAULT '0',order_detail TEXT DEFAULT '0',is_checkin_anyways TEXT DEFAULT '0',is_sync TEXT DEFAULT '1',last_location_time TEXT DEFAULT '0',source TEXT DEFAULT 'NA',accuracy TEXT DEFAULT '0',accuracy_gps TEXT DEFAULT '0',accuracy_network TEXT DEFAULT '0',time_of_location_gps TEXT DEFAULT '0',time_of_location_network TEXT DEFAULT '0',lat_long_gps TEXT DEFAULT '0',lat_long_network TEXT DEFAULT '0',date_created TEXT,closed_source TEXT,closed_gps TEXT,closed_network TEXT,closed_source_time TEXT,closed_gps_time TEXT,closed_network_time TEXT,closed_mnc TEXT,closed_mcc TEXT,closed_lac TEXT,closed_cellid TEXT,less_reason TEXT,is_lessreason_skipped TEXT,less_reason_time TEXT,is_airplane_mode TEXT DEFAULT '0' ,battery_status TEXT DEFAULT '0',zone_ids INTEGER DEFAULT 0,call_objective TEXT, close_visit_data TEXT DEFAULT '0',call_objective_remark TEXT DEFAULT '0',call_objective_id INTEGER DEFAULT 0,call_objective_abbr TEXT DEFAULT '0',client_conversion_data TEXT DEFAULT '0')";

    public DataBaseHelper(Context context) {
        // Version 266 is the schema version passed to SQLiteOpenHelper. Raising it makes
        // SQLiteOpenHelper call onUpgrade on existing installs, and lowering it below the
        // installed version makes opening fail with a downgrade error. Any change to a CREATE
        // statement here reaches only fresh installs unless the upgrade path also handles it.
        super(context, "cuztomise_pharma.db", null, 266);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_syncFlag);
        db.execSQL(CREATE_TABLE_WALl_GROUP_MSG);
        db.execSQL(CREATE_TABLE_WALL_groups);
        db.execSQL(CREATE_TABLE_NOTIFICATION);
        db.execSQL(CREATE_TABLE_SYNC);
        db.execSQL(CREATE_TABLE_LOG);
        db.execSQL(CREATE_TABLE_Workorder_today);
        db.execSQL(CREATE_TABLE_Workorder_today_TEMP);
        db.execSQL(CREATE_TABLE_LOCATION_ping);
        db.execSQL(CREATE_TABLE_LOCATION_ping_On_change);
        db.execSQL(CREATE_TABLE_LOCATION_CLIENT);
        db.execSQL(CREATE_TABLE_First_login);
        db.execSQL(CREATE_TABLE_WALL_USER);
        db.execSQL(CREATE_TABLE_WALL_USER_ADMIN);
        db.execSQL(CREATE_TABLE_WALL_MSG_TABLE);
        db.execSQL(CREATE_ADD_VISIT);
        db.execSQL(CREATE_TABLE_WALl_MSG);
        db.execSQL(CREATE_TABLE_LAST_CHAT);
        db.execSQL(CREATE_MELVERO);
        db.execSQL(CREATE_MELVERO_NEW);
        db.execSQL(CREATE_MELVERO_REQ_HISTORY);
        db.execSQL(CREATE_resch_history);
        db.execSQL(CREATE_TABLE_MRS);
        db.execSQL(CREATE_TABLE_LOGIN_STATUS);
        db.execSQL(CREATE_TABLE_CATEGORY);
        db.execSQL(CREATE_TABLE_HEAD);
        db.execSQL(CREATE_TABLE_CLIENT_ADDRESS);
        db.execSQL(CREATE_TABLE_EXPENSE);
        db.execSQL(CREATE_TABLE_EXPEN_ATTACH);
        db.execSQL(CREATE_TABLE_CONVERSATION);
        db.execSQL(CREATE_TABLE_UMO);
        db.execSQL(CREATE_TABLE_TOUR_PLAN);
        db.execSQL(CREATE_TABLE_TEMP_TOUR_PLAN);
        db.execSQL(CREATE_TABLE_TOUR_STATUS);
        db.execSQL(CREATE_TABLE_SESSION);
        db.execSQL(CREATE_TABLE_DRUG);
        db.execSQL(CREATE_TABLE_HOLIDAY);
        db.execSQL(CREATE_TABLE_CITY);
        db.execSQL(CREATE_TABLE_quiz);
        db.execSQL(CREATE_TABLE_question);
        db.execSQL(CREATE_TABLE_quizresult);
        db.execSQL(CREATE_TABLE_option);
        db.execSQL(CREATE_TABLE_TERM);
        db.execSQL(CREATE_TABLE_CRASH_REPORT);
        db.execSQL(CREATE_TABLE_DISTRIBUTORS);
        db.execSQL(CREATE_TABLE_QUALIFICATION);
        db.execSQL(CREATE_TABLE_CLAIM_HIST);
        db.execSQL(CREATE_TABLE_SYN_HISTORY);
        db.execSQL(CREATE_TABLE_Order_detail);
        db.execSQL(CREATE_TABLE_TOUR_APPROVAL);
        db.execSQL(CREATE_TABLE_COMMAND_HISTORY);
        db.execSQL(CREATE_TABLE_STOCK_detail);
        db.execSQL(CREATE_TABLE_DOC_SPECIALITY);
        db.execSQL(CREATE_TABLE_DIV_SPE);
        db.execSQL(CREATE_TABLE_DOC_PRIORITY);
        db.execSQL(CREATE_TABLE_DOC_TYPE);
        db.execSQL(CREATE_TABLE_LEAVE_REASONS);

        ContentValues values = new ContentValues();

        // This seeds the single first_login row with the value "0". It has to run after
        // CREATE_TABLE_First_login, because an insert into a table that does not exist yet fails.
        values.put("first_login", "0");
        // SQLiteDatabase.insert returns -1 on failure instead of throwing, so a bad column name
        // here would leave the table empty without any error.
        db.insert("first_login", null, values);
        // The ContentValues object is reused, so it must be cleared first. Otherwise first_login
        // would be sent along with the Syncflag insert, and that table may not have such a column.
        values.clear();

        // This seeds the Syncflag row with SynTag "0". It depends on CREATE_syncFlag having run at
        // the top of this method.
        values.put("SynTag", "0");
        db.insert("Syncflag", null, values);
        // Tables created from here on do not depend on the two seeded rows. The position of this
        // block after the inserts has no effect on the data.
        db.execSQL(CREATE_TABLE_RECHARGE_HISTORY);
        db.execSQL(CREATE_TABLE_EVENT);
        db.execSQL(CREATE_MAX_BUDGET);
        db.execSQL(CREATE_OPERATOR);
        db.execSQL(CREATE_TABLE_LOG_DATA);

        db.execSQL(CREATE_EXPENSES_SUBMIT);
        db.execSQL(CREATE_TABLE_EMPLOYEE_BASIC_DETAILS);
        db.execSQL(CREATE_TTABLE_EMPLOYEE_EMERGENCY_CONTACT);
        db.execSQL(CREATE_TABLE_EMPLOYEE_WORK_EXPERIANCE);
        db.execSQL(CREATE_TABLE_EMPLOYEE_EDUCATION);
        db.execSQL(CREATE_TABLE_EMPLOYEE_ATTACHEMENTS);
        db.execSQL(CREATE_TABLE_MIN_CALL_DESIGNATION);
        db.execSQL(CREATE_TABLE_MIN_CALL_DESIGNATION_SUBMIT);
        db.execSQL(CREATE_TABLE_TABLE_EXPENSE_REASON);
        db.execSQL(CREATE_CLIENT_ATTACHMENT);
        db.execSQL(CREATE_INVESTMENT_DEL);
        db.execSQL(CREATE_TABLE_CALL_OBJECTIVES);
        db.execSQL(CREATE_TABLE_COUNTRY);
        db.execSQL(CREATE_INVESTMENT_IMAGES);

        db.execSQL(CREATE_CLIENT_VISIT_FREQUENCY);
        db.execSQL(CREATE_TABLE_PRODUCT_CATEGORY);
        db.execSQL(CREATE_TABLE_CLIENT_CONVERSION);
        db.execSQL(CREATE_TABLE_WEEKS);
        db.execSQL(CREATE_TABLE_INPUT_FEEDBACK);
        db.execSQL(CREATE_TABLE_FORM_MASTER);
        db.execSQL(CREATE_TABLE_TABLE_FORM_DATA);
        db.execSQL(CREATE_TABLE_FORM_ELEMENT);
        db.execSQL(CREATE_TABLE_CLIENT_PRESCRIPTION);
    }

}
