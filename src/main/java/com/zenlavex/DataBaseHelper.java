package com.zenlavex;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Database name and version, table and column names, and the SQL statements that create the tables.
public class DataBaseHelper extends SQLiteOpenHelper {

    public static final String DATA = "data";
    private static final String KEY_ID = "id";
    /**
     * This is the file name under the app's database directory. Renaming it makes the helper open
     * a new, empty file and leaves the old data in place.
     */
    static final String DATABASE_NAME = "cuztomise_pharma.db";
    /**
     * SQLiteOpenHelper compares this number with the one stored in the database file. Raising it
     * runs onUpgrade on existing installs, and lowering it runs onDowngrade, which by default
     * throws. Change the schema strings below together with a bump here, or existing databases
     * keep their old tables.
     */
    private static final int DATABASE_VERSION = 266;

    /**
     * SQLite table names ignore case, so "Client" and "client" refer to the same table. A new
     * table whose name differs only in case would clash with this one.
     */
    public static final String TABLE_CLIENT = "Client";
    public static final String TABLE_VISIT_FREQUENCY = "visit_frequency";
    public static final String TABLE_PRODUCT_CATEGORY = "product_category";
    public static final String TABLE_CLIENT_CONVERSION = "client_conversion";
    public static final String TABLE_OPTION = "option";
    public static final String TABLE_QUESTION = "question";
    public static final String TABLE_QUIZ = "quiz";
    public static final String TABLE_CLIENT_ADDRESS = "Client_address";
    public static final String TABLE_CLAIM_HISTORY = "claim_history";
    public static final String TABLE_WEEKS = "week_master";
    public static final String TABLE_FORM_MASTER = "form_master";
    public static final String TABLE_FORM_DATA = "form_data";
    public static final String TABLE_FORM_ELEMENT = "form_element";
    public static final String TABLE_QUIZ_RESULT = "result";
    public static final String TABLE_SYNC_HISTORY = "sync_history";
    public static final String TABLE_QUALIFICATION = "qualification";
    public static final String TABLE_CRASH = "crash_report";
    public static final String TABLE_DISTRIBUTORS = "distributors";
    public static final String TABLE_TOUR_APPROVAL = "tour_approval";
    public static final String TABLE_COMMAND_HISTORY = "command_history";

    public static final String TABLE_DIVISION_SPECIALITY = "division_speciality";
    public static final String TABLE_DOC_TYPE = "doctor_type";
    public static final String TABLE_DOC_PRIORITY = "doctor_priority";
    public static final String TABLE_DOC_SPECIALITY = "doctor_speciality";
    /**
     * Existing databases store this exact spelling, and both workorder constants share it.
     * Correcting the string would send queries to a table those databases do not have.
     */
    public static final String TABLE_WORKORDER_TODAY_TEMP = "Workoder_today_temp";
    public static final String TABLE_WORKORDER_TODAY = "Workoder_today";
    public static final String TABLE_LAST_SYNC = "last_sync";
    /**
     * The name contains a space, so any SQL using it must quote it, for example "check test" in
     * double quotes. Unquoted, the statement fails to parse.
     */
    static final String TABLE_CHECK_TEST = "check test";
    public static final String TABLE_MRs = "all_mrs";
    public static final String TABLE_EMPLOYEE_BASIC_DETAILS = "basic_details";
    public static final String TABLE_EMPLOYEE_EMERGENCY_CONTACT = "employee_emergency_contact";
    public static final String TABLE_EMPLOYEE_WORK_EXPERIANCE = "employee_work_experience";
    public static final String TABLE_EMPLOYEE_EDUCATION = "employee_education";
    public static final String TABLE_EMPLOYEE_ATTACHEMENTS = "employee_attachments";
    public static final String TABLE_TOUR_STATUS = "tour_status";
    public static final String TABLE_MIN_CALL_DESIGNATION = "min_call_designation";
    public static final String TABLE_EXPENSES_SUBMIT = "expense_submit";
    public static final String TABLE_OPERATOR = "operators";
    public static final String TABLE_EXPENSE_MIN_MAX = "expense_maxbudget";
    public static final String TABLE_LOG_DATA = "log_data";
    public static final String TABLE_EVENT = "events";
    public static final String TABLE_RECHARGE = "recharge_history";
    public static final String TABLE_EXPENSE_REASON = "expense_claim_reason";
    public static final String TABLE_LEAVE_REASONS = "leave_reasons";
    public static final String TABLE_EXPENSE_ATTACHMENT = "expense_attachment";
    public static final String TABLE_EXPENSE = "expense";
    /**
     * This is not final, so code can reassign it at runtime. Every later query built from it then
     * uses the new name.
     */
    static String TABLE_LAST_CHAT = "last_chat";
    public static final String TABLE_UMO = "umo";
    public static final String TABLE_HEAD = "head";
    public static final String TABLE_CITY = "city";
    public static final String TABLE_FIRST_LOGin = "first_login";
    public static final String TABLE_COUNTRY = "country";
    public static final String TABLE_DRUG = "drug";
    public static final String TABLE_TEMP_TOUR = "temp_tour";
    public static final String TABLE_LOGIN_TODAY_STATUS = "login_today_status";
    public static final String TABLE_RESCHEDULE_HISTORY = "reschedule_history";
    public static final String TABLE_Melvero_chemist_REQ_HISTORY = "melvero_add_request_history";

    public static final String TABLE_WORKORDER_LOCATION_PINGS = "location_ping";
    public static final String TABLE_WORKORDER_LOCATION_PINGS_ON_CHANGE = "location_ping_on_change";


    public static final String TABLE_TOUR_PLAN = "tour_plan";

    public static final String TABLE_HOLIDAY = "holiday";

    public static final String TABLE_CALL_OBJECTIVES = "call_objectives";


    final static String TABLE_FIRST_NOTIFICATION = "notification";

    public static final String TABLE_TERMINOLOGY = "terminology";

    /**
     * Several of these constants are spliced into the CREATE statements as column names, so
     * renaming one also renames the column for fresh installs. Databases already on disk keep the
     * old name until an upgrade changes it.
     */
    public static final String ISSUBMITTED = "is_submitted";
    public static final String ISSYNC = "is_sync";

    public static final String FINANCIAL_YEAR = "finance_year";
    public static final String PAN = "pan";
    public static final String EMPID = "emp_id";
    public static final String TYPE_DEL = "type";
    public static final String INVESTMENT_DEL = "investment_del";
    public static final String INVESTMENT_IMAGE = "investment_image";
    public static final String DATE_CREATED = "date_created";

    public static final String TABLE_CLIENT_ATTACHENT = "client_attachment";

    public static final String TABLE_CLIENT_PRESCRIPTION = "client_presecription_attachments";

    public static final String PATH = "path";

    public static final String INVEST_ID = "invest_id";

    public static final String INVEST_ID_SERVER = "invest_id_server_emp";

    public static final String INVEST_ID_SERVER_80_C = "invest_id_server_80c";


    public static final String TABLE_SESSION = "session";

    public static final String TABLE_category_values = "category_values";


    static final String TABLE_Synchroniz = "Syncflag";

    public static final String TABLE_Melvero_chemist = "melvero_chemist";

    public static final String TABLE_Melvero_chemist_new = "melvero_chemist_new";

    static final String TABLE_VISIT_ADD = "visit_add";

    static final String TABLE_WALL_GROUP_TABLE = "groups";

    public static final String TABLE_MIN_CALL_DESIGNATION_SUBMIT = "min_call_designation_submit";

    public static final String TABLE_WALL_USERS_ADMINS = "wall_user_admin";
    public static final String TABLE_WALL_USERS = "wall_user";

    public static final String TABLE_INPUT_FEEDBACK = "input_feedback";

    /**
     * This is not final either. A reassignment changes the table that all later references point
     * at.
     */
    static String TABLE_MESSAGE = "wall_message";
    static final String TABLE_GROUP_MESSAGE = "group_msgs";

    private static final String TABLE_WALL_MSG_TABLE = "wall_msg";

    public static final String TABLE_CHANGELOG = "change_log";
    public static final String TABLE_Conversation = "conversation";


    public static final String TABLE_Melvero_order_detail = "order_detail";
    public static final String TABLE_Melvero_stock_detail = "stock_detail";


    SQLiteDatabase dbcommon;

    /**
     * With AUTOINCREMENT, ids are never reused after a delete, and SQLite keeps the counter in
     * sqlite_sequence. The cost is one extra write on each insert.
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
     * Rows inserted without is_key_category read 0, not NULL.
     */
    private String CREATE_TABLE_PRODUCT_CATEGORY = "CREATE TABLE "
            + TABLE_PRODUCT_CATEGORY
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "category_id INTEGER," +
            "is_key_category INTEGER DEFAULT 0," +
            "category_name TEXT" +
            ")";
    /**
     * Rows inserted without server_id, is_sync or drug_id read 0 for each of them.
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
    private String CREATE_CLIENT_VISIT_FREQUENCY = "CREATE TABLE "
            + TABLE_VISIT_FREQUENCY
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "client_id INTEGER," +
            "emp_id INTEGER," +
            "server_id INTEGER," +
            "count INTEGER" +
            ")";


    /**
     * The columns are country_id and state_name. Queries must use these exact names whatever the
     * table is called.
     */
    private String CREATE_TABLE_COUNTRY = "CREATE TABLE " + TABLE_COUNTRY

            + "(" +

            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "country_id INTEGER ," +
            "state_name TEXT " + ")";

    private String CREATE_TABLE_CALL_OBJECTIVES = "CREATE TABLE " + TABLE_CALL_OBJECTIVES
            + "(" +

            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "title TEXT ," +
            "server_id INTEGER, " +
            "abbr TEXT " + ")";

    /**
     * Both the table name and the type column come from constants. Changing INVESTMENT_DEL or
     * TYPE_DEL changes this schema for new databases only.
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
     * Every column after finance_year is named by a shared constant. Renaming one of them affects
     * this table and investment_del together.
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
     * These defaults are the text '0', not the integer 0 and not NULL. An unset reason reads back
     * as the string "0", so a null check never sees it as empty.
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
     * is_skipped is TEXT with default '0', so it is stored as a string rather than as an integer
     * flag.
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

    String CREATE_TABLE_EMPLOYEE_ATTACHEMENTS = "CREATE TABLE "
            + TABLE_EMPLOYEE_ATTACHEMENTS
            + "(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "name_of_attachment TEXT ," +
            "attachment_file TEXT ," +
            "server_id TEXT," +
            "is_downloaded TEXT DEFAULT '0'" +
            ")";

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
     * The leading space before job_location is ignored by SQL, so the column is named
     * job_location.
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
     * The leading space before gender is ignored, so the column is named gender.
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
     * ZIP_code is INTEGER while the phone columns are TEXT. Any leading zeros in a ZIP code are
     * lost once the value is converted to a number.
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

    String CREATE_OPERATOR = "CREATE TABLE "
            + TABLE_OPERATOR
            + "(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "name TEXT," +
            "code TEXT  DEFAULT '0'" +
            ")";

    String CREATE_MAX_BUDGET = "CREATE TABLE "
            + TABLE_EXPENSE_MIN_MAX
            + "(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "maxbudget TEXT DEFAULT '0'" +
            ")";

    /**
     * Most diagnostic columns default to the text '0', but is_airplane_mode and
     * is_battery_optimisation_enabled default to the integer 0. Reads must handle both kinds of
     * value.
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

    String CREATE_TABLE_EVENT = "CREATE TABLE "
            + TABLE_EVENT
            + "(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "datecreated TEXT," +
            "event TEXT" +
            ")";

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

    String CREATE_TABLE_LEAVE_REASONS = "CREATE TABLE "
            + TABLE_LEAVE_REASONS
            + "(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "leave_id TEXT," +
            "leave_reasons TEXT" +
            ")";

    private String CREATE_TABLE_DOC_SPECIALITY = "CREATE TABLE "
            + TABLE_DOC_SPECIALITY
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "division_id TEXT," +
            "division_name TEXT," +
            "speciality_name TEXT," +
            "group_name TEXT" +
            ")";

    private String CREATE_TABLE_DOC_PRIORITY = "CREATE TABLE "
            + TABLE_DOC_PRIORITY
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "priority_id TEXT," +
            "priority_name TEXT" +
            ")";

    /**
     * Rows inserted without is_user read -1, which keeps an unset row apart from stored 0 or 1
     * values.
     */
    private String CREATE_TABLE_DOC_TYPE = "CREATE TABLE "
            + TABLE_DOC_TYPE
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "type_id TEXT," +
            "type_name TEXT," +
            "is_user INTEGER DEFAULT -1" +
            ")";

    private String CREATE_TABLE_DIV_SPE = "CREATE TABLE "
            + TABLE_DIVISION_SPECIALITY
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "division_id TEXT," +
            "division_name TEXT," +
            "speciality TEXT," +
            "speciality_id TEXT" +
            ")";
    private String CREATE_TABLE_COMMAND_HISTORY = "CREATE TABLE "
            + TABLE_COMMAND_HISTORY
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "commandexecuted TEXT," +
            "timestamp TEXT" +
            ")";
    private String CREATE_TABLE_TOUR_APPROVAL = "CREATE TABLE "
            + TABLE_TOUR_APPROVAL
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "month TEXT," +
            "is_sent TEXT DEFAULT '0'," +
            "is_log_entry_sent TEXT DEFAULT '0'" +
            ")";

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
     * is_sync and is_airplane_mode here are INTEGER, while the other status columns are TEXT with
     * default '0'.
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


    private String CREATE_TABLE_QUALIFICATION = "CREATE TABLE "
            + TABLE_QUALIFICATION
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "abbrivation TEXT," +
            "fullname TEXT," +
            "qualification_id TEXT" +
            ")";

    /**
     * id is a plain INTEGER, not a primary key. Inserting the same id twice stores two rows, and
     * SQLite's own rowid stays separate from it.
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

    private String CREATE_TABLE_TERM = "CREATE TABLE "
            + TABLE_TERMINOLOGY
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "term_name TEXT," +
            "alter_name TEXT," +
            "term_id TEXT" +
            ")";

    private String CREATE_TABLE_Order_detail = "CREATE TABLE "
            + TABLE_Melvero_order_detail
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "stck_id TEXT," +
            "date_created TEXT," +
            "order_detail TEXT" +
            ")";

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
     * id is a plain INTEGER with no uniqueness, so a repeated id creates duplicate question rows.
     * Rows inserted without is_atempted read 0.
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
     * id has no primary key or uniqueness, so the same option id can appear more than once.
     * Options link to questions only through question_id, with no foreign key enforcing that link.
     */
    private String CREATE_TABLE_option = "CREATE TABLE "
            + TABLE_OPTION
            + "("
            + "id INTEGER ," +
            "option_text TEXT," +
            "question_id INTEGER" +
            ")";

    /**
     * Unlike quiz, question and option, this table generates its own ids, so ids coming from
     * outside cannot be stored in the id column. skip is INTEGER while the other counts are TEXT.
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


}
