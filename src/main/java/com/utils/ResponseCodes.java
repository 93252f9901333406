package com.utils;

/**
 * Request codes given to AsyncCalls and echoed to OnTaskComplete, so that a screen tells its
 * answers apart. Several handlers compare the numbers themselves (case 65, code == 50 ...), so
 * the values stay as they are.
 */
public class ResponseCodes {

    public static final int EDIT_CLIENT = 2;
    public static final int DELETE_CLIENT = 11;
    public static final int SYNC_VISITS = 12;
    public static final int FETCH_ENTITELMENT = 15;
    public static final int FETCH_LEAVE_BALANCE = 16;
    public static final int FETCH_LEAVE_APPLY = 18;
    public static final int FETCH_DATE_ON_SERVER = 21;
    public static final int CALCULATE_LEAVE_DAYS = 22;
    public static final int ADD_EXPENSE = 23;
    public static final int EDIT_DA_TA = 25;
    public static final int FETCH_REASON = 26;
    public static final int FETCH_USER_LIST = 27;
    public static final int FETCH_FILES = 28;
    public static final int SUBMITCLAIMREASON = 35;
    public static final int GETTRAININGQUIZ = 50;
    public static final int DETAILS_TAB = 50;
    public static final int SUBMIT_ASSESSMENT = 52;
    public static final int SUBMIT_ASSET = 55;
    public static final int FETCH_ASSET = 56;
    public static final int UPDATEOPTON = 58;
    public static final int ELDETAILS = 59;
    public static final int SUBMIT_D_BUSINESS = 62;
    public static final int FETCH_D_BUSINESS = 63;
    public static final int ADD_STCK_CHECKIN = 65;
    public static final int ADD_STCK_CHECKOUT = 66;
    public static final int APPROVE = 68;
    public static final int UNLOCK = 69;
    public static final int FETCH_CUMULATIVE = 70;
    public static final int SUH_SUBMIT_BUSINESS = 71;
    public static final int SUHCHECK = 72;
    public static final int FETCH_WEEKS = 73;
    public static final int FETCH_INS_STATES = 74;
    public static final int ADD_INS_STATES = 75;
    public static final int FETCG_STOCK_MELVERO = 76;
    public static final int MYTICKETS = 80;
    public static final int ADDTICKETS = 81;
    public static final int FETCHTICKETS = 82;
    public static final int SUBMIT_INP_FEEDBACK = 101;
    public static final int FETCHLASTFIVEVISIT = 102;
    public static final int FETCH_EMP_FEEDBACK = 105;
    public static final int SUBMIT_EMP_FEEDBACK = 106;
    public static final int FETCH_LEAVE_RECENT = 110;
    public static final int FETCH_LEAVE_CHANGE_STATUS = 111;
    public static final int BULKOP = 112;
    public static final int DELETE_TOUR = 113;
    public static final int FETCH_BANK_DETAIL = 114;
    public static final int FETCH_RES_DATA = 115;
    public static final int RES_SUBMIT = 116;
    public static final int UPDATE_TARGET = 117;
    public static final int ADD_STCK_VISIT = 118;
    public static final int PER_ALL = 119;
}
