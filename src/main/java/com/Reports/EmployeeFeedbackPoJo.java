/*
 * One feedback record given to an employee. EmployeeFeedback.OnTaskComplete fills it from a JSON
 * reply, and EmpFeedbackRec and EmployeeFeedback.OnItemClick read it. Every value stays as the
 * server's text except is_update, which is an int. submittedMothValue is not a server field but a
 * display label that the activity derives from feedback_month and feedback_type.
 */
package com.Reports;

public class EmployeeFeedbackPoJo {
    private String id;
    private String submittedBy;
    private String empId;
    private String empFeedback;
    /**
     * Kept as text. EmpFeedbackRec parses it to a float for the rating bar, and a value that will
     * not parse leaves the bar unchanged.
     */
    private String empRating;
    /**
     * For monthly rows it is a number "1"–"12" that the activity turns into a month name. For
     * quarterly rows it is shown as it is.
     */
    private String feedbackMonth;
    /**
     * Passed back to SubmitFeedbackEmployee as the "year" extra when a row is tapped.
     */
    private String feedbackYear;
    /**
     * Compared case-insensitively with "quarterly" to decide how submittedMothValue is built, and
     * forwarded as the "month_type" extra.
     */
    private String feedbackType;
    private String submittedDatetime;
    private String updatedDatetime;
    private String lastUpdatedBy;
    private String submittedByName;
    /**
     * The label EmpFeedbackRec shows in the time_frame view: for example "March" for monthly
     * feedback_month "3", or the raw feedback_month text for quarterly rows.
     */
    private String submittedMothValue;
    /**
     * Set from the reply's is_update integer when present, and to 0 otherwise.
     */
    private int is_update;

    public int getIs_update() {
        return is_update;
    }

    public void setIs_update(int is_update) {
        this.is_update = is_update;
    }

    public String getSubmittedMothValue() {
        return submittedMothValue;
    }

    public void setSubmittedMothValue(String submittedMothValue) {
        this.submittedMothValue = submittedMothValue;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubmittedBy() {
        return submittedBy;
    }

    public void setSubmittedBy(String submittedBy) {
        this.submittedBy = submittedBy;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getEmpFeedback() {
        return empFeedback;
    }

    public void setEmpFeedback(String empFeedback) {
        this.empFeedback = empFeedback;
    }

    public String getEmpRating() {
        return empRating;
    }

    public void setEmpRating(String empRating) {
        this.empRating = empRating;
    }

    public String getFeedbackMonth() {
        return feedbackMonth;
    }

    public void setFeedbackMonth(String feedbackMonth) {
        this.feedbackMonth = feedbackMonth;
    }

    public String getFeedbackYear() {
        return feedbackYear;
    }

    public void setFeedbackYear(String feedbackYear) {
        this.feedbackYear = feedbackYear;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public String getSubmittedDatetime() {
        return submittedDatetime;
    }

    public void setSubmittedDatetime(String submittedDatetime) {
        this.submittedDatetime = submittedDatetime;
    }

    public String getUpdatedDatetime() {
        return updatedDatetime;
    }

    public void setUpdatedDatetime(String updatedDatetime) {
        this.updatedDatetime = updatedDatetime;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public String getSubmittedByName() {
        return submittedByName;
    }

    public void setSubmittedByName(String submittedByName) {
        this.submittedByName = submittedByName;
    }
}
