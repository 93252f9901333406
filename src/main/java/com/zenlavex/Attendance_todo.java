/*
 * Holds one day of an employee's attendance as read from a server JSON object: login times, leave,
 * holiday and approval values. The int fields are flags that the report compares with 1.
 * AttendanceReport builds each record in OnTaskComplete and reads it back in openAlertData.
 */
package com.zenlavex;

/**
 * A plain holder with a getter and setter per field.
 */
public class Attendance_todo {
    String date;
    String status;
    /**
     * start_working and end_working may hold "0000-00-00 00:00:00", "0" or "" for no time; the
     * report shows those as a dash.
     */
    String start_working;
    String end_working;
    /**
     * The report checks ent_id against a fixed set of values to decide whether leave details
     * appear on a week-off day.
     */
    int ent_id;
    String ent_name;
    int is_public_holiday;
    String holiday_name;
    int is_on_leave;
    String leave_type;
    int is_approved_admin;
    int is_approved_supervisor;
    int is_denied;
    String leave_status;
    /**
     * When 1, this takes precedence over is_public_holiday in the dialog's holiday line.
     */
    int is_week_off;

    /**
     * Arguments are positional and several share a type, so the caller must pass them in this
     * exact order; the call in OnTaskComplete follows the same order of JSON keys.
     */
    public Attendance_todo(String date, String status, String start_working, String end_working, int ent_id, String ent_name, int is_public_holiday, String holiday_name, int is_on_leave, String leave_type, int is_approved_admin, int is_approved_supervisor, int is_denied, String leave_status, int is_week_off) {
        this.date = date;
        this.status = status;
        this.start_working = start_working;
        this.end_working = end_working;
        this.ent_id = ent_id;
        this.ent_name = ent_name;
        this.is_public_holiday = is_public_holiday;
        this.holiday_name = holiday_name;
        this.is_on_leave = is_on_leave;
        this.leave_type = leave_type;
        this.is_approved_admin = is_approved_admin;
        this.is_approved_supervisor = is_approved_supervisor;
        this.is_denied = is_denied;
        this.leave_status = leave_status;
        this.is_week_off = is_week_off;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStart_working() {
        return start_working;
    }

    public void setStart_working(String start_working) {
        this.start_working = start_working;
    }

    public String getEnd_working() {
        return end_working;
    }

    public void setEnd_working(String end_working) {
        this.end_working = end_working;
    }

    public int getEnt_id() {
        return ent_id;
    }

    public void setEnt_id(int ent_id) {
        this.ent_id = ent_id;
    }

    public String getEnt_name() {
        return ent_name;
    }

    public void setEnt_name(String ent_name) {
        this.ent_name = ent_name;
    }

    public int getIs_public_holiday() {
        return is_public_holiday;
    }

    public void setIs_public_holiday(int is_public_holiday) {
        this.is_public_holiday = is_public_holiday;
    }

    public String getHoliday_name() {
        return holiday_name;
    }

    public void setHoliday_name(String holiday_name) {
        this.holiday_name = holiday_name;
    }

    public int getIs_on_leave() {
        return is_on_leave;
    }

    public void setIs_on_leave(int is_on_leave) {
        this.is_on_leave = is_on_leave;
    }

    public String getLeave_type() {
        return leave_type;
    }

    public void setLeave_type(String leave_type) {
        this.leave_type = leave_type;
    }

    public int getIs_approved_admin() {
        return is_approved_admin;
    }

    public void setIs_approved_admin(int is_approved_admin) {
        this.is_approved_admin = is_approved_admin;
    }

    public int getIs_approved_supervisor() {
        return is_approved_supervisor;
    }

    public void setIs_approved_supervisor(int is_approved_supervisor) {
        this.is_approved_supervisor = is_approved_supervisor;
    }

    public int getIs_denied() {
        return is_denied;
    }

    public void setIs_denied(int is_denied) {
        this.is_denied = is_denied;
    }

    public String getLeave_status() {
        return leave_status;
    }

    public void setLeave_status(String leave_status) {
        this.leave_status = leave_status;
    }

    public int getIs_week_off() {
        return is_week_off;
    }

    public void setIs_week_off(int is_week_off) {
        this.is_week_off = is_week_off;
    }
}
