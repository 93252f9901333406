/*
 * Gson model of one day in the summary list: its date, leave type, public-holiday flag and title,
 * and an expense flag. It has no behaviour beyond accessors, and HalfSummaryPoJo holds a list of
 * these under results.
 */
package com.zenlavex.newexpense;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultSummary {

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("leave_type")
    @Expose
    private String leaveType;

    /**
     * Flags are Integers as the server sends them and are null when the key is absent, so compare
     * with equals or check for null before unboxing.
     */
    @SerializedName("is_public_holiday")
    @Expose
    private Integer isPublicHoliday;

    @SerializedName("holiday_title")
    @Expose
    private String holidayTitle;

    @SerializedName("is_expense")
    @Expose
    private Integer isExpense;


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public Integer getIsPublicHoliday() {
        return isPublicHoliday;
    }

    public void setIsPublicHoliday(Integer isPublicHoliday) {
        this.isPublicHoliday = isPublicHoliday;
    }

    public String getHolidayTitle() {
        return holidayTitle;
    }

    public void setHolidayTitle(String holidayTitle) {
        this.holidayTitle = holidayTitle;
    }

    public Integer getIsExpense() {
        return isExpense;
    }

    public void setIsExpense(Integer isExpense) {
        this.isExpense = isExpense;
    }

}
