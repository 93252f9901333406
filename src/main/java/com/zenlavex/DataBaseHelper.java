package com.zenlavex;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.util.Log;
import android.app.Activity;
import android.database.Cursor;
import android.database.DatabaseUtils;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import androidx.core.app.ActivityCompat;
import com.adapter.WorkOrderModel;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabaseLockedException;
import androidx.appcompat.app.AlertDialog;
import com.adapter.RechargeModal;
import java.util.Calendar;
import java.util.Collections;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import java.util.HashSet;
import java.util.Set;

// Database name and version, table and column names, and the SQL statements that create the tables.
public class DataBaseHelper extends SQLiteOpenHelper {


    /**
     * Column name for the JSON text kept in investment_del. CREATE_INVESTMENT_DEL writes the same
     * name as a literal, so renaming this constant does not rename the column.
     */
    public static final String DATA = "data";

    /**
     * Name of the integer primary-key column. Most CREATE statements here declare it; the
     * melvero_chemist tables are keyed by Auto_id instead, and quiz, question and option declare
     * id without making it a key.
     */
    private static final String KEY_ID = "id";

    /**
     * File name of the database. The constructor repeats this literal instead of reading the
     * constant, so both must change together or the helper opens a different file.
     */
    static final String DATABASE_NAME = "cuztomise_pharma.db";

    /**
     * Schema version. SQLiteOpenHelper calls onUpgrade whenever the file's stored version is lower
     * than this. The constructor passes the literal 266, so a bump meant to trigger onUpgrade has
     * to be made there as well.
     */
    private static final int DATABASE_VERSION = 266;


    /**
     * Client profiles, one row per server client_id, created by CREATE_TABLE_LOCATION_CLIENT and
     * upserted by addUpdateClient. Several readers look up a row here to decide whether a visit's
     * client is known locally.
     */
    public static final String TABLE_CLIENT = "Client";

    /**
     * Per-client visit counts, stored with the employee id and the server id.
     */
    public static final String TABLE_VISIT_FREQUENCY = "visit_frequency";

    /**
     * Product categories; is_key_category is an integer flag that defaults to 0.
     */
    public static final String TABLE_PRODUCT_CATEGORY = "product_category";

    /**
     * Before-and-after records of a client's prescribed products, tied to a visit through
     * visit_id, which defaults to 0.
     */
    public static final String TABLE_CLIENT_CONVERSION = "client_conversion";

    /**
     * Answer choices for quiz questions, linked to a question through question_id.
     */
    public static final String TABLE_OPTION = "option";

    /**
     * Quiz questions; is_atempted is an integer flag that defaults to 0.
     */
    public static final String TABLE_QUESTION = "question";

    /**
     * Quiz headers; id is not a key in this table, so the same id can be stored more than once.
     */
    public static final String TABLE_QUIZ = "quiz";

    /**
     * Client addresses, several per client_id. ClientAddressinsertFast_new matches rows to the
     * server by address_id.
     */
    public static final String TABLE_CLIENT_ADDRESS = "Client_address";

    /**
     * Expense ids recorded for claims.
     */
    public static final String TABLE_CLAIM_HISTORY = "claim_history";

    /**
     * Week layout per month and year, stored in five text columns, week1 to week5.
     */
    public static final String TABLE_WEEKS = "week_master";

    /**
     * Form definitions, one row per form_id, with an is_Active flag.
     */
    public static final String TABLE_FORM_MASTER = "form_master";

    /**
     * Filled-in form answers, linked to a form, a visit, a client and a drug through text ids.
     */
    public static final String TABLE_FORM_DATA = "form_data";

    /**
     * Fields of a form. The d_on and d_value columns were added later and are carried by
     * onUpgrade.
     */
    public static final String TABLE_FORM_ELEMENT = "form_element";

    /**
     * Quiz results. The table is named result.
     */
    public static final String TABLE_QUIZ_RESULT = "result";

    /**
     * One row per sync run: insertInToSuycHistory opens a row and updatesynchistory completes the
     * newest one.
     */
    public static final String TABLE_SYNC_HISTORY = "sync_history";

    /**
     * Qualification abbreviations with their full names and server ids.
     */
    public static final String TABLE_QUALIFICATION = "qualification";

    /**
     * Crash report file paths with a sync flag.
     */
    public static final String TABLE_CRASH = "crash_report";

    /**
     * Distributors, with division_ids and zone_ids stored as text lists.
     */
    public static final String TABLE_DISTRIBUTORS = "distributors";

    /**
     * Months of submitted tour plans, with text flags is_sent and is_log_entry_sent that default
     * to '0'.
     */
    public static final String TABLE_TOUR_APPROVAL = "tour_approval";

    /**
     * Log of executed command ids, written by commandHistory.
     */
    public static final String TABLE_COMMAND_HISTORY = "command_history";


    /**
     * Links divisions to specialities by id and name.
     */
    public static final String TABLE_DIVISION_SPECIALITY = "division_speciality";

    /**
     * Doctor types read by getDocType; is_user defaults to -1.
     */
    public static final String TABLE_DOC_TYPE = "doctor_type";

    /**
     * Doctor priorities read by getDocpriority.
     */
    public static final String TABLE_DOC_PRIORITY = "doctor_priority";

    /**
     * Speciality names per division, read by getDocSpeciality.
     */
    public static final String TABLE_DOC_SPECIALITY = "doctor_speciality";

    /**
     * Staging copy of Workoder_today with the same columns up to client_conversion_data. Workoder
     * is the real spelling of the table name, and queries write it as a literal.
     */
    public static final String TABLE_WORKORDER_TODAY_TEMP = "Workoder_today_temp";

    /**
     * Planned and completed visits, keyed in practice by work_id or order_no. Most of the visit
     * readers and writers below use this table.
     */
    public static final String TABLE_WORKORDER_TODAY = "Workoder_today";

    /**
     * Time of the last sync, read by diffrencebetweenTimeStamp.
     */
    public static final String TABLE_LAST_SYNC = "last_sync";

    static final String TABLE_CHECK_TEST = "check test";

    /**
     * Employees the user can see, read by getMrBy_id, emp_data and emp_data_zone. The emp_id
     * values are matched against comma-separated id lists.
     */
    public static final String TABLE_MRs = "all_mrs";

    /**
     * Single-row employee profile with contact, identity and address columns.
     */
    public static final String TABLE_EMPLOYEE_BASIC_DETAILS = "basic_details";

    /**
     * Emergency contacts of the employee.
     */
    public static final String TABLE_EMPLOYEE_EMERGENCY_CONTACT = "employee_emergency_contact";

    /**
     * Past jobs of the employee.
     */
    public static final String TABLE_EMPLOYEE_WORK_EXPERIANCE = "employee_work_experience";

    /**
     * Education records of the employee.
     */
    public static final String TABLE_EMPLOYEE_EDUCATION = "employee_education";

    /**
     * Employee documents; is_downloaded is a text flag that defaults to '0'.
     */
    public static final String TABLE_EMPLOYEE_ATTACHEMENTS = "employee_attachments";

    /**
     * Tour approval state per month; getTourStatus matches tour_month in yyyy-MM form.
     */
    public static final String TABLE_TOUR_STATUS = "tour_status";

    /**
     * Minimum call counts per designation, in one text column per weekday.
     */
    public static final String TABLE_MIN_CALL_DESIGNATION = "min_call_designation";

    /**
     * Expense submission state per month, year and half.
     */
    public static final String TABLE_EXPENSES_SUBMIT = "expense_submit";

    /**
     * Operator names with text codes that default to '0'.
     */
    public static final String TABLE_OPERATOR = "operators";

    /**
     * Maximum budget values; getMaxBudget adds up every row.
     */
    public static final String TABLE_EXPENSE_MIN_MAX = "expense_maxbudget";

    /**
     * Diagnostic log rows with device state columns that default to '0'.
     */
    public static final String TABLE_LOG_DATA = "log_data";

    /**
     * Timestamped event texts.
     */
    public static final String TABLE_EVENT = "events";

    /**
     * Recharge attempts, upserted by ref_id in insert_in_to_rechargehistory.
     */
    public static final String TABLE_RECHARGE = "recharge_history";

    /**
     * Per-date reasons and unlock state, read by is_claim_unlock_reason_submitted_and_unlocked.
     */
    public static final String TABLE_EXPENSE_REASON = "expense_claim_reason";

    /**
     * Leave reason texts with their ids.
     */
    public static final String TABLE_LEAVE_REASONS = "leave_reasons";

    /**
     * Files attached to expenses; is_sync is a text flag that defaults to '0'.
     */
    public static final String TABLE_EXPENSE_ATTACHMENT = "expense_attachment";

    /**
     * Expense entries with amounts, kilometres and approval text fields.
     */
    public static final String TABLE_EXPENSE = "expense";

    /**
     * Material entries by umo_id.
     */
    public static final String TABLE_UMO = "umo";

    /**
     * Expense heads; getHeadid searches this table by title.
     */
    public static final String TABLE_HEAD = "head";

    /**
     * Cities with zone, state and country text, read by the zone-based city lookups.
     */
    public static final String TABLE_CITY = "city";

    /**
     * Single flag row, seeded with "0" in onCreate.
     */
    public static final String TABLE_FIRST_LOGin = "first_login";

    /**
     * Holds states: GetStatesIndia reads state_name for a country_id.
     */
    public static final String TABLE_COUNTRY = "country";

    /**
     * Drugs with code, division and product category.
     */
    public static final String TABLE_DRUG = "drug";

    /**
     * Draft tour days before submission, with their month and submit flag.
     */
    public static final String TABLE_TEMP_TOUR = "temp_tour";

    /**
     * Attendance and leave per day, matched by date or by a TimeStamp of the date plus "
     * 12:00:00".
     */
    public static final String TABLE_LOGIN_TODAY_STATUS = "login_today_status";

    /**
     * Original and new start dates of rescheduled work ids.
     */
    public static final String TABLE_RESCHEDULE_HISTORY = "reschedule_history";

    /**
     * Add requests for chemists, with the same columns as melvero_chemist minus the distributor
     * fields.
     */
    public static final String TABLE_Melvero_chemist_REQ_HISTORY = "melvero_add_request_history";


    /**
     * Location samples with GPS, network and cell tower fields.
     */
    public static final String TABLE_WORKORDER_LOCATION_PINGS = "location_ping";

    /**
     * Location samples taken at check-in, written by insertintologmr_new, with accuracy, online
     * and airplane columns.
     */
    public static final String TABLE_WORKORDER_LOCATION_PINGS_ON_CHANGE = "location_ping_on_change";



    /**
     * Planned city, client and skipped ids per visit_date, plus their deviation variants.
     */
    public static final String TABLE_TOUR_PLAN = "tour_plan";


    /**
     * Holidays per zone.
     */
    public static final String TABLE_HOLIDAY = "holiday";


    /**
     * Call objective titles with server ids and abbreviations.
     */
    public static final String TABLE_CALL_OBJECTIVES = "call_objectives";



    /**
     * Notification messages with visit id, date and type.
     */
    final static String TABLE_FIRST_NOTIFICATION = "notification";


    /**
     * Custom labels for terms, by term_id.
     */
    public static final String TABLE_TERMINOLOGY = "terminology";


    /**
     * Column name of the submitted flag; CREATE_INVESTMENT_DEL writes the same name as a literal.
     */
    public static final String ISSUBMITTED = "is_submitted";

    /**
     * Column name of the sync flag in investment_image, used through this constant in
     * CREATE_INVESTMENT_IMAGES.
     */
    public static final String ISSYNC = "is_sync";


    /**
     * Column name of the financial year in both investment tables.
     */
    public static final String FINANCIAL_YEAR = "finance_year";

    /**
     * Column name for the PAN text in investment_del.
     */
    public static final String PAN = "pan";

    /**
     * Column name of the employee id in both investment tables.
     */
    public static final String EMPID = "emp_id";

    /**
     * Column name "type"; both investment CREATE statements build it from this constant.
     */
    public static final String TYPE_DEL = "type";

    /**
     * Table name, not a column name, despite its place among the column constants.
     */
    public static final String INVESTMENT_DEL = "investment_del";

    /**
     * Table name of the investment images.
     */
    public static final String INVESTMENT_IMAGE = "investment_image";

    /**
     * Column name of the creation date in the investment tables.
     */
    public static final String DATE_CREATED = "date_created";


    /**
     * Files attached to client profiles.
     */
    public static final String TABLE_CLIENT_ATTACHENT = "client_attachment";


    /**
     * Prescription images per visit and client; the spelling presecription is the real table name.
     */
    public static final String TABLE_CLIENT_PRESCRIPTION = "client_presecription_attachments";


    /**
     * Column name of the local file path in investment_image.
     */
    public static final String PATH = "path";


    /**
     * Column name of the local investment row id that an image belongs to.
     */
    public static final String INVEST_ID = "invest_id";


    /**
     * Column name of the server id of one investment form in investment_image.
     */
    public static final String INVEST_ID_SERVER = "invest_id_server_emp";


    /**
     * Column name of the server id of the other investment form in investment_image.
     */
    public static final String INVEST_ID_SERVER_80_C = "invest_id_server_80c";



    /**
     * Logged-in user details, including zone, division and device columns.
     */
    public static final String TABLE_SESSION = "session";


    /**
     * Category value ranges per division.
     */
    public static final String TABLE_category_values = "category_values";



    /**
     * Single tag row, seeded with "0" in onCreate.
     */
    static final String TABLE_Synchroniz = "Syncflag";


    /**
     * Chemists; Auto_id is the key, and id holds the server id as text.
     */
    public static final String TABLE_Melvero_chemist = "melvero_chemist";


    /**
     * Extended chemist list with order type and codes; its layout is described on
     * CREATE_MELVERO_NEW.
     */
    public static final String TABLE_Melvero_chemist_new = "melvero_chemist_new";


    /**
     * Client id lists recorded with their creation date.
     */
    static final String TABLE_VISIT_ADD = "visit_add";


    /**
     * Group chat groups.
     */
    static final String TABLE_WALL_GROUP_TABLE = "groups";


    /**
     * Daily skip reasons for the minimum call count.
     */
    public static final String TABLE_MIN_CALL_DESIGNATION_SUBMIT = "min_call_designation_submit";


    /**
     * Chat admins, with the same columns as wall_user.
     */
    public static final String TABLE_WALL_USERS_ADMINS = "wall_user_admin";

    /**
     * Chat users.
     */
    public static final String TABLE_WALL_USERS = "wall_user";


    /**
     * Whether an input was given to a client, per client and input id.
     */
    public static final String TABLE_INPUT_FEEDBACK = "input_feedback";


    /**
     * Not final, so code can reassign it; CREATE_TABLE_WALl_MSG and an ALTER in onUpgrade read it
     * when they run.
     */
    static String TABLE_MESSAGE = "wall_message";

    /**
     * Group chat messages.
     */
    static final String TABLE_GROUP_MESSAGE = "group_msgs";


    /**
     * One-to-one chat messages.
     */
    private static final String TABLE_WALL_MSG_TABLE = "wall_msg";


    /**
     * Action log per work id with an Is_Sync flag; skipVisits and stopWorking write to it.
     */
    public static final String TABLE_CHANGELOG = "change_log";

    /**
     * Notes and reminders per client and visit.
     */
    public static final String TABLE_Conversation = "conversation";



    /**
     * Order details per stockist id.
     */
    public static final String TABLE_Melvero_order_detail = "order_detail";

    /**
     * Stock entries per stockist, with type, month and year.
     */
    public static final String TABLE_Melvero_stock_detail = "stock_detail";



    /**
     * Database opened by fetchclientByClientID for the length of one call. Each call replaces it
     * and closes it before returning normally.
     */
    SQLiteDatabase dbcommon;


    /**
     * One row per form with its JSON definition; is_Active is stored as an integer.
     */
    private String CREATE_TABLE_FORM_MASTER = "CREATE TABLE "
            + TABLE_FORM_MASTER
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "form_name TEXT," +
            "form_data TEXT," +
            "product_id TEXT," +
            "form_id INTEGER," +
            "is_Active INTEGER" +
            ")";


    /**
     * Field definitions per form; is_mendetory and d_on are integers and d_value is text.
     */
    private String CREATE_TABLE_FORM_ELEMENT = "CREATE TABLE "
            + TABLE_FORM_ELEMENT
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "form_id INTEGER," +
            "element_id INTEGER," +
            "element_name TEXT," +
            "element_type TEXT," +
            "element_data TEXT," +
            "is_mendetory INTEGER," +
            "d_on INTEGER," +
            "d_value TEXT" +
            ")";


    /**
     * Saved answers; form_id, visit_id, drug_id and client_id are all text here, so comparisons
     * against them are text comparisons.
     */
    private String CREATE_TABLE_TABLE_FORM_DATA = "CREATE TABLE "
            + TABLE_FORM_DATA
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "form_data TEXT," +
            "form_id TEXT," +
            "visit_id TEXT," +
            "date_time_created TEXT," +
            "drug_id TEXT," +
            "client_id TEXT" +
            ")";


    /**
     * Month is text and year is an integer; each weekN column holds free text.
     */
    private String CREATE_TABLE_WEEKS = "CREATE TABLE "
            + TABLE_WEEKS
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "month TEXT," +
            "year INTEGER," +
            "week1 TEXT," +
            "week2 TEXT," +
            "week3 TEXT," +
            "week4 TEXT," +
            "week5 TEXT" +
            ")";


    /**
     * is_key_category defaults to 0, so a category inserted without it counts as not key.
     */
    private String CREATE_TABLE_PRODUCT_CATEGORY = "CREATE TABLE "
            + TABLE_PRODUCT_CATEGORY
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "category_id INTEGER," +
            "is_key_category INTEGER DEFAULT 0," +
            "category_name TEXT" +
            ")";

    /**
     * server_id, is_sync and drug_id default to 0, so a freshly inserted attachment reads as
     * unsynced with no server id.
     */
    private String CREATE_TABLE_CLIENT_PRESCRIPTION = "CREATE TABLE "
            + TABLE_CLIENT_PRESCRIPTION
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "path TEXT," +
            "path_uri TEXT," +
            "server_path TEXT," +
            "visit_id TEXT," +
            "client_id INTEGER," +
            "server_id INTEGER DEFAULT 0," +
            "is_sync INTEGER DEFAULT 0," +
            "drug_id INTEGER DEFAULT 0," +
            "drug_name TEXT" +
            ")";

    /**
     * visit_id defaults to 0 when a change is recorded outside a visit.
     */
    private String CREATE_TABLE_CLIENT_CONVERSION = "CREATE TABLE "
            + TABLE_CLIENT_CONVERSION
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "client_id INTEGER," +
            "visit_id INTEGER DEFAULT 0," +
            "old_value TEXT," +
            "new_value TEXT," +
            "product_added TEXT," +
            "product_removed TEXT," +
            "all_prescirbed TEXT," +
            "is_user_conversion INTEGER," +
            "is_product_ops INTEGER," +
            "visit_date TEXT," +
            "date_created TEXT" +
            ")";

    /**
     * Visit counts per client and employee, with the server row id.
     */
    private String CREATE_CLIENT_VISIT_FREQUENCY = "CREATE TABLE "
            + TABLE_VISIT_FREQUENCY
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "client_id INTEGER," +
            "emp_id INTEGER," +
            "server_id INTEGER," +
            "count INTEGER" +
            ")";



    /**
     * Despite the table name, each row is a state: state_name grouped by country_id.
     */
    private String CREATE_TABLE_COUNTRY = "CREATE TABLE " + TABLE_COUNTRY

            + "(" +

            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "country_id INTEGER ," +
            "state_name TEXT " + ")";


    /**
     * server_id and abbr were added after the table first shipped, which is why onUpgrade also
     * ALTERs them in.
     */
    private String CREATE_TABLE_CALL_OBJECTIVES = "CREATE TABLE " + TABLE_CALL_OBJECTIVES
            + "(" +

            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "title TEXT ," +
            "server_id INTEGER, " +
            "abbr TEXT " + ")";


    /**
     * is_submitted and emp_id default to 0; data holds the form content as text.
     */
    private String CREATE_INVESTMENT_DEL = "CREATE TABLE " + INVESTMENT_DEL
            + "(" +

            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "is_submitted INTEGER DEFAULT 0 ," +
            "finance_year TEXT ," +
            "data TEXT ," +
            "date_created TEXT," +
            "pan TEXT," +
            TYPE_DEL + " TEXT," +
            "emp_id INTEGER DEFAULT 0" +
            ")";


    /**
     * invest_id links an image to a local investment_del row, and the two server id columns
     * default to 0 until upload.
     */
    String CREATE_INVESTMENT_IMAGES = "CREATE TABLE " + INVESTMENT_IMAGE
            + "(" +

            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "emp_id INTEGER DEFAULT 0 ," +
            "finance_year TEXT ," +
            DATE_CREATED + " TEXT," +
            TYPE_DEL + " TEXT," +
            INVEST_ID + " INTEGER DEFAULT 0," +
            ISSYNC + " INTEGER DEFAULT 0," +
            PATH + " TEXT ," +
            INVEST_ID_SERVER + " INTEGER DEFAULT 0," +
            INVEST_ID_SERVER_80_C + " INTEGER DEFAULT 0" +
            ")";


    /**
     * client_id and server_id are text here, unlike the integer ids of the prescription table.
     */
    String CREATE_CLIENT_ATTACHMENT = "CREATE TABLE "
            + TABLE_CLIENT_ATTACHENT
            + "(" +

            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "file_attachment TEXT," +
            "client_id TEXT," +
            "server_id TEXT," +
            "img_name_server TEXT" +
            ")";



    /**
     * is_unlocked and unlocked_by default to 0, and reason and reject_reason default to the text
     * '0', which is_claim_unlock_reason_submitted_and_unlocked turns into -1.
     */
    String CREATE_TABLE_TABLE_EXPENSE_REASON = "CREATE TABLE "
            + TABLE_EXPENSE_REASON
            + "(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "date TEXT," +
            "is_unlocked INTEGER DEFAULT 0," +
            "unlocked_by INTEGER DEFAULT 0," +
            "reason TEXT DEFAULT '0'," +
            "datetime_submited TEXT DEFAULT '0'," +
            "datetime_datetimeunlocked TEXT DEFAULT '0'," +
            "reject_reason TEXT DEFAULT '0'" +
            ")";



    /**
     * is_skipped, reason and datetime default to the text '0'.
     */
    String CREATE_TABLE_MIN_CALL_DESIGNATION_SUBMIT = "CREATE TABLE "
            + TABLE_MIN_CALL_DESIGNATION_SUBMIT
            + "(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "date TEXT," +
            "is_skipped TEXT DEFAULT '0'," +
            "reason TEXT DEFAULT '0'," +
            "datetime TEXT DEFAULT '0'" +
            ")";


    /**
     * Seven weekday columns hold the minimum call count per day as text.
     */
    String CREATE_TABLE_MIN_CALL_DESIGNATION = "CREATE TABLE "
            + TABLE_MIN_CALL_DESIGNATION
            + "(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "designation TEXT ," +
            "user_level TEXT ," +
            "Monday TEXT," +
            "Tuesday TEXT," +
            "Wednesday TEXT," +
            "Thursday TEXT," +
            "Friday TEXT," +
            "Saturday TEXT," +
            "Sunday TEXT" +
            ")";


    /**
     * is_downloaded is the text '0' until a download marks it.
     */
    String CREATE_TABLE_EMPLOYEE_ATTACHEMENTS = "CREATE TABLE "
            + TABLE_EMPLOYEE_ATTACHEMENTS
            + "(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "name_of_attachment TEXT ," +
            "attachment_file TEXT ," +
            "server_id TEXT," +
            "is_downloaded TEXT DEFAULT '0'" +
            ")";


    /**
     * Education entries with start and end dates as text.
     */
    String CREATE_TABLE_EMPLOYEE_EDUCATION = "CREATE TABLE "
            + TABLE_EMPLOYEE_EDUCATION
            + "(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "level TEXT ," +
            "institute TEXT ," +
            "Specialization TEXT ," +
            "Score TEXT ," +
            "Year TEXT ," +
            "start_date TEXT ," +
            "end_date TEXT ," +
            "server_id TEXT " +
            ")";


    /**
     * job_location was added later; onUpgrade ALTERs it into older tables.
     */
    String CREATE_TABLE_EMPLOYEE_WORK_EXPERIANCE = "CREATE TABLE "
            + TABLE_EMPLOYEE_WORK_EXPERIANCE
            + "(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "company_name TEXT ," +
            "job_title TEXT ," +
            "from_date TEXT ," +
            "to_date TEXT ," +
            "comment TEXT ," +
            "server_id TEXT," +
            " job_location TEXT" +
            ")";


    /**
     * gender and dob were added later; onUpgrade ALTERs them into older tables.
     */
    String CREATE_TTABLE_EMPLOYEE_EMERGENCY_CONTACT = "CREATE TABLE "
            + TABLE_EMPLOYEE_EMERGENCY_CONTACT
            + "(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "name TEXT ," +
            "relation TEXT ," +
            "contact TEXT ," +
            "server_id TEXT," +
            " gender TEXT," +
            "dob TEXT " +
            ")";


    /**
     * is_profilephoto_updated defaults to the text '0'; ZIP_code is the only integer field.
     */
    String CREATE_TABLE_EMPLOYEE_BASIC_DETAILS = "CREATE TABLE "
            + TABLE_EMPLOYEE_BASIC_DETAILS
            + "(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "name TEXT ," +
            "aadhar_no TEXT ," +
            "license_no TEXT ," +
            "license_expiry_date TEXT ," +
            "Addresstxt TEXT ," +
            "ZIP_code INTEGER ," +
            "mobile_no TEXT ," +
            "mobile_home_no TEXT ," +
            "alternate_number TEXT ," +
            "email TEXT ," +
            "other_email TEXT ," +
            "DOB TEXT ," +
            "marital_status TEXT ," +
            "city TEXT ," +
            "state TEXT ," +
            "Gender TEXT ," +
            "blood_group TEXT," +
            "is_profilephoto_updated TEXT DEFAULT '0'," +
            "path TEXT," +
            "code TEXT," +
            "date_of_join TEXT," +
            "current_address TEXT," +
            "date_of_marriage TEXT," +
            "personal_email TEXT" +
            ")";


    /**
     * month, year, half and the flags are integers; datetime holds the submit time.
     */
    String CREATE_EXPENSES_SUBMIT = "CREATE TABLE "
            + TABLE_EXPENSES_SUBMIT
            + "(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "month INTEGER ," +
            "year INTEGER ," +
            "half INTEGER ," +
            "is_submitted INTEGER ," +
            "is_approved INTEGER ," +
            "datetime TEXT " +
            ")";


    /**
     * code defaults to the text '0'.
     */
    String CREATE_OPERATOR = "CREATE TABLE "
            + TABLE_OPERATOR
            + "(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "name TEXT," +
            "code TEXT  DEFAULT '0'" +
            ")";


    /**
     * maxbudget defaults to the text '0', which getMaxBudget parses as 0.
     */
    String CREATE_MAX_BUDGET = "CREATE TABLE "
            + TABLE_EXPENSE_MIN_MAX
            + "(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "maxbudget TEXT DEFAULT '0'" +
            ")";


    /**
     * Most state columns default to the text '0'; the airplane and battery optimisation flags are
     * integers defaulting to 0.
     */
    String CREATE_TABLE_LOG_DATA = "CREATE TABLE "
            + TABLE_LOG_DATA
            + "(" +

            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "datecreated TEXT," +
            "date TEXT," +
            "location_status TEXT," +
            "source_location TEXT," +

            "api_called TEXT," +
            "data_sent TEXT," +
            "exception TEXT," +
            "is_sync TEXT DEFAULT '0'," +
            "data_inserted_from TEXT DEFAULT '0'," +
            "response_code TEXT DEFAULT '0'," +
            "network_type TEXT DEFAULT '0'," +
            "signal_strength TEXT DEFAULT '0'," +
            "battery_status TEXT DEFAULT '0'," +
            "is_airplane_mode INTEGER DEFAULT 0," +

            "is_battery_optimisation_enabled INTEGER DEFAULT 0," +
            "version_name TEXT DEFAULT '0'," +
            "model_name TEXT DEFAULT '0'" +
            ")";


    /**
     * A timestamp with an event text.
     */
    String CREATE_TABLE_EVENT = "CREATE TABLE "
            + TABLE_EVENT
            + "(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "datecreated TEXT," +
            "event TEXT" +
            ")";


    /**
     * date and datecreated hold the same value when written by insert_in_to_rechargehistory;
     * get_Recharge_done globs on date.
     */
    String CREATE_TABLE_RECHARGE_HISTORY = "CREATE TABLE "
            + TABLE_RECHARGE
            + "(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "ref_id TEXT," +
            "amount TEXT," +
            "mobile_no TEXT," +
            "response_code TEXT," +
            "response_status TEXT," +
            "transaction_id TEXT," +
            "is_updated_to_server TEXT," +
            "datecreated TEXT," +
            "date TEXT" +
            ")";


    /**
     * leave_id and its reason text.
     */
    String CREATE_TABLE_LEAVE_REASONS = "CREATE TABLE "
            + TABLE_LEAVE_REASONS
            + "(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "leave_id TEXT," +
            "leave_reasons TEXT" +
            ")";


    /**
     * Specialities per division, with a group name.
     */
    private String CREATE_TABLE_DOC_SPECIALITY = "CREATE TABLE "
            + TABLE_DOC_SPECIALITY
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "division_id TEXT," +
            "division_name TEXT," +
            "speciality_name TEXT," +
            "group_name TEXT" +
            ")";


    /**
     * Priority ids and names, both text.
     */
    private String CREATE_TABLE_DOC_PRIORITY = "CREATE TABLE "
            + TABLE_DOC_PRIORITY
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "priority_id TEXT," +
            "priority_name TEXT" +
            ")";


    /**
     * is_user defaults to -1, which tells rows that never got a value apart from 0 and 1.
     */
    private String CREATE_TABLE_DOC_TYPE = "CREATE TABLE "
            + TABLE_DOC_TYPE
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "type_id TEXT," +
            "type_name TEXT," +
            "is_user INTEGER DEFAULT -1" +
            ")";


    /**
     * Speciality names and ids per division.
     */
    private String CREATE_TABLE_DIV_SPE = "CREATE TABLE "
            + TABLE_DIVISION_SPECIALITY
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "division_id TEXT," +
            "division_name TEXT," +
            "speciality TEXT," +
            "speciality_id TEXT" +
            ")";

    /**
     * The command id and the time it ran.
     */
    private String CREATE_TABLE_COMMAND_HISTORY = "CREATE TABLE "
            + TABLE_COMMAND_HISTORY
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "commandexecuted TEXT," +
            "timestamp TEXT" +
            ")";

    /**
     * is_sent and is_log_entry_sent are text flags that default to '0'.
     */
    private String CREATE_TABLE_TOUR_APPROVAL = "CREATE TABLE "
            + TABLE_TOUR_APPROVAL
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "month TEXT," +
            "is_sent TEXT DEFAULT '0'," +
            "is_log_entry_sent TEXT DEFAULT '0'" +
            ")";


    /**
     * is_active, division_ids and zone_ids are text.
     */
    private String CREATE_TABLE_DISTRIBUTORS = "CREATE TABLE "
            + TABLE_DISTRIBUTORS
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "dist_id TEXT," +
            "name TEXT," +
            "contact_person TEXT," +
            "email TEXT," +
            "contact_number TEXT," +
            "address TEXT," +
            "city TEXT," +
            "is_active TEXT," +
            "division_ids TEXT," +
            "zone_ids TEXT" +
            ")";

    /**
     * is_sync is text with no default, so a new row reads NULL until it is set.
     */
    private String CREATE_TABLE_CRASH_REPORT = "CREATE TABLE "
            + TABLE_CRASH
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "timestamp TEXT," +
            "date TEXT," +
            "path TEXT," +
            "devision TEXT," +
            "is_sync TEXT" +
            ")";


    /**
     * Device state columns default to the text '0'; is_sync and is_airplane_mode are integers
     * defaulting to 0.
     */
    private String CREATE_TABLE_SYN_HISTORY = "CREATE TABLE "
            + TABLE_SYNC_HISTORY
            + "(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "startTime TEXT," +
            "endTime TEXT," +
            "is_completed TEXT DEFAULT '0'," +
            "is_forcestoped TEXT DEFAULT '0'," +
            "network_type TEXT DEFAULT '0'," +
            "signal_strength TEXT DEFAULT '0'," +
            "battery_status TEXT DEFAULT '0'," +
            "remark TEXT DEFAULT '0'," +
            "is_sync INTEGER DEFAULT 0," +
            "is_airplane_mode INTEGER DEFAULT 0" +
            ")";



    /**
     * Abbreviation, full name and server id of each qualification.
     */
    private String CREATE_TABLE_QUALIFICATION = "CREATE TABLE "
            + TABLE_QUALIFICATION
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "abbrivation TEXT," +
            "fullname TEXT," +
            "qualification_id TEXT" +
            ")";


    /**
     * id is a plain integer, not a key, so the server's quiz id can be inserted as is and
     * duplicates are not rejected.
     */
    private String CREATE_TABLE_quiz = "CREATE TABLE "
            + TABLE_QUIZ
            + "("
            + "id INTEGER ," +
            "quiz_title TEXT," +
            "status TEXT," +
            "date_created TEXT," +
            "description TEXT," +
            "deadline TEXT," +
            "file TEXT," +
            "is_winner TEXT" +
            ")";


    /**
     * Maps a term_id to the alternative name shown for it.
     */
    private String CREATE_TABLE_TERM = "CREATE TABLE "
            + TABLE_TERMINOLOGY
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "term_name TEXT," +
            "alter_name TEXT," +
            "term_id TEXT" +
            ")";


    /**
     * Order detail text per stockist id with its creation date.
     */
    private String CREATE_TABLE_Order_detail = "CREATE TABLE "
            + TABLE_Melvero_order_detail
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "stck_id TEXT," +
            "date_created TEXT," +
            "order_detail TEXT" +
            ")";


    /**
     * Stock detail text per stockist with type, name, month and year.
     */
    private String CREATE_TABLE_STOCK_detail = "CREATE TABLE "
            + TABLE_Melvero_stock_detail
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "stck_id TEXT," +
            "date_created TEXT," +
            "type TEXT," +
            "stock_detail TEXT," +
            "stck_name TEXT," +
            "month TEXT," +
            "year TEXT" +
            ")";



    /**
     * id is not a key here either; answer_id and quiz_id link a question to its answer and quiz.
     */
    private String CREATE_TABLE_question = "CREATE TABLE "
            + TABLE_QUESTION
            + "("
            + "id INTEGER ," +
            "title TEXT," +
            "answer_id INTEGER," +
            "tags INTEGER," +
            "tag_name TEXT," +
            "quiz_id INTEGER," +
            "is_atempted INTEGER DEFAULT 0" +
            ")";

    /**
     * option_text belongs to the question given by question_id; id is not a key.
     */
    private String CREATE_TABLE_option = "CREATE TABLE "
            + TABLE_OPTION
            + "("
            + "id INTEGER ," +
            "option_text TEXT," +
            "question_id INTEGER" +
            ")";


    /**
     * Scores are text apart from skip; the detailed_data columns hold full answer data.
     */
    String CREATE_TABLE_quizresult = "CREATE TABLE "
            + TABLE_QUIZ_RESULT
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
            "quiz_id TEXT," +
            "user_id TEXT," +
            "skip INTEGER," +
            "not_attemp TEXT," +
            "wrong TEXT," +
            "total TEXT," +
            "correct TEXT," +
            "date_time TEXT," +
            "detailed_data TEXT," +
            "detailed_data_app TEXT" +
            ")";



    // region create tables

    String CREATE_TABLE_CITY = "CREATE TABLE city(id INTEGER PRIMARY KEY AUTOINCREMENT,zone_id TEXT,zone_name TEXT,country TEXT,state TEXT,city TEXT)";


    /**
     * Holidays per zone_id, with date, title and server id as text.
     */
    String CREATE_TABLE_HOLIDAY = "CREATE TABLE holiday(id INTEGER PRIMARY KEY AUTOINCREMENT,zone_id TEXT,holiday_date TEXT,holiday_title TEXT,holiday_id TEXT)";

    
    /**
     * Session details of the user; is_suh is the only integer column and defaults to 0.
     */
    String CREATE_TABLE_SESSION = "CREATE TABLE session(id INTEGER PRIMARY KEY AUTOINCREMENT,databaseName TEXT,userid TEXT,"
            + "empid TEXT,customerid TEXT,companyName TEXT,"
            + "userName TEXT,role TEXT,FalgForEditVisit TEXT"
            + ",supervised_emp_ids TEXT,zone_id TEXT,zone_name TEXT,email_id TEXT,division_id TEXT,pin TEXT," +
            "tour_plan_date TEXT,out_station TEXT," +
            "ex_station TEXT,is_active TEXT,radius TEXT," +
            "city TEXT,device_id TEXT,apk_version TEXT,fcm_token TEXT"
            + ",is_suh INTEGER DEFAULT 0 )";


    /**
     * product_category_id is an integer; the other ids are text.
     */
    String CREATE_TABLE_DRUG = "CREATE TABLE drug(id INTEGER PRIMARY KEY AUTOINCREMENT,drug_name TEXT,drug_id TEXT,drug_code TEXT,division_id TEXT,product_category_id INTEGER)";


    /**
     * The id lists default to the text '0', which the tour readers below treat as empty.
     */
    String CREATE_TABLE_TOUR_PLAN = "CREATE TABLE tour_plan(id INTEGER PRIMARY KEY AUTOINCREMENT,city TEXT,visit_date TEXT,date_created TEXT,is_approved TEXT,reason_for_deviation TEXT,deviation TEXT,zone TEXT,datetime_submitted TEXT," +
            "client_ids TEXT DEFAULT '0',client_ids_deviated TEXT DEFAULT '0',client_deviation_reason TEXT" +
            ",other_reason TEXT,skipped_ids TEXT DEFAULT '0',skipped_ids_json TEXT DEFAULT '0')";


    /**
     * Same layout as tour_plan plus is_submitted and month, without datetime_submitted or the
     * skipped id lists.
     */
    String CREATE_TABLE_TEMP_TOUR_PLAN = "CREATE TABLE temp_tour(id INTEGER PRIMARY KEY AUTOINCREMENT,city TEXT,visit_date TEXT,date_created TEXT,is_approved TEXT,reason_for_deviation TEXT,is_submitted TEXT,month TEXT,deviation TEXT,zone TEXT," +
            "client_ids TEXT DEFAULT '0',client_ids_deviated TEXT DEFAULT '0',client_deviation_reason TEXT" +
            ",other_reason TEXT)";


    /**
     * Per-month submit and approval flags; getTourStatus reads is_approved for the current
     * yyyy-MM.
     */
    String CREATE_TABLE_TOUR_STATUS = "CREATE TABLE tour_status(id INTEGER PRIMARY KEY AUTOINCREMENT,tour_month TEXT,is_submitted TEXT,is_approved TEXT)";


    /**
     * Material text per umo_id.
     */
    String CREATE_TABLE_UMO = "CREATE TABLE umo(id INTEGER PRIMARY KEY AUTOINCREMENT,umo_id TEXT,material TEXT)";


    /**
     * Notes on clients with reminder date, colour, visit id and author.
     */
    String CREATE_TABLE_CONVERSATION = "CREATE TABLE conversation(id INTEGER PRIMARY KEY AUTOINCREMENT,client_id TEXT,text TEXT,conversation_id_server TEXT,email_id TEXT,rem_date TEXT,color TEXT,visit_id TEXT,insert_by TEXT,date TEXT)";


    /**
     * Amounts and kilometres are text; discrepancy defaults to the text '0'.
     */
    private String CREATE_TABLE_EXPENSE = "CREATE TABLE expense(id INTEGER PRIMARY KEY AUTOINCREMENT,expense_id TEXT,head TEXT,head_id TEXT,date TEXT," +
            "amount TEXT,is_approved TEXT,start_loc TEXT,end_loc TEXT,kms TEXT,remark TEXT," +
            "updated_kms_TA TEXT,updated_amt_TA TEXT,expense_id_server TEXT,claim_reason TEXT,is_claimed TEXT,route TEXT,admin_remark TEXT,claimed_amt TEXT,discrepancy TEXT DEFAULT '0',date_created TEXT)";


    /**
     * Only the expense id is stored.
     */
    String CREATE_TABLE_CLAIM_HIST = "CREATE TABLE claim_history(id INTEGER PRIMARY KEY AUTOINCREMENT,expense_id TEXT)";


    /**
     * is_sync defaults to the text '0' until the file is uploaded.
     */
    String CREATE_TABLE_EXPEN_ATTACH = "CREATE TABLE expense_attachment(id INTEGER PRIMARY KEY AUTOINCREMENT,expense_id TEXT,file_path TEXT,expense_id_server TEXT,is_sync TEXT DEFAULT '0')";


    /**
     * is_deleted defaults to the text '0' and server_id to 0.
     */
    String CREATE_TABLE_CLIENT_ADDRESS = "CREATE TABLE Client_address(id INTEGER PRIMARY KEY AUTOINCREMENT,client_id TEXT,address TEXT,latitude TEXT,longitude TEXT,contact_person TEXT," +
            "phone1 TEXT,phone2 TEXT,address_id TEXT,city TEXT,is_deleted TEXT DEFAULT '0'"
            + ", server_id INTEGER DEFAULT 0 )";


    /**
     * Labels with text min and max bounds per category and division.
     */
    String CREATE_TABLE_CATEGORY = "CREATE TABLE category_values(id INTEGER PRIMARY KEY AUTOINCREMENT,label TEXT,min TEXT,max TEXT,categoryid TEXT,division_name TEXT,division_id INTEGER)";


    /**
     * is_claim defaults to 1, so a head inserted without it counts as claimable.
     */
    String CREATE_TABLE_HEAD = "CREATE TABLE head(id INTEGER PRIMARY KEY AUTOINCREMENT,head_id TEXT,title TEXT,monthly_cap TEXT" +
            ",is_active TEXT,is_claim INTEGER DEFAULT 1)";


    /**
     * One row per day. Leave, transit and start-working flags default to the text '0', and
     * TimeStamp is set to the date plus " 12:00:00" by the writers below.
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
     * user_id defaults to the text '0'; emp_data parses it with Integer.parseInt.
     */
    String CREATE_TABLE_MRS = "CREATE TABLE all_mrs(id INTEGER PRIMARY KEY AUTOINCREMENT,emp_id TEXT,division_name TEXT,division_id TEXT,username TEXT,user_id TEXT DEFAULT '0',is_stf INTEGER DEFAULT 0,zone_ids TEXT DEFAULT '0',additional_division_id TEXT DEFAULT '0')";


    /**
     * Keeps the original and new start dates of a rescheduled work id.
     */
    String CREATE_resch_history = "CREATE TABLE reschedule_history(id INTEGER PRIMARY KEY AUTOINCREMENT,work_id TEXT,orignal_date TEXT,new_start_date TEXT)";


    /**
     * Auto_id is the key, so a server id in the id column can repeat.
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


    /**
     * Same key layout as melvero_chemist, without the distributor columns.
     */
    String CREATE_MELVERO_REQ_HISTORY = "CREATE TABLE melvero_add_request_history(Auto_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "id TEXT,firm_name TEXT,contact_person TEXT,contact_number TEXT,email_id TEXT,address TEXT,"
            + "city TEXT,last_updated TEXT,type TEXT,zone_id TEXT,zone_name TEXT,is_approved TEXT)";


    /**
     * Built from TABLE_MESSAGE when this field initialises; is_downloaded defaults to the text
     * '0'.
     */
    String CREATE_TABLE_WALl_MSG = "CREATE TABLE " + TABLE_MESSAGE
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,posted_by TEXT,posted_to TEXT,group_id TEXT,sender_name TEXT,text TEXT,dated_created TEXT,fileurl TEXT,chat_id TEXT,is_downloaded TEXT DEFAULT '0' )";


    /**
     * Table name of the last chat id per user and group; it is not final.
     */
    static String TABLE_LAST_CHAT = "last_chat";

    /**
     * Last chat id seen per user and group.
     */
    String CREATE_TABLE_LAST_CHAT = "CREATE TABLE " + TABLE_LAST_CHAT
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT,last_chat_id TEXT,group_id TEXT)";


    /**
     * Client id list as text with its creation date.
     */
    String CREATE_ADD_VISIT = "CREATE TABLE visit_add(id INTEGER PRIMARY KEY AUTOINCREMENT,Client_ids Text,Date_created Text)";


    /**
     * Holds the single SynTag row that onCreate seeds with "0".
     */
    String CREATE_syncFlag = "CREATE TABLE Syncflag(id INTEGER PRIMARY KEY AUTOINCREMENT,SynTag Text)";


    /**
     * Group messages with sender, text, timestamp and group id.
     */
    String CREATE_TABLE_WALl_GROUP_MSG = "CREATE TABLE group_msgs(id INTEGER PRIMARY KEY AUTOINCREMENT,from_id TEXT"
            + ",name TEXT,msg TEXT,timestamp TEXT,group_id TEXT)";


    /**
     * Group name, status, privacy and ids.
     */
    String CREATE_TABLE_WALL_groups = "CREATE TABLE groups(id INTEGER PRIMARY KEY AUTOINCREMENT,group_name TEXT"
            + ",status TEXT,privacy TEXT,ug_id TEXT,ticker_group TEXT,group_id TEXT)";


    /**
     * One-to-one messages between two ids.
     */
    String CREATE_TABLE_WALL_MSG_TABLE = "CREATE TABLE wall_msg(id INTEGER PRIMARY KEY AUTOINCREMENT,Fromid TEXT,toid TEXT,timestamp TEXT,Message TEXT)";

    /**
     * Chat users with role and division.
     */
    String CREATE_TABLE_WALL_USER = "CREATE TABLE wall_user(id INTEGER PRIMARY KEY AUTOINCREMENT,Name TEXT,Uid TEXT,ticker TEXT,role TEXT,division_id TEXT,Email TEXT)";

    /**
     * Same columns as wall_user, for admins.
     */
    String CREATE_TABLE_WALL_USER_ADMIN = "CREATE TABLE wall_user_admin(id INTEGER PRIMARY KEY AUTOINCREMENT,Name TEXT,Uid TEXT,ticker TEXT,role TEXT,division_id TEXT,Email TEXT)";


    /**
     * Notification rows; the date column was added later through onUpgrade.
     */
    String CREATE_TABLE_NOTIFICATION = "CREATE TABLE notification(id INTEGER PRIMARY KEY AUTOINCREMENT,Message TEXT,Visit_id TEXT,date TEXT,type TEXT)";


    /**
     * Holds sync timestamps; diffrencebetweenTimeStamp reads the first row.
     */
    String CREATE_TABLE_SYNC = "CREATE TABLE last_sync(id INTEGER PRIMARY KEY AUTOINCREMENT,TimeStamp TEXT)";


    /**
     * Holds the single first_login flag that onCreate seeds with "0".
     */
    String CREATE_TABLE_First_login = "CREATE TABLE first_login(id INTEGER PRIMARY KEY AUTOINCREMENT,first_login TEXT)";

    /**
     * Action log per Work_id with Is_Sync and creation and update times.
     */
    String CREATE_TABLE_LOG = "CREATE TABLE change_log(id INTEGER PRIMARY KEY AUTOINCREMENT,Work_id TEXT,Action TEXT,order_form_data TEXT,Is_Sync TEXT,dateCreated TEXT,lastupdated TEXT)";


    String CREATE_TABLE_CHECKTEST = "CREATE TABLE check test(id INTEGER PRIMARY KEY AUTOINCREMENT,Work_id TEXT,Action TEXT,order_form_data TEXT,Is_Sync TEXT)";


    /**
     * Coordinates are REAL and the tower fields are text.
     */
    String CREATE_TABLE_LOCATION_ping = "CREATE TABLE location_ping(id INTEGER PRIMARY KEY AUTOINCREMENT,latitude REAL,longitude REAL,gps_latitude REAL," +
            "gps_longitude REAL,network_latitude REAL,network_longitude REAL,mnc TEXT,mcc TEXT,lac TEXT,cell_id TEXT,TimeStamp TEXT,status TEXT,source TEXT,Is_Sync TEXT,time_of_location TEXT)";


    /**
     * The accuracy and event flags default to the text '0'; is_online, sim_state and is_airplane
     * have no default.
     */
    String CREATE_TABLE_LOCATION_ping_On_change = "CREATE TABLE location_ping_on_change(id INTEGER PRIMARY KEY AUTOINCREMENT,latitude REAL,longitude REAL,gps_latitude REAL," +
            "gps_longitude REAL,network_latitude REAL,network_longitude REAL,mnc TEXT,mcc TEXT,lac TEXT,cell_id TEXT,TimeStamp TEXT,status TEXT,source TEXT,Is_Sync TEXT,time_of_location TEXT,time_of_location_network TEXT" +
            ",gps_accuracy TEXT DEFAULT '0',is_after_date_event TEXT DEFAULT '0',loc_accuracy_gps TEXT DEFAULT '0',loc_accuracy_network TEXT DEFAULT '0',loc_time_gps TEXT DEFAULT '0',is_online TEXT ,sim_state TEXT ,is_airplane TEXT )";


    /**
     * Many flags default to '0' or 0, is_profile_complete defaults to '1' and max_visits to 5, so
     * rows saved without them get these values.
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
     * client_id, input_id and is_input_given default to 0.
     */
    String CREATE_TABLE_INPUT_FEEDBACK="CREATE TABLE input_feedback(id INTEGER PRIMARY KEY AUTOINCREMENT,client_id INTEGER DEFAULT 0,input_id INTEGER DEFAULT 0,is_input_given INTEGER DEFAULT 0,input_name TEXT)";


    /**
     * is_sync defaults to the text '1' and source to 'NA'; the check-in, closing and call
     * objective fields are filled in as a visit moves through its states.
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

/**
 * Manages the local SQLite database: the table-creation statements, the database
 * constructor and onCreate, which runs the table statements and seeds initial rows.
 */


    String CREATE_TABLE_Workorder_today_TEMP = "CREATE TABLE Workoder_today_temp(id INTEGER PRIMARY KEY AUTOINCREMENT,DrName TEXT,Dr_Email TEXT,Dr_Phone TEXT,Dr_zone TEXT,clinic_address TEXT,order_no TEXT,client_id TEXT,start_time TEXT,end_time TEXT,extra_info TEXT,location TEXT,status TEXT,skip_reason TEXT,skip_resch_time TEXT,reschedule_reason TEXT,qualification TEXT,work_id TEXT,conatact_person_name TEXT,conatact_person_email TEXT,conatact_person_phone TEXT,start_date TEXT,drug_suggest TEXT,drug_promoted TEXT,drug_prescribed TEXT,latitude REAL,longitude REAL,checkin_time TEXT,checkout_time TEXT,checkin_latitude_longitude TEXT,city TEXT,checkout_latitude_longitude TEXT,feddback_json TEXT,accompaniedby TEXT,updated_work_id TEXT,visit_id TEXT,location_sharing TEXT,mnc TEXT,mcc TEXT,lac TEXT,cell_id TEXT,is_image_attached TEXT DEFAULT '0',path TEXT DEFAULT '0',order_detail TEXT DEFAULT '0',is_checkin_anyways TEXT DEFAULT '0',is_sync TEXT DEFAULT '1',last_location_time TEXT DEFAULT '0',source TEXT DEFAULT 'NA',accuracy TEXT DEFAULT '0',accuracy_gps TEXT DEFAULT '0',accuracy_network TEXT DEFAULT '0',time_of_location_gps TEXT DEFAULT '0',time_of_location_network TEXT DEFAULT '0',lat_long_gps TEXT DEFAULT '0',lat_long_network TEXT DEFAULT '0',date_created TEXT,closed_source TEXT,closed_gps TEXT,closed_network TEXT,closed_source_time TEXT,closed_gps_time TEXT,closed_network_time TEXT,closed_mnc TEXT,closed_mcc TEXT,closed_lac TEXT,closed_cellid TEXT,less_reason TEXT,is_lessreason_skipped TEXT,less_reason_time TEXT,is_airplane_mode TEXT DEFAULT '0' ,battery_status TEXT DEFAULT '0',zone_ids INTEGER DEFAULT 0,call_objective TEXT, close_visit_data TEXT DEFAULT '0',call_objective_remark TEXT DEFAULT '0',call_objective_id INTEGER DEFAULT 0,call_objective_abbr TEXT DEFAULT '0',client_conversion_data TEXT DEFAULT '0')";


    /**
     * Nothing is opened here; SQLiteOpenHelper creates or upgrades the file on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public DataBaseHelper(Context context) {
        // Passes the name and version as literals that must match DATABASE_NAME and
        // DATABASE_VERSION.
        super(context, "cuztomise_pharma.db", null, 266);
    }


    /**
     * Runs once, for a file with no tables, inside the transaction SQLiteOpenHelper opens for it,
     * so a failing statement leaves no version set and the next open tries again. Each table added
     * here needs a matching CREATE TABLE IF NOT EXISTS in onUpgrade, or upgraded installs will
     * lack it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // The statements run in this order; none references another table, so the order only
        // matters for the two seed inserts below.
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

        // One ContentValues is reused for both seed rows.
        ContentValues values = new ContentValues();

        // first_login and Syncflag were created earlier in this method, so their seed rows can be
        // inserted before the rest of the tables exist.
        values.put("first_login", "0");
        db.insert("first_login", null, values);
        // Without this clear, the Syncflag insert would also carry a first_login key that table
        // has no column for; SQLiteDatabase.insert would log the error and return -1 without
        // adding the row.
        values.clear();

        values.put("SynTag", "0");
        db.insert("Syncflag", null, values);
        // Table creation continues after the seeds; these tables need no initial rows.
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

        // Tables added to onCreate most recently, each also created with IF NOT EXISTS in
        // onUpgrade.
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

// Local database helper. On upgrade it creates the local tables and adds columns to existing ones
// when the database version rises; ALTER statements for columns that already exist fail and are skipped.


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every statement below is repeatable, so the whole block runs on any upgrade, from any
        // older version, instead of in per-version steps. SQLiteOpenHelper runs it in one
        // transaction: the ALTERs are wrapped in try so that a column that already exists does not
        // unwind it, while an uncaught error from an unwrapped CREATE would roll back everything
        // and leave the old version stored.
        if (newVersion > oldVersion) {
            // Pattern used throughout: CREATE IF NOT EXISTS with the full column list first, then
            // ALTERs. A missing table is created complete, so the ALTERs that follow fail
            // harmlessly; an older table is left as it is and gets its missing columns from the
            // ALTERs.
            db.execSQL("CREATE TABLE  IF NOT EXISTS client_presecription_attachments(id INTEGER PRIMARY KEY AUTOINCREMENT,path TEXT,path_uri TEXT,server_path TEXT,visit_id TEXT,client_id INTEGER,server_id INTEGER DEFAULT 0,is_sync INTEGER DEFAULT 0,drug_id INTEGER DEFAULT 0,drug_name TEXT)");

            // ADD COLUMN with a DEFAULT fills existing rows with that default, so older
            // attachments read is_sync 0.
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


            // Form tables are created first, then form_element gets d_on and d_value if an older
            // version lacked them.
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

            // form_data gets form_id, drug_id and client_id on versions created before those
            // columns existed.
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


            // Tables that never changed shape since they were added need only the CREATE IF NOT
            // EXISTS.
            db.execSQL("CREATE TABLE IF NOT EXISTS input_feedback(id INTEGER PRIMARY KEY AUTOINCREMENT,client_id INTEGER DEFAULT 0,input_id INTEGER DEFAULT 0,is_input_given INTEGER DEFAULT 0,input_name TEXT)");

            // The staging table is created with the same column list as
            // CREATE_TABLE_Workorder_today_TEMP. Workoder_today itself is never created here, only
            // extended by ALTERs, so it must already exist from onCreate.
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

            // Week, conversion, category, frequency and country tables arrive complete on upgrade,
            // with no later columns to add.
            db.execSQL("CREATE TABLE IF NOT EXISTS  week_master(id INTEGER PRIMARY KEY AUTOINCREMENT,month TEXT,year INTEGER,week1 TEXT,week2 TEXT,week3 TEXT,week4 TEXT,week5 TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS client_conversion(id INTEGER PRIMARY KEY AUTOINCREMENT,client_id INTEGER,visit_id INTEGER DEFAULT 0,old_value TEXT,new_value TEXT,product_added TEXT,product_removed TEXT,all_prescirbed TEXT,is_user_conversion INTEGER,is_product_ops INTEGER,visit_date TEXT,date_created TEXT)");

            db.execSQL("CREATE TABLE IF NOT EXISTS product_category(id INTEGER PRIMARY KEY AUTOINCREMENT,category_id INTEGER,is_key_category INTEGER DEFAULT 0,category_name TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS visit_frequency(id INTEGER PRIMARY KEY AUTOINCREMENT,client_id INTEGER,emp_id INTEGER,server_id INTEGER,count INTEGER)");

            db.execSQL("CREATE TABLE IF NOT EXISTS country(id INTEGER PRIMARY KEY AUTOINCREMENT,country_id INTEGER ,state_name TEXT )");

            db.execSQL("CREATE TABLE IF NOT EXISTS call_objectives(id INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT ,server_id INTEGER, abbr TEXT )");

            // call_objectives gained server_id and abbr after it first shipped.
            try {
                db.execSQL("ALTER TABLE call_objectives ADD COLUMN server_id INTEGER  ");

            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE call_objectives ADD COLUMN abbr TEXT  ");

            } catch (SQLException ignored) {
            }
            // The investment image table is created complete; its integer defaults match
            // CREATE_INVESTMENT_IMAGES.
            db.execSQL("CREATE TABLE IF NOT EXISTS investment_image(id INTEGER PRIMARY KEY AUTOINCREMENT,emp_id INTEGER DEFAULT 0 ,finance_year TEXT ,date_created TEXT,type TEXT,invest_id INTEGER DEFAULT 0,is_sync INTEGER DEFAULT 0,path TEXT ," +
                    "invest_id_server_emp INTEGER DEFAULT 0,invest_id_server_80c INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE IF NOT EXISTS investment_del(id INTEGER PRIMARY KEY AUTOINCREMENT,is_submitted INTEGER DEFAULT 0 ,finance_year TEXT ,data TEXT ,date_created TEXT,pan TEXT,type TEXT,emp_id INTEGER DEFAULT 0)");
            try {
                db.execSQL("ALTER TABLE investment_del ADD COLUMN TYPE_DEL TEXT  ");

            } catch (SQLException ignored) {
            }


            // img_name_server is the one late column of client_attachment.
            db.execSQL("CREATE TABLE  IF NOT EXISTS client_attachment(id INTEGER PRIMARY KEY AUTOINCREMENT,file_attachment TEXT,client_id TEXT,server_id TEXT,img_name_server TEXT)");
            try {
                db.execSQL("ALTER TABLE client_attachment ADD COLUMN img_name_server TEXT  ");
            } catch (SQLException ignored) {
            }
            // reject_reason defaults to '0' on older rows once added, which
            // is_claim_unlock_reason_submitted_and_unlocked reads as -1.
            db.execSQL("CREATE TABLE  IF NOT EXISTS expense_claim_reason(id INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,is_unlocked INTEGER DEFAULT 0,unlocked_by INTEGER DEFAULT 0," +
                    "reason TEXT DEFAULT '0',datetime_submited TEXT DEFAULT '0',datetime_datetimeunlocked TEXT DEFAULT '0',reject_reason TEXT DEFAULT '0')");
            try {
                db.execSQL("ALTER TABLE expense_claim_reason ADD COLUMN reject_reason  TEXT DEFAULT '0'");
            } catch (SQLException ignored) {
            }


            // forme and team default to 0, so chemists already stored read as not flagged for
            // either list.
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
            // The message table is named through TABLE_MESSAGE; if that field were reassigned
            // before upgrade, this ALTER would target the new name.
            try {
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

            // Closing, accuracy and location columns of Workoder_today, added one by one; older
            // rows get NULL or the given default.
            try {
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
            // Older visits get is_sync '1' when this column is added, the same default new rows
            // get.
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN is_sync TEXT DEFAULT '1' ");
            } catch (SQLException ignored) {
            }

            // Older visits read source 'NA' after this ALTER.
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN source TEXT DEFAULT 'NA' ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN accuracy TEXT DEFAULT '0' ");
            } catch (SQLException ignored) {
            }

            // Operators, budget and log tables, created complete when missing.
            db.execSQL("CREATE TABLE IF NOT EXISTS operators(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,code TEXT  DEFAULT '0')");

            db.execSQL("CREATE TABLE IF NOT EXISTS expense_maxbudget(id INTEGER PRIMARY KEY AUTOINCREMENT,maxbudget TEXT DEFAULT '0')");

            // log_data is created complete, then older copies gain each device state column with
            // its default.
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


            // events and recharge_history, the latter with its three late columns ALTERed in
            // afterwards.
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

            // leave_reasons never changed shape, so creating it is enough.
            db.execSQL(" CREATE TABLE IF NOT EXISTS leave_reasons(id INTEGER PRIMARY KEY AUTOINCREMENT,leave_id TEXT,leave_reasons TEXT)");

            // notification exists from onCreate; only its date column is added.
            try {
                db.execSQL("ALTER TABLE notification ADD COLUMN date TEXT ");
            } catch (SQLException ignored) {
            }

            // location_ping_on_change is created complete, then older copies get the accuracy,
            // online, SIM and airplane columns.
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

            // Doctor lookup tables; doctor_type's is_user arrives with -1 on older rows, as in new
            // ones.
            db.execSQL("CREATE TABLE IF NOT EXISTS doctor_speciality(id INTEGER PRIMARY KEY AUTOINCREMENT,division_id TEXT,division_name TEXT,speciality_name TEXT,group_name TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS doctor_priority(id INTEGER PRIMARY KEY AUTOINCREMENT,priority_id TEXT,priority_name TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS doctor_type(id INTEGER PRIMARY KEY AUTOINCREMENT,type_id TEXT,type_name TEXT,is_user INTEGER DEFAULT -1)");
            try {
                db.execSQL("ALTER TABLE doctor_type ADD COLUMN is_user INTEGER DEFAULT -1 ");
            } catch (SQLException ignored) {
            }
            // stock_detail gained month, year, type and stck_name after it first shipped.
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
            // Command, approval, sync history, qualification and crash tables, created complete
            // when missing.
            db.execSQL("CREATE TABLE IF NOT EXISTS command_history(id INTEGER PRIMARY KEY AUTOINCREMENT,commandexecuted TEXT,timestamp TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS tour_approval(id INTEGER PRIMARY KEY AUTOINCREMENT,month TEXT,is_sent TEXT DEFAULT '0',is_log_entry_sent TEXT DEFAULT '0')");
            db.execSQL("CREATE TABLE IF NOT EXISTS sync_history(id INTEGER PRIMARY KEY AUTOINCREMENT,startTime TEXT,endTime TEXT,is_completed TEXT DEFAULT '0',is_forcestoped TEXT DEFAULT '0',network_type TEXT DEFAULT '0',signal_strength TEXT DEFAULT '0',battery_status TEXT DEFAULT '0',remark TEXT DEFAULT '0',is_sync INTEGER DEFAULT 0,is_airplane_mode INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE IF NOT EXISTS qualification(id INTEGER PRIMARY KEY AUTOINCREMENT,abbrivation TEXT,fullname TEXT,qualification_id TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS crash_report(id INTEGER PRIMARY KEY AUTOINCREMENT,timestamp TEXT,date TEXT,path TEXT,devision TEXT,is_sync TEXT)");

            // crash_report and tour_approval each got one late column.
            try {
                db.execSQL("ALTER TABLE crash_report ADD COLUMN devision TEXT ");
            } catch (SQLException ignored) {
            }

            try {
                db.execSQL("ALTER TABLE tour_approval ADD COLUMN is_log_entry_sent TEXT DEFAULT '0' ");
            } catch (SQLException ignored) {
            }


            // change_log exists from onCreate; only its two date columns are added.
            try {
                db.execSQL("ALTER TABLE change_log ADD COLUMN dateCreated TEXT ");
            } catch (SQLException ignored) {
            }
            try {
                db.execSQL("ALTER TABLE change_log ADD COLUMN lastupdated TEXT");
            } catch (SQLException ignored) {
            }
            // Terminology and chat tables, created complete when missing.
            db.execSQL("CREATE TABLE IF NOT EXISTS terminology(id INTEGER PRIMARY KEY AUTOINCREMENT,term_name TEXT,alter_name TEXT,term_id TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS groups (" + "id INTEGER PRIMARY KEY AUTOINCREMENT," + "group_name TEXT," + "status TEXT," + "privacy TEXT," + "ug_id TEXT," + "ticker_group TEXT," + "group_id TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS wall_user (" + "id INTEGER PRIMARY KEY AUTOINCREMENT," + "Name TEXT," + "Uid TEXT," + "ticker TEXT," + "role TEXT," + "division_id TEXT," + "Email TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS  wall_user_admin (" + "id INTEGER PRIMARY KEY AUTOINCREMENT," + "Name TEXT," + "Uid TEXT," + "ticker TEXT," + "role TEXT," + "division_id TEXT," + "Email TEXT)");


            // From here on, most ALTER failures are printed with printStackTrace instead of being
            // silently ignored; both styles carry on with the next statement.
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

            // location_ping gained its tower and source columns over several versions.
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
                // On a table that lacked them, these coordinates arrive with TEXT affinity, while
                // a fresh install declares them REAL. SQLite keeps whatever storage class each
                // insert gives, so a reader may see either.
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
            // Expense columns added over time; discrepancy arrives with the text default '0'.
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

            // Reminder, colour and server id columns of conversation.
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
                // Chat user columns added after the table first shipped.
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

            // Older clients read is_profile_complete '1' once this column is added, so
            // getData_client_join_work_order treats them as complete.
            try {
                db.execSQL("ALTER TABLE Client ADD COLUMN is_profile_complete TEXT  DEFAULT '1' ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            // Client profile columns added over time, with no default, so older rows read NULL
            // until the next client sync fills them.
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
            // Session columns added over time; is_suh arrives as 0 on the existing row.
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
            // drug gained its code and division columns after it first shipped.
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

            // This column is not in CREATE_TABLE_DRUG, so only databases that went through an
            // upgrade have it.
            try {
                db.execSQL("ALTER TABLE drug ADD COLUMN location_type TEXT  ");
            } catch (SQLException ignored) {
            }


            // Attendance columns of login_today_status; the leave and entitlement ones arrive with
            // the text default '0'.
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

            // Further Client profile and verification columns; the integer flags arrive as 0 on
            // older rows.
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


            // updated_work_id is read by the work-order lists, which show "no" when it is empty.
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN updated_work_id TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            // Debug marker written partway through the upgrade.
            Log.d("inside ", " onUpgrade  20");

            // Earlier login_today_status columns; each ALTER that finds its column already present
            // is skipped.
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

            // visit_id links a work order to its server visit.
            try {
                db.execSQL("ALTER TABLE Workoder_today ADD COLUMN visit_id TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }

            // groups gained status, privacy, ug_id and ticker_group after it first shipped.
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

            // Quiz tables are created with a plain integer id, not a key, and then get their late
            // columns.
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

            // option and result are created complete; result then gains the two detailed data
            // columns on older copies.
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
            // This ALTER runs before order_detail is created: on a database without the table it
            // fails and is caught, and the CREATE that follows makes the table with date_created
            // already in it.
            try {
                db.execSQL("ALTER TABLE order_detail ADD COLUMN date_created TEXT  ");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }


            // Order, city, holiday, session, request history and drug tables, created complete
            // when missing.
            db.execSQL("CREATE TABLE IF NOT EXISTS order_detail(id INTEGER PRIMARY KEY AUTOINCREMENT,date_created TEXT,order_detail TEXT,stck_id TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS  city(id INTEGER PRIMARY KEY AUTOINCREMENT,zone_id TEXT,zone_name TEXT,country TEXT,state TEXT,city TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS  holiday(id INTEGER PRIMARY KEY AUTOINCREMENT,zone_id TEXT,holiday_date TEXT,holiday_title TEXT,holiday_id TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS  session(id INTEGER PRIMARY KEY AUTOINCREMENT,databaseName TEXT,userid TEXT,empid TEXT,customerid TEXT,"
                    + "companyName TEXT,userName TEXT,role TEXT,FalgForEditVisit TEXT,supervised_emp_ids TEXT,zone_id TEXT,"
                    + "zone_name TEXT,division_id TEXT,email_id TEXT,pin TEXT,tour_plan_date TEXT,out_station TEXT,ex_station TEXT,radius TEXT,is_active TEXT,city TEXT,apk_version TEXT,device_id TEXT,fcm_token TEXT,is_suh INTEGER DEFAULT 0 )");
            db.execSQL("CREATE TABLE IF NOT EXISTS  melvero_add_request_history(Auto_id INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,firm_name TEXT,"
                    + "contact_person TEXT,contact_number TEXT,email_id TEXT,address TEXT,city TEXT,last_updated TEXT,type TEXT,zone_id TEXT,zone_name TEXT,is_approved TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS  drug(id INTEGER PRIMARY KEY AUTOINCREMENT,drug_name TEXT,drug_id TEXT,drug_code TEXT,division_id TEXT,product_category_id INTEGER)");
            // tour_plan is created complete, then older copies get the skipped and deviation id
            // columns, whose text default '0' the tour readers treat as empty.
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
            // temp_tour gains zone and the client id and deviation columns on older copies.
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
            // tour_status is created when missing, then drug and tour_plan get their remaining
            // late columns.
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
            // Conversation, umo and Client_address, created complete when missing.
            db.execSQL("CREATE TABLE IF NOT EXISTS conversation(id INTEGER PRIMARY KEY AUTOINCREMENT,client_id TEXT,text TEXT,conversation_id_server TEXT,email_id TEXT," +
                    "rem_date TEXT,color TEXT,visit_id TEXT,insert_by TEXT,date TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS umo(id INTEGER PRIMARY KEY AUTOINCREMENT,umo_id TEXT,material TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS  Client_address(id INTEGER PRIMARY KEY AUTOINCREMENT,client_id TEXT,address TEXT,"
                    + "latitude TEXT,longitude TEXT,contact_person TEXT,phone1 TEXT,phone2 TEXT,address_id TEXT,city TEXT,is_deleted TEXT" +
                    " DEFAULT '0',server_id INTEGER DEFAULT 0 )");

            // Client_address gains city and is_deleted on older copies.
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
            // login_today_status is created complete when missing, matching
            // CREATE_TABLE_LOGIN_STATUS.
            db.execSQL("CREATE TABLE IF NOT EXISTS  login_today_status(id INTEGER PRIMARY KEY AUTOINCREMENT,TimeStamp TEXT,date TEXT,status_login TEXT,reason TEXT,is_public_holiday TEXT," +
                    "is_login TEXT,TimeStampdoitnow TEXT,stopworkingtime TEXT,from_date TEXT,to_date TEXT,is_approved TEXT,is_start_working TEXT,location TEXT," +
                    "location_type TEXT,is_auto_stop TEXT,id_from_server TEXT,isNightStay TEXT DEFAULT '0',isInTransit TEXT DEFAULT '0',routeForDay TEXT," +
                    "isRouteSubmitted TEXT DEFAULT '0',leave_reason_id TEXT DEFAULT '0',leave_reason_text TEXT DEFAULT '0'" +
                    ",is_denied TEXT DEFAULT '0',is_started_working TEXT DEFAULT '0',TimeStampStartWorking TEXT DEFAULT '0',entitlement TEXT DEFAULT '0'," +
                    "entitlement_id TEXT DEFAULT '0',leave_half TEXT DEFAULT '0',leave_status TEXT DEFAULT '0')");

            // Older heads read is_claim 1 once it is added, the same as new ones.
            db.execSQL("CREATE TABLE IF NOT EXISTS head(id INTEGER PRIMARY KEY AUTOINCREMENT,head_id TEXT,title TEXT,monthly_cap TEXT,is_active TEXT,is_claim INTEGER DEFAULT 1)");
            try {
                db.execSQL("ALTER TABLE head ADD COLUMN is_claim INTEGER DEFAULT 1");
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // category_values gains division_name and division_id on older copies.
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

            // Night stay, start-working and route flags arrive with the text default '0'.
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

            // Client columns for division, assignment and deletion; ALTERs for columns already
            // present are skipped.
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

            // The three audience flags arrive as 0 on older clients; addUpdateClient sets them to
            // 1 per list.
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
            // Older clients read max_visits 5 after this ALTER, the same default new rows get.
            try {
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
            // The residential columns arrive as the text '0' on older clients, which
            // fetchclientByClientID treats as no residential address.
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

            // Tower, battery, call objective and deviation columns of Workoder_today, added over
            // several versions.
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
            // Expense side tables, created complete when missing.
            db.execSQL("CREATE TABLE IF NOT EXISTS claim_history(id INTEGER PRIMARY KEY AUTOINCREMENT,expense_id TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS expense_attachment(id INTEGER PRIMARY KEY AUTOINCREMENT,expense_id TEXT,file_path TEXT,expense_id_server TEXT,is_sync TEXT DEFAULT '0')");

            // basic_details is created complete, then older copies get their late profile columns.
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
            // These ALTERs run before the all_mrs CREATE below; on a database without the table
            // they fail and are caught, and the CREATE then makes it with every column.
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

            // Distributor, employee and speciality tables, created complete when missing.
            db.execSQL("CREATE TABLE IF NOT EXISTS distributors(id INTEGER PRIMARY KEY AUTOINCREMENT,dist_id TEXT,name TEXT,contact_person TEXT,email TEXT," + "contact_number TEXT,address TEXT,city TEXT,is_active TEXT,division_ids TEXT,zone_ids TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS all_mrs(id INTEGER PRIMARY KEY AUTOINCREMENT,emp_id TEXT,division_name TEXT," + "division_id TEXT,username TEXT,user_id TEXT DEFAULT '0',is_stf INTEGER DEFAULT 0,zone_ids TEXT DEFAULT '0',additional_division_id TEXT DEFAULT '0')");
            db.execSQL("CREATE TABLE IF NOT EXISTS division_speciality(id INTEGER PRIMARY KEY AUTOINCREMENT,division_id TEXT,division_name TEXT,speciality TEXT,speciality_id TEXT)");
            // Emergency contacts get gender and dob on older copies further down.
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
            // sync_history gains its device state columns with the same defaults as
            // CREATE_TABLE_SYN_HISTORY.
            try {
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
            // Runs only when the target version is exactly 237: it empties log_data and
            // sync_history and deletes the location pings already marked Is_Sync=1.
            if (newVersion == 237) {
                try {
                    db.delete("log_data", null, null);
                    db.delete("sync_history", null, null);
                    db.delete("location_ping_on_change", "Is_Sync=1", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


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
		// Upserts one visit by work_id. It updates Workoder_today first and inserts into tablename
		// only when nothing matched, so calling it again with the same work_id rewrites the same
		// row instead of adding another. The database is opened and closed inside this call.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		// The name is logged before anything is stored.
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
		// SQLite column names are case-insensitive, so the key Dr_phone fills the Dr_Phone column.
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
		// is_visit_deviated is stored as an integer, matching its INTEGER column.
		values.put("is_visit_deviated", is_visit_deviated);
		values.put("visit_deviation_reason", visit_deviation_reason);

		Log.d("postCallAnanlysis :",values.toString());
		// The update always targets Workoder_today whatever tablename is, so the insert below can
		// write to a different table than the one searched.
		int i = db.update("Workoder_today", values, "work_id=?", new String[] { String.valueOf(work_id) });

		// insert only when no existing row was updated
		if (i == 0) {
			// Empty-string concatenation turns tablename into a string, so a null tablename would
			// become the text "null".
			db.insert("" + tablename, null, values);
		}

		db.close();

	}

	
	

	/**
	 * Returns how many rows the named table holds, counted by DatabaseUtils.queryNumEntries. The
	 * name is placed into SQL as is, so it must be an existing table.
	 */
	public long getnumberofRows(String tablename) {
		SQLiteDatabase db = this.getWritableDatabase();
		long numberofRows = DatabaseUtils.queryNumEntries(db, tablename);
		return numberofRows;
	}


	/*
	 * Returns the work orders of the given date
	 */
	public ArrayList<Employee> getworkOrderToday(String today) {
		// Lists one date's visits whose status is 10, 30 or 50, ordered by status. A visit is kept
		// only when its client_id exists in Client or its status is 50. If a step throws, the
		// catch returns the visits collected so far.
		ArrayList<Employee> list = new ArrayList<Employee>();

		try {

			SQLiteDatabase db = this.getReadableDatabase();
			String selectQuery;
			
			//Get all the work order from db.

			selectQuery = "SELECT * FROM " + "Workoder_today"
					+ " WHERE " + "start_date " + "=?"+" AND ( status = 10 OR status =30 OR status=50 )  "
					+ " ORDER BY " + "status";

			// start_date is bound as a parameter and compared exactly, so today must use the same
			// yyyy-MM-dd text as the stored rows.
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
					// A visit counts as checked in when checkin_time is non-null and non-empty.
					int isCheckedin;
					String checkin_time = cursor.getString(cursor.getColumnIndex("checkin_time"));
					String status = cursor.getString(cursor.getColumnIndex("status"));
					String close_visit_data = cursor.getString(cursor.getColumnIndex("close_visit_data"));
					int is_visit_deviated = cursor.getInt(cursor.getColumnIndex("is_visit_deviated"));
					// NULL, empty and "0" all become "0", so callers test one value for no closing
					// data.
					if(close_visit_data==null || close_visit_data.equalsIgnoreCase("") || close_visit_data.equalsIgnoreCase("0"))
						close_visit_data="0";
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
					// An empty updated_work_id is shown as "no".
					if (updated_work_id == null
							|| updated_work_id.equalsIgnoreCase("")) {
						updated_work_id = "no";
					}
					
					String Updated_Location = cursor.getString(cursor.getColumnIndex("location"));				    

				    // One extra query per visit checks that the client exists locally; each such
				    // cursor is closed at the end of its iteration.
				    Cursor cursorclient = db.rawQuery(
							"Select client_id From Client Where client_id=?",
							new String[] { String.valueOf(client_id) });
					Log.d("count dtaat today", cursorclient.getCount() + "");
					// Example: a status 30 visit whose client is missing from Client is dropped,
					// while a status 50 visit in the same case is kept.
					if (cursorclient.getCount() > 0|| status.equalsIgnoreCase("50")) {

				
							// Integer.parseInt(status) throws on non-numeric text, which ends the
							// loop through the catch.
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

		// Lists visits joined with their clients. start_date is matched by prefix and, unless
		// status is "ALL", the status must equal the given value. Newest dates come first, then
		// status in ascending order.
		ArrayList<Employee> list = new ArrayList<Employee>();

		try {

			String selectQuery = "";
			String[] selectionArgs = null;
			SQLiteDatabase db = this.getReadableDatabase();
			
			// This query for master refresh.
			if (dr_daily == 0) {
				// With dr_daily 0 the query joins Workoder_today and Client on client_id; any
				// other dr_daily leaves selectQuery empty.
				if (status.equalsIgnoreCase("ALL")) {
					selectQuery = "SELECT * FROM "
							+ "Workoder_today"
							+ " wo,Client cl "
							+ " WHERE wo.client_id =cl.client_id "
							+ " and     start_date glob(?)"
							+ " ORDER BY start_date desc,status asc ";
					// The trailing * turns glob into a prefix match, so a filterdate in yyyy-MM
					// form matches every start_date in that month. glob is case-sensitive and also
					// treats ?, [ and * inside filterdate as wildcards.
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
					// status is bound as a second parameter.
					selectionArgs = new String[] { filterdate + "*", status };

				}
			}
			else
				selectQuery = "";
			
			Log.d("printQuery", selectQuery);
			Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
			if (cursor.moveToFirst()) {
				do {
					// Workoder_today and Client share column names such as DrName, qualification
					// and clinic_address, and getColumnIndex picks one column per name; which copy
					// is read is decided by the cursor, not by this code.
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
					// NULL, empty and "0" closing data all become "0".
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

					// Each row's client is checked again in Client, even though the join already
					// required a match.
					Cursor cursorclient = db
							.rawQuery(
									"Select client_id From Client Where client_id=?",
									new String[] { String.valueOf(client_id) });
					// With the inner join, this check passes for every row that reached it.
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

	
	/**
	 * Builds a JSONArray with one object per Client row for clientID, using the key names of the
	 * server's client format (name, type_id, zone_ids and so on). Exceptions other than
	 * JSONException propagate, skipping the closes at the end.
	 */
	public JSONArray fetchclientByClientID(String clientID) throws Exception {
		
		Cursor cursor;
		 String selectQuery = "SELECT  * FROM " + "Client" + "  where "+"client_id=?";
		this. dbcommon = this.getReadableDatabase();
		 cursor = dbcommon.rawQuery(selectQuery, new String[] { String.valueOf(clientID) });
		JSONArray jar = new JSONArray();
		
		 // moveToNext on a fresh cursor lands on the first row, so it works like moveToFirst here.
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
						 // Example: a stored DOB of 1900-MM-dd is sent as XXXX-MM-dd.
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
					
					
					try
					{
						// A null state throws here and the catch stores the raw value; org.json's
						// put with a null value removes the key, so the object then has no state
						// entry.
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
					// The key spelling approx_buisness is the one this code sends.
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

					// Missing residential parts become empty strings so they can be joined without
					// the text null appearing.
					if(resstate== null) resstate = "";
					if(rescity== null) rescity = "";
					if(respincode== null) respincode = "";
					if(reshouseno == null) reshouseno = "";
					
					// Latitude and longitude default to "0" when absent.
					if(reslat!=null) jobjjson.put("residential_latitude", reslat);
					else jobjjson.put("residential_latitude", "0");
					
					if(reslong!=null) jobjjson.put("residential_longitude", reslong);
					else jobjjson.put("residential_longitude", "0");
					
					// With a real address, the parts are joined as house number, address, pincode,
					// city, state: "H,A,P,C,S". A missing part leaves an empty slot, as in
					// ",A,,,".
					if(resdtitaladdress!=null && !resdtitaladdress.equalsIgnoreCase("null") && !resdtitaladdress.equalsIgnoreCase("0")) jobjjson.put("residential_address", reshouseno+","+resdtitaladdress+","+respincode+","+rescity+","+resstate);
					else 
					{
						// An address that is missing, "null" or "0" clears the address and resets
						// both coordinates to "0", even if they were stored.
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

		// Marks past visits still at status 10 as status 40 with a fixed skip reason, and updates
		// their change_log entry.
		String createdDate = new SimpleDateFormat("yyyy-MM-dd",
				java.util.Locale.ENGLISH).format(new Date());

		// start_date < today works as a date comparison because yyyy-MM-dd text sorts in date
		// order. The missing space before AND is accepted by SQLite, since the quoted literal ends
		// the previous token.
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
				// The skip time is the visit's own date at midnight, not the time of the run.
				values.put("skip_resch_time", schedule + " 00:00:00");
				

				// Repeating status = 10 in the update keeps a row that changed status after the
				// select from being overwritten.
				db.update("" + "Workoder_today", values, "status =10" + " And "
						+ "work_id" + " =?", new String[] { String.valueOf(id) });
				values.clear();
				// The same ContentValues, now cleared, carries the change_log fields; update
				// touches only existing log rows for the work id and inserts none.
				values.put("Action", "skip");
				// Is_Sync is reset to "0" on the log row.
				values.put("Is_Sync", "0");
				String dateCreated = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH)
						.format(new Date());
				values.put("dateCreated", dateCreated);
				db.update("change_log", values, "Work_id" + " =?",
						new String[] { String.valueOf(id) });

			} while (cursor.moveToNext());
		}
		db.close();

		cursor.close();
	}


	/**
	 * Counts today's visits at status 10 or 30 whose client_id exists in Client; visits of unknown
	 * clients are left out of the count.
	 */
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

				// One query per visit checks the client exists.
				Cursor cursorclient = db.rawQuery(
						"Select client_id From Client Where client_id=?",
						new String[] { String.valueOf(reason) });
				if (cursorclient.getCount() > 0)
					count++;
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return count;
	}

	
	public void makelogs(String methodname, String filedata,Activity context) {
		
		// Delegates to Utils.makelogs_logdata with the text lowercased; a null filedata throws
		// before the call.
		com.utils.Utils.makelogs_logdata(context, methodname, "", filedata.toLowerCase(), "");
	}

	
	/**
	 * Returns each distinct Drcity from Client in the order first seen. A null city is kept once
	 * as a null entry.
	 */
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
				if (!cityList.contains(cityarray)) {
					cityList.add(cityarray);
				}
			} while (cursor.moveToNext());

		}
		cursor.close();
		db.close();
		return cityList;
	}

	
	/**
	 * Records the end of the working day on today's login_today_status row, found by its TimeStamp
	 * of today plus " 12:00:00". Returns 0 when no such row exists, and 1 after also logging a
	 * change_log entry for it.
	 */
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
		// is_start_working "2" is the value getTodayStopworkOrNot tests for.
		values.put("is_start_working", "2");
		values.put("isInTransit",inTransit);
		values.put("routeForDay",schedule);
		// isRouteSubmitted is "1" only for a non-null, non-empty schedule; null or empty gives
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
		
		// The day's row is matched by its noon TimeStamp, the same key
		// insertLeavesInToLoginTodayStatus writes.
		int i = db.update("" + "login_today_status", values, "TimeStamp = '"
				+ timestamp + " 12:00:00'", null);
		if (i == 0) {
			return 0;
		} else {
			values.clear();
			String selectQuery;
			Cursor cursor;
			selectQuery = "Select id From login_today_status"
					+ " where TimeStamp = '" + timestamp + " 12:00:00'";
			// The row's id becomes the change_log Work_id; with several matching rows, the last
			// one read wins.
			cursor = db.rawQuery(selectQuery, null);
			String id = "";
			if (cursor.moveToFirst()) {
				do {
					id = cursor.getString(cursor.getColumnIndex("id"));
				} while (cursor.moveToNext());
			}
			cursor.close();
			if (id != null && !id.equalsIgnoreCase("")) {
				// The action is logged as "start_work", with Is_Sync "0".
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

		// Reads last_sync and returns the whole minutes from the first row's TimeStamp to now. The
		// method returns inside the first loop pass, so later rows only matter when the first one
		// fails to parse; in that case the loop moves on, and if no row parses it falls through
		// and returns 0.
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
						// Integer division truncates: a stored time of hh:00:00 and a current time
						// of hh:29:59 are 1,799,000 ms apart, which gives 29 minutes.
						int minutes = (int) (difference / (1000 * 60));
						Log.d("hour in funtion", minutes + ",,");

						return minutes;

					} catch (ParseException e) {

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


    /*
     * minutes elapsed between the given timestamp and now
     */
    public static int diffrencebetweenTimeStamp_logs(String d) {
        // Returns the whole minutes from d to now. A d that cannot be parsed gives 0, and a d in
        // the future gives a negative count.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        String date2 = d;
        int converted_min = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1;
        Date d2;
        try {
            d1 = format.parse(date);
            d2 = format.parse(date2);

            long diff = d1.getTime() - d2.getTime();
            Log.d("milliseconds", "m" + diff);
            // Truncates toward zero, so 119 seconds count as 1 minute.
            int min = (int) (diff / (1000 * 60));
            converted_min = min;
            Log.d("hour in funtion", converted_min + ",,");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return converted_min;
    }


    /**
     * Opens a sync_history row at the start of a sync with placeholder end time and is_completed
     * "0"; updatesynchistory later fills in the newest row. Any failure is swallowed and no row is
     * written.
     */
    void insertInToSuycHistory(String starttime, Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("MyPrefs",
                    Context.MODE_PRIVATE);
            int battery_level = prefs.getInt("battery_level", 0);
            String datetime = prefs.getString("battery_time", "0");
            ContentValues contentValues1;
            JSONObject json = new JSONObject();
            // battery_status holds JSON built from the last stored battery level and its time, for
            // example {"battery_level":80,"datetime":"0"} when no time was saved.
            json.put("battery_level", battery_level);
            json.put("datetime", datetime);
            SQLiteDatabase db = this.getWritableDatabase();
            contentValues1 = new ContentValues();
            contentValues1.put("startTime", starttime);
            // The key endtime fills the endTime column because SQLite column names are
            // case-insensitive; "00-00-00 00:00:00" marks an unfinished run.
            contentValues1.put("endtime", "00-00-00 00:00:00");
            contentValues1.put("is_completed", "0");
            contentValues1.put("battery_status", json.toString());
            contentValues1.put("is_airplane_mode", com.utils.Utils.isAirplaneModeOn(context));
            contentValues1.put("network_type", com.utils.Utils.getNetworkType(context));
            db.insert("sync_history", null, contentValues1);
            db.close();
        } catch (Exception e) {

        }
    }


    /**
     * Completes the newest sync_history row, the one with the largest id, with end time,
     * completion and force-stop flags, remark and fresh device state.
     */
    public void updatesynchistory(String endtime, String is_forcestoped, String is_completed, String remark, Context context) {
        String id = null;
        try {
            SharedPreferences prefs = context.getSharedPreferences("MyPrefs",
                    Context.MODE_PRIVATE);
            int battery_level = prefs.getInt("battery_level", 0);
            String datetime = prefs.getString("battery_time", "0");
            ContentValues contentValues1;
            JSONObject json = new JSONObject();
            json.put("battery_level", battery_level);
            json.put("datetime", datetime);
            String selectQuery1 = "";
            SQLiteDatabase db = this.getWritableDatabase();
            // On an empty table MAX(id) still returns one row, holding NULL, so id stays null and
            // nothing is updated.
            selectQuery1 = "SELECT MAX(id) as id FROM " + "sync_history";
            Cursor cursor = db.rawQuery(selectQuery1, null);

            if (cursor.moveToFirst()) {
                do {
                    id = cursor.getString(cursor.getColumnIndex("id"));

                } while (cursor.moveToNext());
            }
            cursor.close();
            if (id != null) {
                String networktype = com.utils.Utils.getNetworkType(context);
                contentValues1 = new ContentValues();
                contentValues1.put("endtime", endtime);
                contentValues1.put("is_completed", "0");
                // The second put for is_completed replaces the "0" above, so the caller's value is
                // what gets stored.
                contentValues1.put("is_completed", is_completed);
                contentValues1.put("is_forcestoped", is_forcestoped);
                contentValues1.put("remark", remark);
                contentValues1.put("network_type", networktype);
                contentValues1.put("battery_status", json.toString());
                contentValues1.put("is_airplane_mode", com.utils.Utils.isAirplaneModeOn(context));
                db.update("sync_history", contentValues1, "id='" + id + "'", null);
                db.close();
            }
        } catch (Exception e) {

        }

    }


    /**
     * Tells whether work started on the date: true when the last row read has status_login "P", or
     * is_started_working "1" or "2". status is reset for each row, so only the last row decides.
     */
    public boolean getTodayStratworkOrNot(String date) {
        boolean status = false;
        String final_status = "";
        try {

            String selectQuery = "SELECT * From login_today_status where date = ?";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(date)});
            if (cursor.moveToFirst()) {
                do {
                    status = false;
                    String status_login = cursor
                            .getString(cursor.getColumnIndex("status_login"));
                    final_status = status_login;
                    // Reads is_started_working, the column insertLeavesInToLoginTodayStatus sets;
                    // stopWorking writes is_start_working, a different column.
                    String is_start_working = cursor.getString(cursor.getColumnIndex("is_started_working"));
                    if (is_start_working == null) {
                        is_start_working = "0";
                    }
                    // A null status_login throws here, and the catch returns false.
                    if (final_status.equalsIgnoreCase("P")) {
                        status = true;
                    } else if (is_start_working.equalsIgnoreCase("1")) {
                        status = true;
                    } else if (is_start_working.equalsIgnoreCase("2")) {
                        status = true;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {

        }
        return status;
    }


    /**
     * Tells whether work was stopped on the date: true when the last row read has is_start_working
     * "2", the value stopWorking writes. A null value throws inside the try and the method returns
     * false.
     */
    public boolean getTodayStopworkOrNot(String date) {
        boolean status = false;
        try {

            String selectQuery = "SELECT * From login_today_status where date = ?";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(date)});
            if (cursor.moveToFirst()) {
                do {
                    status = false;
                    String is_start_working = cursor.getString(cursor.getColumnIndex("is_start_working"));

                    if (is_start_working.equalsIgnoreCase("2")) {
                        status = true;
                    }
                } while (cursor.moveToNext());
            }
            db.close();
            cursor.close();
        } catch (Exception e) {

        }
        return status;
    }


    /*
     * get doctor details by order no.
     */
    public WorkOrderModel getData_client_join_work_order(String order_id, String client_id) {

        // Builds one WorkOrderModel for an order number from Workoder_today left-joined with
        // Client. Returns null when the order is not found; with several rows, the model comes
        // from the last one.
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "";
        // Client columns are aliased (focus_product_client, d_pres, d_promo) because
        // Workoder_today has its own drug_prescribed and drug_promoted columns; the aliases keep
        // the Client values apart. The LEFT JOIN keeps an order whose client is missing, with the
        // Client fields null.
        selectQuery = "SELECT  Workoder_today.*,Client.focus_product as focus_product_client,Client.drug_prescribed_json as drug_prescribed_json,Client.drug_frequency,Client.top5 as top5,Client.drug_prescribed as d_pres,Client.drug_promoted as d_promo,Client.is_profile_complete,Client.doc_type,Client.speciality,Client.doc_priority,Client.category,Client.doc_type_id from  Workoder_today LEFT JOIN Client on Client.client_id=Workoder_today.client_id where Workoder_today.order_no = ?";
        Log.d("Select query", selectQuery);

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(order_id)});
        String doctor_name = "", doctor_address = "", doctor_phone = "",
                doctor_email = "", doctor_city = "", doc_prod1 = "";

        String doc_type_id = "";
        String order_place = "", clinic_address = "", doc_type = "", doc_speciality = "";
        String latitude_at_checkin = "";
        String checkin_time = "", call_objective = "", is_profile_completed = "";
        String spinner_items = "";
        String drug_pres = "", drug_pro = "";
        String top5 = "";
        String call_obj_remark = "";
        WorkOrderModel saved = null;
        int is_visit_deviated = 0;
        String is_customer_type = "";


        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Log.d("client speciality", "ccc");
                    call_objective = cursor.getString(cursor.getColumnIndex("call_objective"));
                    call_obj_remark = cursor.getString(cursor.getColumnIndex("call_objective_remark"));
                    doctor_name = cursor.getString(cursor.getColumnIndex("DrName"));
                    order_place = cursor.getString(cursor.getColumnIndex("location"));
                    doctor_address = cursor.getString(cursor.getColumnIndex("extra_info"));
                    doctor_email = cursor.getString(cursor.getColumnIndex("Dr_Email"));
                    doctor_phone = cursor.getString(cursor.getColumnIndex("Dr_Phone"));
                    doc_prod1 = cursor.getString(cursor.getColumnIndex("focus_product_client"));
                    // A missing focus product is passed on as "0".
                    if (doc_prod1 == null || doc_prod1.equalsIgnoreCase("")) doc_prod1 = "0";

                    doc_type = cursor.getString(cursor.getColumnIndex("doc_type"));
                    doc_type_id = cursor.getString(cursor.getColumnIndex("doc_type_id"));
                    doc_speciality = cursor.getString(cursor.getColumnIndex("speciality"));
                    // The model's arguments come from columns whose names differ from these
                    // variables: doctor_city holds doc_priority, is_customer_type holds
                    // is_image_attached, and latitude_at_checkin holds path.
                    doctor_city = cursor.getString(cursor.getColumnIndex("doc_priority"));
                    checkin_time = cursor.getString(cursor.getColumnIndex("checkin_time"));
                    clinic_address = cursor.getString(cursor.getColumnIndex("clinic_address"));
                    is_customer_type = cursor.getString(cursor.getColumnIndex("is_image_attached"));

                    is_profile_completed = cursor.getString(cursor.getColumnIndex("is_profile_complete"));
                    // A missing profile flag counts as complete ("1").
                    if (is_profile_completed == null || is_profile_completed.equalsIgnoreCase(""))
                        is_profile_completed = "1";
                    latitude_at_checkin = cursor.getString(cursor.getColumnIndex("path"));

                    drug_pres = cursor.getString(cursor.getColumnIndex("d_pres"));
                    drug_pro = cursor.getString(cursor.getColumnIndex("d_promo"));


                    spinner_items = cursor.getString(cursor.getColumnIndex("drug_prescribed_json"));
                    top5 = cursor.getString(cursor.getColumnIndex("top5"));
                    String drug_frequency = cursor.getString(cursor.getColumnIndex("drug_frequency"));

                    // top5 and the prescribed JSON default to "0", and the drug texts to "".
                    if (top5 == null || top5.equalsIgnoreCase("")) top5 = "0";
                    if (spinner_items == null || spinner_items.equalsIgnoreCase(""))
                        spinner_items = "0";

                    if (drug_pres == null) drug_pres = "";

                    if (drug_pro == null) drug_pro = "";
                    is_visit_deviated = cursor.getInt(cursor.getColumnIndex("is_visit_deviated"));
                    selectQuery = "SELECT DOB FROM Client Where client_id = ?";
                    // DOB is looked up by the client_id argument, not by the client of the joined
                    // order row.
                    Cursor cursor1 = db.rawQuery(selectQuery, new String[]{String.valueOf(client_id)});
                    String spinner_items_blank = null;
                    if (cursor1.moveToFirst()) {
                        do {
                            spinner_items_blank = cursor1.getString(cursor1.getColumnIndex("DOB"));

                        } while (cursor1.moveToNext());
                    }

                    // Empty, "0000-00-00" and "1970-01-01" DOBs are all shown as blank.
                    if (spinner_items_blank == null || spinner_items_blank.equalsIgnoreCase("") ||
                            (spinner_items_blank.equalsIgnoreCase("0000-00-00")) || (spinner_items_blank.equalsIgnoreCase("1970-01-01"))) {
                        spinner_items_blank = "";
                    }
                    saved = new WorkOrderModel(doctor_name, order_place, doctor_address,
                            doctor_email, doctor_phone, doc_type,
                            doc_speciality, doctor_city, checkin_time,
                            clinic_address, spinner_items_blank, is_customer_type, latitude_at_checkin, is_profile_completed, call_objective, drug_pres, drug_pro, call_obj_remark, top5, drug_frequency, spinner_items, doc_type_id, is_visit_deviated);
                    saved.setFocus_product_client(doc_prod1);

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return saved;

    }


    public void updateWorkOrederByorederNumber_new(String order_number, String checkout_latitude_longitude, String checkout_address, String checkout_time, String order_place, Activity activity, String lat, String lng, String clinic_address, String is_checkin_anyways, String currentDateandTime, String source, String accuracy,
                                                   float acc_gps, float acc_nw, String time_gps, String time_nw, String lat_long_gps, String lat_long_nw, JSONObject json, String is_airplane_mode) {

        // Writes check-in location details onto the visit with this order number, together with
        // the cell tower, accuracy, airplane mode and battery state read here.
        String mnc_s = "", mcc_s = "", cid_s = "", lac_s = "";

        ////////////// getting tower details//////////////
        int cid = 0, lac = 0;
        String networkOperator = "", mnc = "0", mcc = "0";
        GsmCellLocation location = null;
        try {
            TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // Either location permission is enough here, unlike the older variant below, which
            // needs both.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // The cast assumes a GSM cell; a CDMA location makes it throw ClassCastException,
                // which the catch absorbs.
                location = (GsmCellLocation) manager.getCellLocation();
                networkOperator = manager.getNetworkOperator();
                // The operator string is MCC then MNC, and MCC is three digits: "12345" splits
                // into mcc "123" and mnc "45".
                mcc = networkOperator.substring(0, 3);
                mnc = networkOperator.substring(3);
                // A null cell location throws here after mcc and mnc are already set, so cid and
                // lac stay 0.
                cid = location.getCid();
                lac = location.getLac();
            }
        } catch (Exception e) {
            // keep the tower details read so far, the rest stay "0"
        }
        cid_s = "" + cid;
        mnc_s = mnc;
        mcc_s = mcc;
        lac_s = "" + lac;

        if (!(mcc_s != null || mnc_s != null)) {
            mnc_s = "0";
            mcc_s = "0";
            cid_s = "0";
            lac_s = "0";

        }

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Despite the checkout parameter names, the values go into the checkin_time and
        // checkin_latitude_longitude columns.
        contentValues.put("checkin_time", checkout_time);
        contentValues.put("checkin_latitude_longitude", checkout_latitude_longitude);
        contentValues.put("location_sharing", "1");
        contentValues.put("mnc", mnc_s);
        contentValues.put("mcc", mcc_s);
        contentValues.put("lac", lac_s + "");
        contentValues.put("cell_id", cid_s + "");
        contentValues.put("latitude", lat);
        contentValues.put("longitude", lng);
        contentValues.put("clinic_address", clinic_address);
        contentValues.put("is_checkin_anyways", is_checkin_anyways);
        contentValues.put("source", source);
        contentValues.put("accuracy", accuracy);
        // The GPS and network accuracy floats are stored as given.
        contentValues.put("accuracy_gps", acc_gps);
        contentValues.put("accuracy_network", acc_nw);
        contentValues.put("time_of_location_gps", time_gps);
        contentValues.put("time_of_location_network", time_nw);
        contentValues.put("lat_long_gps", lat_long_gps);
        contentValues.put("lat_long_network", lat_long_nw);
        // "true" and "false" become "1" and "0", other text is stored as given, and null leaves
        // the column unchanged.
        if (is_airplane_mode != null) {
            if (is_airplane_mode.equalsIgnoreCase("true")) {
                is_airplane_mode = "1";
            } else if (is_airplane_mode.equalsIgnoreCase("false")) {
                is_airplane_mode = "0";

            }
            contentValues.put("is_airplane_mode", is_airplane_mode);
        }

        // battery_status holds the caller's JSON as text; json must not be null.
        contentValues.put("battery_status", json.toString());
        Log.d("oreder no", order_number);
        // last_location_time is written only for a value that is not empty and not "0", so a
        // missing time does not overwrite an earlier one.
        if (currentDateandTime != null && !currentDateandTime.equalsIgnoreCase("") && !currentDateandTime.equalsIgnoreCase("0")) {
            contentValues.put("last_location_time", currentDateandTime);
        }
        // Only existing rows are updated, and no row is inserted when the order number is not
        // found.
        db.update("Workoder_today", contentValues, "order_no = ?", new String[]{String.valueOf(order_number)});
        db.close();

    }


    /**
     * Older check-in writer: same tower lookup and location fields, without the GPS and network
     * breakdown, airplane mode or battery data.
     */
    public void updateWorkOrederByorederNumber(String order_number, String checkin_latitude_longitude, String checkin_address, String order_timestamp, String order_place, Activity activity, String lat, String lng, String clinic_address, String is_checkin_anyways, String currentDateandTime, String source, String accuracy) {
        TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        int cid = 0, lac = 0;
        GsmCellLocation location = null;
        String mnc = "0", mcc = "0";

        String mnc_s = "", mcc_s = "", cid_s = "", lac_s = "";
        // Both location permissions are needed; with only one, the tower fields stay "0".
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                location = (GsmCellLocation) manager.getCellLocation();
                String networkOperator = manager.getNetworkOperator();
                mcc = networkOperator.substring(0, 3);
                mnc = networkOperator.substring(3);
                cid = location.getCid();
                lac = location.getLac();
            } catch (Exception e) {
                // no usable cell details: keep what was read so far
            }

        }

        cid_s = "" + cid;
        mnc_s = mnc;
        mcc_s = mcc;
        lac_s = "" + lac;

        if (!(mcc_s != null || mnc_s != null)) {
            mnc_s = "0";
            mcc_s = "0";
            cid_s = "0";
            lac_s = "0";

        }



        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("checkin_time", order_timestamp);
        contentValues.put("checkin_latitude_longitude", checkin_latitude_longitude);
        contentValues.put("location_sharing", "1");
        contentValues.put("mnc", mnc_s);
        contentValues.put("mcc", mcc_s);
        contentValues.put("lac", lac_s + "");
        contentValues.put("cell_id", cid_s + "");
        contentValues.put("latitude", lat);
        contentValues.put("longitude", lng);
        contentValues.put("clinic_address", clinic_address);
        contentValues.put("is_checkin_anyways", is_checkin_anyways);
        contentValues.put("source", source);
        contentValues.put("accuracy", accuracy);
        Log.d("oreder no", order_number);
        if (currentDateandTime != null && !currentDateandTime.equalsIgnoreCase("") && !currentDateandTime.equalsIgnoreCase("0")) {
            contentValues.put("last_location_time", currentDateandTime);
        }
        db.update("Workoder_today", contentValues, "order_no = ?", new String[]{String.valueOf(order_number)});
        db.close();
    }


    /**
     * Adds a check-in sample to location_ping_on_change with the caller's coordinates, accuracies
     * and the times from server and device, tagged "Checkin " plus checkin_type and Is_Sync "0".
     */
    public void insertintologmr_new(String latitude, String longitude, String network_latitude, String network_longitude, String gps_latitude, String gps_longitude, Context activity, String source, String accuracy, String acc_gps, String acc_nw, String time_gps,
                                    String checkin_type, String current_time_from_server, String current_time_from_device, Context activity_for_connection) {

        int cid = 0, lac = 0;
        GsmCellLocation location = null;
        String networkOperator;
        String mnc = "0", mcc = "0";
        try {
            TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

            // Needs both location permissions to read tower details; otherwise they are stored as
            // "0".
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                location = (GsmCellLocation) manager.getCellLocation();
                networkOperator = manager.getNetworkOperator();
                mcc = networkOperator.substring(0, 3);
                mnc = networkOperator.substring(3);
                cid = location.getCid();
                lac = location.getLac();
            }
        } catch (Exception e) {

        }

        if (mcc == null && mnc == null) {
            mnc = "0";
            mcc = "0";
            cid = 0;
            lac = 0;

        }

        ContentValues contentValues = new ContentValues();
        contentValues.clear();
        // TimeStamp is the device time at insert, separate from the two location times passed in.
        String TimeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());

        contentValues.put("mnc", mnc);
        contentValues.put("mcc", mcc);
        contentValues.put("TimeStamp", TimeStamp);
        contentValues.put("cell_id", cid + "");
        contentValues.put("lac", lac + "");
        contentValues.put("latitude", latitude);
        contentValues.put("longitude", longitude);
        contentValues.put("network_latitude", network_latitude);
        contentValues.put("network_longitude", network_longitude);
        contentValues.put("gps_latitude", gps_latitude);
        contentValues.put("gps_longitude", gps_longitude);
        contentValues.put("TimeStamp", TimeStamp);
        contentValues.put("Is_Sync", "0");
        contentValues.put("status", "Checkin" + " " + checkin_type);
        contentValues.put("source", source);
        contentValues.put("gps_accuracy", accuracy);
        contentValues.put("loc_accuracy_gps", acc_gps);
        contentValues.put("loc_accuracy_network", acc_nw);
        contentValues.put("loc_time_gps", time_gps);

        // The server time goes to time_of_location_network and the device time to
        // time_of_location.
        contentValues.put("time_of_location_network", current_time_from_server);
        contentValues.put("time_of_location", current_time_from_device);

        // is_online is "1" or "0" from ConnectionDetector, checked on the second context.
        if (ConnectionDetector.checkNetworkStatus(activity_for_connection)) {
            contentValues.put("is_online", "1");
        } else {
            contentValues.put("is_online", "0");

        }
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert("location_ping_on_change", null, contentValues);
        db.close();
    }


    /**
     * Tower details are read here without a permission check; a SecurityException from
     * getCellLocation lands in the catch like any other failure, leaving the values at "0".
     */
    public void insertintologmr(String mobileLatitude, String mobileLongitude, String netWorkLatitude, String netWorklongitude, String gpsLatitude, String gpsLongitude, Activity activityRegisterRoot, String source, String accuracy, Activity activityRegisterRoot1) {
        int cid = 0, lac = 0;
        GsmCellLocation location;
        String networkOperator;
        String mnc = "0", mcc = "0";
        try {
            TelephonyManager manager = (TelephonyManager) activityRegisterRoot.getSystemService(Context.TELEPHONY_SERVICE);
            location = (GsmCellLocation) manager.getCellLocation();
            networkOperator = manager.getNetworkOperator();
            mcc = networkOperator.substring(0, 3);
            mnc = networkOperator.substring(3);
            cid = location.getCid();
            lac = location.getLac();
        } catch (Exception e) {
            // keep the tower details read so far, the rest stay "0"
        }

        if (mcc == null && mnc == null) {
            mnc = "0";
            mcc = "0";
            cid = 0;
            lac = 0;
        }

        ContentValues contentValues = new ContentValues();
        contentValues.clear();
        String TimeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.ENGLISH).format(new Date());

        contentValues.put("mnc", mnc);
        contentValues.put("mcc", mcc);
        contentValues.put("TimeStamp", TimeStamp);
        contentValues.put("cell_id", cid + "");
        contentValues.put("lac", lac + "");
        contentValues.put("latitude", mobileLatitude);
        contentValues.put("longitude", mobileLongitude);
        contentValues.put("network_latitude", netWorkLatitude);
        contentValues.put("network_longitude", netWorklongitude);
        contentValues.put("gps_latitude", gpsLatitude);
        contentValues.put("gps_longitude", gpsLongitude);
        contentValues.put("TimeStamp", TimeStamp);
        contentValues.put("Is_Sync", "0");
        contentValues.put("status", "Checkin");
        contentValues.put("source", source);
        contentValues.put("gps_accuracy", accuracy);

        if (ConnectionDetector.checkNetworkStatus(activityRegisterRoot1)) {
            contentValues.put("is_online", "1");
        } else {
            contentValues.put("is_online", "0");

        }
        SQLiteDatabase db = this.getWritableDatabase();
        db.close();
    }


    /*
     * comand status update table
     */

    public void commandHistory(String id) {
        // Records that a command id ran, with the current time; failures are swallowed.
        try {
            String currentDateandTime = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("timestamp", currentDateandTime);
            contentValues.put("commandexecuted", id);
            db.insert("command_history", null, contentValues);
            db.close();
        } catch (Exception e) {

        }
    }


    /**
     * Returns a StockToDo for each stock_detail row, newest date_created first by text order.
     * Query errors leave the list as built so far.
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


    /**
     * Returns the distinct date_created values for one stockist, newest first by text order; each
     * date appears once.
     */
    public ArrayList<String> fetchdata_particular_stck_stock(String stck_id) {
        ArrayList<String> key = new ArrayList<String>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            final String qsl = "Select * from stock_detail WHERE stck_id=? Order by date_created desc";
            Log.d("date_created query",qsl);
            Cursor cur = db.rawQuery(qsl, new String[]{String.valueOf(stck_id)});
            if (cur.moveToFirst()) {
                do {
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



    /**
     * Returns "Select City" followed by the distinct, non-empty cities whose upper(zone_id) is in
     * the comma-separated zoneIds, sorted by city.
     */
    public ArrayList<String> getCityFromZoneTable_ClientAddEdit(String zoneIds) {

        ArrayList<String> citylist = new ArrayList<String>();

        try {
            // Each zone id becomes its own bound parameter instead of being spliced into the SQL.
            String[] zoneArgs = splitListValues(zoneIds);
            // upper() applies to the column only, so ids containing letters must be passed in
            // upper case to match.
            final String qS = "SELECT * From city where upper(zone_id) in(" + placeholders(zoneArgs.length) + ") ORDER BY city asc";

            SQLiteDatabase db = getReadableDatabase();
            Cursor c = db.rawQuery(qS, zoneArgs);

            // The prompt is added after the query runs, so a failing query returns an empty list
            // without it.
            citylist.add("Select City");


            if (c.moveToFirst()) {
                do {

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
     * Builds one ? per value, comma-separated: 3 gives "?,?,?" and 0 gives "".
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
     * Splits a comma list for binding: null or blank gives an empty array; each item is trimmed
     * and one pair of matching single or double quotes is removed. Example: "'12', \"13\", 14"
     * gives 12, 13, 14.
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


    /**
     * Returns the employees from all_mrs whose emp_id is in the comma-separated mr_id, with name,
     * id and is_stf.
     */
    public ArrayList<Employee> getMrBy_id(String mr_id) {

        ArrayList<Employee> employee_to_do = new ArrayList<Employee>();


        try {

            SQLiteDatabase db = getReadableDatabase();

            // Bind each comma-separated id in the IN clause
            String[] i = mr_id.split(",");
            // Parts are bound untrimmed, so the ids must have no spaces after the commas to match.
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



    /**
     * Returns a "Select Type" entry with id "0" followed by every doctor_type row.
     */
    public ArrayList<DoctorToDo> getDocType() {
        ArrayList<DoctorToDo> key = new ArrayList<DoctorToDo>();
        SQLiteDatabase db;

        try {
            db = getReadableDatabase();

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

    /**
     * Returns a "Select Priority" entry with id "0" followed by every doctor_priority row; the
     * values sit in the third and fourth DoctorToDo fields.
     */
    public ArrayList<DoctorToDo> getDocpriority() {
        ArrayList<DoctorToDo> key = new ArrayList<DoctorToDo>();
        SQLiteDatabase db;

        try {
            db = getReadableDatabase();

            Cursor cur = db.rawQuery("SELECT * from doctor_priority",null);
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
     * Turns yyyy-MM-dd into "MMM ,yyyy", such as "Mar ,yyyy" with the year filled in, using
     * default-locale month names. Text that cannot be parsed is returned as given.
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
     * Turns yyyy-MM-dd HH:mm:ss into "hh:mm a dd,MMM ,yyyy", so 14:05:00 becomes 02:05 PM followed
     * by the date. Text that cannot be parsed is returned as given.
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



    /**
     * Returns "Select Speciality" followed by the speciality names of one division, in table
     * order.
     */
    public ArrayList<String> getDocSpeciality(String division_id) {
        ArrayList<String> key = new ArrayList<String>();
        SQLiteDatabase db;

        try {
            db = getReadableDatabase();

            Cursor cur = db.rawQuery("SELECT * from doctor_speciality where division_id=?",new String[]{String.valueOf(division_id)});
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

    /**
     * Returns the addresses of a client as DoctorToDo objects (address, address_id, latitude,
     * longitude, client_id), skipping rows whose address is null or empty.
     */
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
     * Runs any SQL passed in through rawQuery and returns false only if it throws.
     */
    public  boolean _delete_row(String qS) {


        try {

            SQLiteDatabase db = getWritableDatabase();

            // rawQuery only prepares the statement; getCount steps it, and that is what runs a
            // DELETE or UPDATE. Without the getCount call, the SQL would not run, yet true would
            // still be returned.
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



    /**
     * Returns the employees in ids, optionally limited to one zone, each with user_id parsed as an
     * int.
     */
    public ArrayList<Employee> emp_data_zone(String ids, String status, int zone_ids) {

        ArrayList<Employee> employee_to_do = new ArrayList<Employee>();

        try{


            String[] i = ids.split(",");
            String zonequery = "" ;
            // A zone of 0 turns the zone filter off.
            if(zone_ids!=0){
                // Matches the zone as the whole list, the last item, the first item or a middle
                // item. Zone 7 matches "7", "3,7", "7,9" and "3,7,9", but not "17" or "70".
                zonequery = " AND (zone_ids='"+zone_ids+"' or zone_ids LIKE'%,"+zone_ids+"' or  zone_ids LIKE'"+zone_ids+",%' or zone_ids LIKE'%,"+zone_ids+",%') " ;
            }
            final String qS = "SELECT * from all_mrs WHERE emp_id in(" + placeholders(i.length) + ") "+zonequery;

            Log.d("zonequery",qS);

            SQLiteDatabase db = getReadableDatabase();
            Cursor cursr = db.rawQuery(qS,i);
            if (cursr.moveToFirst()) {
                do
                {
                    // A non-numeric user_id throws, and the catch returns the employees collected
                    // so far.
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

    /**
     * Returns the employees in ids ordered by username, with an "ALL" entry of id "0" first when
     * addALL is set.
     */
    public ArrayList<Employee> emp_data(String ids, String status, boolean addALL) {

        ArrayList<Employee> employee_to_do = new ArrayList<Employee>();

        try{


            String[] i = ids.split(",");
            final String qS = "SELECT * from all_mrs WHERE emp_id in(" + placeholders(i.length) + ") ORDER BY username";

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


    /**
     * Decides whether the date counts as attended, from the first login_today_status row that is
     * not a leave or absence, or that has work started.
     */
    public boolean get_adttendece_for_date(String date, Activity activity){
        boolean adttendanceStatus = false;

        SQLiteDatabase db  = getReadableDatabase();
        try{

            String loc_type="0";
            // A NULL status_login makes each != test NULL rather than true, so such a row matches
            // only through is_started_working = 1.
            final String querySt = "Select * from login_today_status where date=? and " +
                    "((status_login!='FDL' AND status_login!='MDL' AND status_login!='AP'" +
                    " AND status_login!='ABS') OR is_started_working=1) ";

            Log.d("qSt",querySt);

            Cursor cursr = db.rawQuery(querySt,new String[]{String.valueOf(date)});
            if(cursr.moveToFirst()){
                String data = cursr.getString(cursr.getColumnIndex("location_type"));
                if(data!=null) {
                    // The location type is the text before the first "[", trimmed: "HO [x]" gives
                    // "HO".
                    String data_[] = data.split("\\[");
                    loc_type = data_[0].trim();
                }

            }
            cursr.close();
            db.close();
            Log.d("lotypeee",loc_type);

            // other, TRANSIT and WFH count as attended, no row counts as not attended, and any
            // other type needs at least one closed visit that day from
            // Utils.getCloseVisitCountForDate.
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

            db.close();
        }

        return adttendanceStatus;

    }


    /**
     * Tells whether the date is a leave day: a row with status HDL, MDL or FDL, or leave_status
     * Pending or Approved, sets true. The status is not reset between rows, so a true from one row
     * stays unless a later matching row is cancelled or rejected.
     */
    public boolean getStatusOfaDay(String date) {

       boolean status = false;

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
                if(status_dayF.equalsIgnoreCase("HDL") || status_dayF.equalsIgnoreCase("MDL") || status_dayF.equalsIgnoreCase("FDL")
                        || leave_status.equalsIgnoreCase("Pending") || leave_status.equalsIgnoreCase("Approved")){
                    status = true;

                    // Within a matching row, Cancelled or Rejected overrides, so FDL with Rejected
                    // gives false.
                    if(leave_status.equalsIgnoreCase("Cancelled") || leave_status.equalsIgnoreCase("Rejected"))
                        status = false;

                }

            } while (localCursor.moveToNext());
        }
        localCursor.close();


        return status;
    }

    /**
     * Encodes the claim reason state of a date as comma-separated text. "0,0,0,0" means no row;
     * "1,u,reason,reject" means a row exists with u as 1, -1 or 0; "0,0" means an error.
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
                    // An empty or "0" reject reason is sent as "-1".
                    if(reject_r==null || reject_r.equals("") || reject_r.equals("0"))
                        reject_r = "-1";
                    Log.d("Reasonalready", "Reason already submitted "+is_unlocked);
                    // Any is_unlocked value other than 1 and -1 is reported as 0. Example: an
                    // unlocked row with reason "late" and no reject reason gives "1,1,late,-1".
                    // With several rows, the last one wins.
                    if (is_unlocked==1)
                        return_str = "1,"+1+","+mcursor.getString(mcursor.getColumnIndex("reason"))+","+reject_r;
                    else if (is_unlocked==-1)
                        return_str = "1,"+-1+","+mcursor.getString(mcursor.getColumnIndex("reason"))+","+reject_r;
                    else
                        return_str = "1,"+0+","+mcursor.getString(mcursor.getColumnIndex("reason"))+","+reject_r;






                } while (mcursor.moveToNext());
            } else{
                Log.d("Reasonalready", "Not submitted ");
                // A reason containing commas adds extra fields, so callers reading by position
                // only rely on the first two.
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
     * Turns yyyy-MM-dd into "dd MMM ,yyyy"; text that cannot be parsed is returned as given.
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
     * Turns yyyy/MM/dd into dd/MM/yyyy. Parsing is lenient by default, so month 13 rolls into the
     * next year; text that cannot be parsed is returned as given.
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
     * Turns yyyy/MM/dd into "dd MMM ,yyyy"; text that cannot be parsed is returned as given.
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
     * Turns dd/MM/yyyy into yyyy-MM-dd; text that cannot be parsed is returned as given.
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
     * Turns yyyy_MM_dd into dd-MM-yyyy; text that cannot be parsed is returned as given.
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
     * Turns dd-MM-yyyy into yyyy-MM-dd; text that cannot be parsed is returned as given.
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
     * Turns yyyy-MM-dd HH:mm:ss into "dd MMM,yyyy hh:mm aa". Unlike its siblings, it returns ""
     * rather than the input when parsing fails.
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
     * Turns yyyy-MM-dd into dd-MM-yyyy. Null and "0000-00-00" give "", and other text that cannot
     * be parsed is returned as given.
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
     * Returns "1" when c_id is in the date's deviation list, or in the city list when there is no
     * deviation; otherwise "0". The last row read decides.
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
                    // The "2" for an unapproved plan survives only when both lists are empty,
                    // because a non-empty list overwrites it with "1" or "0".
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
                            // Example: deviation "5,8" with c_id "8" gives "1", and with c_id "9"
                            // gives "0". Matching ignores case but not surrounding spaces.
                            approve="0";
                            for (int i=0;i<ci.length;i++){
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
        // Any exception, including a null is_approved, ends with "0".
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
            // Upserts a recharge by ref_id; failures are swallowed.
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
            // get_Recharge_done reads the month's recharges by this column
            cv.put("date", date);

            // A repeated ref_id updates the earlier attempt, so one reference keeps one row
            // holding its latest response.
            if (db.update("recharge_history", cv, "ref_id=?", new String[]{String.valueOf(ref_id)}) == 0)
            {
                db.insert("recharge_history", null, cv);

            }

        }catch (Exception e) {}

    }

    public  long get_Recharge_done(String date) {

        // Only successful recharges (response_code 100) are summed, for dates matching the prefix.
        long total = 0l;


        try {

            // Sums the amounts of successful recharges whose date starts with the given value
            final String qS = "Select * from recharge_history where date glob(?) and response_code=100";

            SQLiteDatabase db = getReadableDatabase();
            // response_code is a TEXT column, so SQLite applies text affinity to the literal 100
            // and matches rows stored as "100".
            Cursor cursr = db.rawQuery(qS, new String[]{date + "*"});
            if (cursr.moveToFirst()) {
                do {

                    // Example: amounts "100" and "249" give 349. A non-numeric amount such as
                    // "99.5" throws, and the total summed so far is returned.
                    total = total+Long.parseLong(cursr.getString(cursr.getColumnIndex("amount")));


                } while (cursr.moveToNext());
            }
            cursr.close();

            db.close();
        } catch (Exception e) {
        }
        return total;
    }



	/**
	 * Returns every recharge as a RechargeModal with amount, creation date and mobile number, in
	 * table order.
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
	 * Adds up maxbudget over every row; with the usual single row that is its value. A non-numeric
	 * value stops the sum at what was added before it.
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
	 * Returns the head_id of the head titled exactly COMMUNICATION, the last one if several, or
	 * "0" if none.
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
	 * Reads the client lists in a fixed order: the first pass handles "forme", the second "all",
	 * the third "team", as many as the object has keys. A missing list throws and returns false,
	 * and lists already written stay written.
	 */
	public boolean ClientinsertFast_new(String result) {
		try {
			JSONObject jobject = new JSONObject(result);
			for (int i = 0; i < jobject.length(); i++) {
				if (i == 0) {
					// The flags go as isForAll, isForMe, isForTeam: forme gives (0,1,0), all gives
					// (1,0,0) and team gives (0,0,1).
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
	 * Joins the ids under "results" with commas, so ids 3 and 5 give "3,5". On error it returns
	 * "".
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
	 * Returns "SELECT YEAR" then yearly ranges such as "(Y-2)-(Y-1)" and "(Y-1)-Y", starting at
	 * yearStart and stopping once the start reaches the current year Y. The do-while adds one
	 * range even when yearStart is already the current year or later.
	 */
	public static ArrayList<String> getYearFrom16(int yearStart) {
		ArrayList<String> years = new ArrayList<String>();

		Calendar calendar = Calendar.getInstance();
		int thisYear = calendar.get(Calendar.YEAR);
		calendar.get(Calendar.MONTH);
		calendar.set(yearStart, 1, 1);
		years.add("SELECT YEAR");
		do {
			// yearStart++ is read before the increment and the second yearStart after it, giving
			// consecutive years.
			years.add(yearStart++ + "-" + (yearStart));
		} while (yearStart < thisYear);
		return years;
	}


	/**
	 * Upserts each client in json's "results" into Client by client_id. The whole loop shares one
	 * try, so the first client with a missing required key stops the rest, while clients already
	 * written stay.
	 */
	public void addUpdateClient(JSONObject json, int isForAll, int isForMe, int isForTeam) {
		try {
			JSONArray clientJsonObject = json.getJSONArray("results");
			for (int i = 0; i < clientJsonObject.length(); i++) {
				JSONObject clientObj = clientJsonObject.getJSONObject(i);
				// getString throws on a missing key, and returns the text "null" for a JSON null,
				// so a null value here arrives as "null" rather than a Java null.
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


				// drug_prescribed_json, is_verified, is_ask_for_verification, is_deleted and
				// clinic_cities are optional; the other keys are required.
				if (clientObj.has("drug_prescribed_json")) {

					 drugPrescribedJson = clientObj.getString("drug_prescribed_json");

				}

				if(drugPrescribedJson == null || drugPrescribedJson.equalsIgnoreCase("")){
					drugPrescribedJson = "0";
				}


				if(drug_frequency == null || drug_frequency.equalsIgnoreCase("")){
					drug_frequency = "0";
				}

				if(top5 == null || top5.equalsIgnoreCase("")){
					top5 = "0";
				}


				int is_verified =0;
				if (clientObj.has("is_verified")) {

					is_verified = clientObj.getInt("is_verified");

				}

				int is_ask_for_verification =0;
				if (clientObj.has("is_ask_for_verification")) {

					is_ask_for_verification = clientObj.getInt("is_ask_for_verification");

				}

				// is_verified_cancel is read with getInt and has no has() guard, so it is
				// required.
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

				// "0", "", "null" and a missing value all store "" for reg_id and
				// doctor_unique_id.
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

				// A flag is written only when it is 1, so a client in several lists gathers flags
				// across calls, and a flag already set is never cleared here.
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
				// The server id is stored both as client_id and as server_id.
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


				String clinic_cities= clientObj.has("clinic_cities") ? clientObj.getString("clinic_cities") : "";
				values.put("clinic_cities", clinic_cities);


				String isAddress_residence = clientObj.getString("residential_address");

				// When residential_address is the text "null", the coordinates and address are
				// stored as "0".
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

				// Each client opens and closes its own database; when the update matches nothing,
				// a second connection inserts the row.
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
	 * Upserts client addresses from the server by address_id. It returns true when the list is
	 * empty or fully written, and false on any exception, keeping the rows written before it.
	 */
	public boolean ClientAddressinsertFast_new(Context c, String result) {

		try {

			JSONObject jobject = new JSONObject(result);

			String res = jobject.getString("numResults");
			// numResults "0" skips the list.
			if (!res.equalsIgnoreCase("0")) {

				JSONArray clientJsonObject = jobject.getJSONArray("results");

				for (int i = 0; i < clientJsonObject.length(); i++) {

					JSONObject clientObj = clientJsonObject.getJSONObject(i);

					String client_id = clientObj.getString("customerid");

					// Entries whose customerid is the text "null" are skipped.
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
						// city is written only when present, so an update without it keeps the
						// stored city.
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
	 * Returns the visit city of a date: deviation when set, else city, from the last matching row,
	 * or "0" when none.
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
	 * Builds twelve "Month,Year" labels in descending order: the six months after month, latest
	 * first, then month itself, then the five months before it. month is 0-based.
	 */
	public static ArrayList<String> get_last_next_six_months(int month, int cyear){

		
		String[] dayArray = new String[] { "January", "February", "March", "April","May", "June", "July", "August", "September", "October", "November", "December" };


		ArrayList<String> nextyearlist= new ArrayList<>();
		
		int current_month =month;
		int current_year =cyear;
		int last_month=0;

		// the six months after the given one
		for (int i = 1; i <=6; i++){

			// After November (index 10) the next months are December of the same year, then
			// January of the next year.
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
		// Reversing puts the furthest future month first. Example: month 10 in year Y gives May to
		// January of Y+1, then December Y, then November Y, then October back to June Y.
		Collections.reverse(nextyearlist);

		nextyearlist.add(dayArray[month]+","+cyear);

		Log.d("new list firt iteration",""+ nextyearlist.toString());


		int month_last =0;

		// the five months before the given one
		for (int i=1;i<=5;i++){

			if (month==0){

				month_last=11;

				nextyearlist.add(dayArray[month_last]+","+(cyear - 1));

				// month and cyear change only in this method's copies, after the centre entry has
				// used them.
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
	 * Shows a dialog with an OK button that cancels it; any exception from building or showing it,
	 * such as an activity that is no longer running, is swallowed.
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
	 * Returns "versionName,versionCode", such as "1.2,12", or "0,0" when the package is not found.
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
	 * Returns "Select State" followed by the country's states from the country table, sorted by
	 * name, using the caller's database, which stays open. With no rows it returns the fixed list
	 * below.
	 */
	public static ArrayList<String> GetStatesIndia(int country, SQLiteDatabase db_new) {

		String query="";

		ArrayList<String> categories = new ArrayList<String>();

		// country is an int, so it goes into the SQL as digits.
		query = "SELECT * FROM country WHERE country_id="+country+" ORDER BY state_name";

		Cursor su = db_new.rawQuery(query, null);

		if (su.moveToFirst()) {
			// The prompt is added only when rows exist, so an empty table leaves categories empty
			// and the fixed list is used.
			categories.add("Select State");

			do {

				categories.add(su.getString(su.getColumnIndex("state_name")));


			} while (su.moveToNext());

		}

		su.close();

		db_new.toString();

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
	 * Returns the client_ids whose upper-cased name and exact city match. Each apostrophe in the
	 * name is turned into a space before matching.
	 */
	public ArrayList<String> check_for_existing_data(String client_name, String client_city) {

		ArrayList<String> arrayList = new ArrayList<>();

		try {

			client_name = client_name.replace("'"," ");

			Log.d("printName",client_name);
		}catch (Exception e){

		}

		SQLiteDatabase db = this.getReadableDatabase();

		// Both values are bound; upper() on the column and Locale.ENGLISH on the argument make the
		// name match ignore letter case.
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



	/**
	 * Returns today's planned visit cities as a list: the deviation list when set, else the city
	 * list, split on commas without trimming.
	 */
	public ArrayList<String> getTourForTheDate(){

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
	 * Returns the date's deviated client ids when isFromOldService, else the planned client ids,
	 * from the last row; empty or missing gives "0".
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




    /**
     * Returns the distinct union of the date's deviated ids and planned client ids, deviated
     * first, joined with commas, or "0" when both are empty. Example: "4,7" and "7,9" give
     * "4,7,9". Items are not trimmed, so " 7" and "7" count as different.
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

        if(deviatedString==null || deviatedString.equalsIgnoreCase(""))
            deviatedString="0";



        if(clientID==null||clientID.equalsIgnoreCase("")){
            clientID="0";
        }

        if(!deviatedString.equalsIgnoreCase("0")) {
            deviatedArray = deviatedString.split(",");
            for (String city : deviatedArray
            ) {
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
     * Returns the date's distinct skipped ids joined with commas, or "0" when there are none.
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
     * Returns is_approved of the current month's tour_status row, matched on yyyy-MM, from the
     * last row; "0" when there is none, and null if the stored value is NULL.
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
     * Reads every Workoder_today row for workId into a SyncEmployee, normalising empty fields to
     * the defaults the sync payload expects. empid is passed through unchanged.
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
                // Conversion and closing data, zone ids and deviation reasons use "0" for missing;
                // call objective text uses "".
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

                if(currentIsLessSkipped==null||currentIsLessSkipped.equalsIgnoreCase("")) {
                    currentIsLessSkipped = "0";
                }else
                    currentIsLessSkipped=cursor.getString(cursor.getColumnIndex("is_lessreason_skipped"));


                if(currentLessskipped==null||currentLessskipped.equalsIgnoreCase("")) {
                    currentIsLessSkipped = "";
                }else
                    currentLessskipped=cursor.getString(cursor.getColumnIndex("less_reason"));



                // A missing closing source becomes "NA", and missing closing coordinates become
                // "0.0,0.0".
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

                // A missing location time becomes "0000-00-00 00:00:000".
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
                MRname.setInput_id(inputId);
                MRlist.add(MRname);
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close();
        return MRlist;
    }


    /**
     * Builds a one-element JSONArray for the sync upload from the first SyncEmployee. An empty
     * list throws, and the catch returns an empty array; any later failure also returns an empty
     * array, since the object is added only at the end.
     */
    public JSONArray getVisitSyncData(ArrayList<SyncEmployee> visitSyncData, Context activity) {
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
            // The client's Zone_id is read from Client; a client missing there sends a null
            // zoneId.
            Cursor cursor11 = db.rawQuery(query1, new String[]{String.valueOf(visitSyncData.get(0).getClient_id())});
            if (cursor11.moveToFirst()) {
                do {
                    zoneID = cursor11.getString(cursor11.getColumnIndex("Zone_id"));
                } while (cursor11.moveToNext());
            }
            db.close();
            cursor11.close();


            JSONObject object = new JSONObject();
            // Closing location, call objective, post-call analysis and input feedback fields are
            // sent only for status "50".
            if(visitSyncData.get(0).getStatus().equals("50")) {

                object.put("lat_long_network", visitSyncData.get(0).getLat_long_network());
                object.put("lat_long_gps", visitSyncData.get(0).getLat_long_gps());
                object.put("time_of_location_network", visitSyncData.get(0).getTime_of_location_network());
                object.put("time_of_location_gps", visitSyncData.get(0).getTime_of_location_gps());
                object.put("accuracy_network", visitSyncData.get(0).getAccuracy_network());
                object.put("accuracy_gps", visitSyncData.get(0).getAccuracy_gps());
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
                try{
                    String feedBackData = visitSyncData.get(0).getFeedback();
                    JSONArray jsonArray = new JSONArray(feedBackData);
                    // The feedback JSON is read as an array whose first object may hold "Other
                    // Notes"; if parsing fails, these keys are simply not set here.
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
            // The key total carries is_skipped_to_another_date.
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
                // Runs of characters other than letters, digits and spaces become one space before
                // Utils.toTitleCase, so "busy/out" becomes "busy out" first.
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



            // A missing or "0" time is sent as "0000-00-00 00:00:00".
            if (visitSyncData.get(0).getSkip_resch_time() != null && !visitSyncData.get(0).getSkip_resch_time().equalsIgnoreCase("") && !visitSyncData.get(0).getSkip_resch_time().equalsIgnoreCase("0"))
                object.put("skip_resch_time", visitSyncData.get(0).getSkip_resch_time());
            else
                object.put("skip_resch_time", "0000-00-00 00:00:00");


            // id and app_id both carry the local work id.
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



            // An empty check mode is sent as "0".
            if(visitSyncData.get(0).getIs_checkin_anyways()==null||visitSyncData.get(0).getIs_checkin_anyways().equalsIgnoreCase("")){

                object.put("check_mode", "0");
            }else {
                object.put("check_mode", visitSyncData.get(0).getIs_checkin_anyways());
            }
            // A null is_image_attached counts as no image attached, so the visit is still sent.
            if ("1".equalsIgnoreCase(visitSyncData.get(0).getIs_image_attached())) {

                String filename = visitSyncData.get(0).getPath();
                File file2 = new File(filename);
                // The size is in whole kilobytes, so a file of 1,024,000 bytes is 1000 KB, not
                // over the 1000 limit, and keeps full resolution and quality 100.
                long file_size = file2.length() / 1024;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Downsample and compress harder for images over about 1000 KB
                if (file_size > 1000) {
                    // A sample size of 2 halves width and height, a quarter of the pixels.
                    options.inSampleSize = 2;
                } else {
                    options.inSampleSize = 1;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(filename, options);
                // An image that cannot be decoded is left out; the visit itself is still sent.
                if (bitmap != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                if (file_size > 1000) {
                    Log.d("length of file iff ", ",," + file_size);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                } else {
                    Log.d("length of file elsee", ",," + file_size);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                }
                byte[] Imagebyte = stream.toByteArray();
                // Flag 0 is Base64.DEFAULT, which inserts line breaks into the encoded text.
                String Ss = Base64.encodeToString(Imagebyte, 0);
                object.put("files", Ss);
                }
            }
            JArray.put(object);
        }catch (Exception e){}

        return JArray;
    }


    /**
     * Resets the city, speciality, category and priority filters to "ALL"; commit writes them
     * before returning.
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



    /**
     * Loads the image with Glide without disk or memory caching, so each call fetches it again,
     * and rounds it with RoundImageTransform.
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
     * Maps a file extension to a MIME type, ignoring case; unknown extensions give "0" rather than
     * null, and a null type throws.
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
            cuztomMIMEType = "0";
        }

        return cuztomMIMEType;
    }


    /**
     * Puts the name and today's "dd MMM ,yyyy HH:mm" into the toolbar's R.id.name and
     * R.id.datetime views; the toolbar must contain both.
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
     * Returns, comma-separated, the days of a half month that have no attendance and no unlocked
     * claim reason and are not a week off. Period 2 covers day 16 to the month's last day; any
     * other period covers days 1 to 15.
     */
    public StringBuilder getMonthString(Activity act,int period,int year,int month, String paid_excluded,String week_off) throws  ParseException  {

        StringBuilder StringOfMon = new StringBuilder();
        List<String> max_day = new ArrayList<>();
        List<String> fromthis_table = new ArrayList<>();

        String month_str="";
        if(month <10){
            // Months below 10 are zero-padded so the built dates match stored yyyy-MM-dd text.
            month_str="0"+month;
        }else{
            month_str=""+month;
        }
        Calendar cal = Calendar.getInstance();
        // Calendar months are 0-based, hence month-1; month itself is 1-based here.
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
        // Only periods 1 and 2 add a date filter; any other value queries every login_today_status
        // row.
        if(period==1){
            datetimewhere = " WHERE date glob('"+year+"-"+month_str+"*') AND date <=('"+year+"-"+month_str+"-15')";
        }else if(period==2){
            datetimewhere = " WHERE date glob('"+year+"-"+month_str+"*') AND date >('"+year+"-"+month_str+"-15') ";
        }
        String[] excludedArgs = null;
        if (paid_excluded!=null && paid_excluded.length()>0) {
            // Excluded dates are bound as parameters in a NOT IN list.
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
                // An HO, OS or ES day counts as covered only with a closed visit on it, unless it
                // is on pending or approved leave; every other row counts as covered.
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
        // Excluded dates are also marked covered, as split from the raw string.
        if (paid_excluded!=null && paid_excluded.length()>0) {
            String[] exluded  = paid_excluded.split(",");
            if(exluded!=null){
                for(int d=0;d < exluded.length;d++){
                    fromthis_table.add(exluded[d]);
                }
            }
        }

        Set<String> set1 = new HashSet<String>(max_day);
        Set<String> set2 = new HashSet<String>(fromthis_table);
        // Removing the covered dates leaves the gaps. HashSet iteration order is unspecified, so
        // the returned dates are not sorted.
        set1.removeAll(set2);
        for (String values : set1) {
            System.out.println(values);
            Calendar c = Calendar.getInstance();
            c.set(Integer.parseInt(values.split("-")[0]), Integer.parseInt(values.split("-")[1])-1, Integer.parseInt(values.split("-")[2]));
            Log.d("checkDate",c.get(Calendar.DAY_OF_WEEK)+" "+values.split("-")[0]+"-"+values.split("-")[1]+"-"+values.split("-")[2]);
            // Example: a gap day with an unlocked claim reason, or one that falls on a week-off
            // weekday, is left out of the result.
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
     * True when a claim reason row exists and is unlocked, meaning the second field of the encoded
     * state is "1"; no row ("0,0,0,0") gives false.
     */
    public boolean check_if_claims_reason_submitted(String this_date){

        String []result;
        result=is_claim_unlock_reason_submitted_and_unlocked(this_date).split(",");
        if(result[1].equalsIgnoreCase("1") && result[1].equalsIgnoreCase("1")){
            return true;}else{
            return false;}
    }


    /**
     * Writes server leave records into login_today_status on the caller's database: one row for
     * FULLDAY or HALFDAY, one row per day for MULTIPLE. Returns false at the first failing item,
     * leaving earlier items written.
     */
    public static boolean insertAttInToLeave(String json,SQLiteDatabase db) {
        try {
            Log.d("InsertLeave","InserLeave "+json);
            JSONObject objContact = new JSONObject(json);
            // "0" has length 1, so an empty result set still reaches the results array, where a
            // zero-length array skips the loop.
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


                        // Approved becomes "1" and Pending, Rejected or Cancelled become "0" for
                        // is_approved; other statuses are stored as given. leave_status keeps the
                        // original text.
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
                            // The single-day row replaces any row with the same server id or the
                            // same date.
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
                            // Whole days between the two dates: a from and to date two days apart
                            // give 2, and the loop below writes 3 rows.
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
                                    // Each day's row is matched by date alone and replaced or
                                    // inserted with status MDL.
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
                                // The next day's date is computed at the end of the loop and used
                                // by the next pass.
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
     * Writes server attendance records into login_today_status on the caller's database, upserting
     * each day by its noon TimeStamp. Returns false if any record fails, keeping earlier ones.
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

                    // A record is skipped only when its status is empty and it is a public
                    // holiday; for example, an empty status with is_public_holiday "0" is still
                    // written.
                    if(!(objects.getString("status")==null || objects.getString("status").equalsIgnoreCase("")) || !objects.getString("is_public_holiday").equalsIgnoreCase("1")){
                        loginValues_in.put("is_login","1");
                        loginValues_in.put("is_start_working","1");


                        loginValues_in.put("TimeStampdoitnow",
                                objects.getString("start_working"));

                        if (objects.getString("end_working")
                                .equalsIgnoreCase("0000-00-00 00:00:00")) {
                            // A zero end time is stored as "00-00-00 00:00:00", the placeholder
                            // used for unfinished times elsewhere in this class.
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


                        // is_started_working is "1" only for status "P".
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
     * Returns the distinct, non-empty cities of the given zone names, sorted by city. The names
     * may be quoted or wrapped as upper('...').
     */
    public ArrayList<String> getCityFromZoneTable(String zone_id_comma_separated) {
        ArrayList<String> products = new ArrayList<>();
        try{
            String[] zoneArgs = splitInList(zone_id_comma_separated);
            // Zone names are bound after splitInList, and zone_name is upper-cased in SQL, so the
            // bound values must be upper case to match.
            String selectQuery = "SELECT * From city where upper(zone_name) in(" + inPlaceholders(zoneArgs.length) + ") ORDER BY city asc";
            Log.d("zone_id_comma_separated",selectQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = db.rawQuery(selectQuery, zoneArgs);

            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {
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
     * Lists "Month-Year" labels from the given start month up to the month before the current one.
     * an_month is 0-based. Example: a start of November last year, when it is now February, gives
     * November, December and January.
     */
    public static ArrayList<String> getDataForDropDown(int an_year, int an_month){
        String[] Months = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        ArrayList<String> dateArray = new ArrayList<>();
        Calendar start = Calendar.getInstance();
        // Only year, month and day are set, so start keeps the current time of day.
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
     * Splits a comma list for binding. A blank string gives an empty array, and a null one throws.
     * Quoted items lose their quotes and have doubled quotes unescaped, so 'a''b' becomes a'b.
     * Other items are only trimmed.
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
            } else if (p.length() > 9 && p.toLowerCase(Locale.ENGLISH).startsWith("upper('") && p.endsWith("')")) {
                // upper('North'), as CreateTour lists its zones, stands for NORTH
                p = p.substring(7, p.length() - 2).replace("''", "'").toUpperCase(Locale.ENGLISH);
            }
            parts[i] = p;
        }
        return parts;
    }


    /**
     * Builds one ? per value, comma-separated, the same as placeholders.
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
