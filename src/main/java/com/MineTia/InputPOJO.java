/*
 * Holds one input record as plain String fields, filled by a constructor and exposed through
 * matching getters and setters. No value is checked or converted, so dates, flags and logs stay as
 * raw text. The fields have no access modifier, so any class in com.MineTia can read or write them
 * directly without going through the accessors.
 */
package com.MineTia;

/**
 * responsible for inputs data
 */

public class InputPOJO {

    /**
     * The constructor does not take this field, so it stays null until setStatus is called.
     */
    String status;
    String id;
    String client_id;
    String input_name;
    String dispatch_date;
    String emp_id;
    String input_feedback;
    String feedback_date;
    String wo_app_id;
    /**
     * Kept as a String rather than a boolean, so turning it into a flag is left to whoever reads
     * it.
     */
    String is_submitted;
    String logs_data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Takes every field except status, in the order they are declared after it. Every parameter is
     * a String, so swapping two arguments still compiles and quietly stores values in the wrong
     * fields.
     */
    public InputPOJO(String id, String client_id, String input_name, String dispatch_date, String emp_id, String input_feedback, String feedback_date, String wo_app_id, String is_submitted, String logs_data) {
        this.id = id;
        this.client_id = client_id;
        this.input_name = input_name;
        this.dispatch_date = dispatch_date;
        this.emp_id = emp_id;
        this.input_feedback = input_feedback;
        this.feedback_date = feedback_date;
        this.wo_app_id = wo_app_id;
        this.is_submitted = is_submitted;
        this.logs_data = logs_data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getInput_name() {
        return input_name;
    }

    public void setInput_name(String input_name) {
        this.input_name = input_name;
    }

    public String getDispatch_date() {
        return dispatch_date;
    }

    public void setDispatch_date(String dispatch_date) {
        this.dispatch_date = dispatch_date;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public String getInput_feedback() {
        return input_feedback;
    }

    public void setInput_feedback(String input_feedback) {
        this.input_feedback = input_feedback;
    }

    public String getFeedback_date() {
        return feedback_date;
    }

    public void setFeedback_date(String feedback_date) {
        this.feedback_date = feedback_date;
    }

    public String getWo_app_id() {
        return wo_app_id;
    }

    public void setWo_app_id(String wo_app_id) {
        this.wo_app_id = wo_app_id;
    }

    public String getIs_submitted() {
        return is_submitted;
    }

    public void setIs_submitted(String is_submitted) {
        this.is_submitted = is_submitted;
    }

    public String getLogs_data() {
        return logs_data;
    }

    public void setLogs_data(String logs_data) {
        this.logs_data = logs_data;
    }
}
