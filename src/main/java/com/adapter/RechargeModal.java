/*
 * Holds a recharge's amount, creation date and number as strings, exactly as passed in; there are
 * no setters, so a record never changes after construction.
 */
package com.adapter;

/**
 * A mobile recharge done against the phone budget.
 */
public class RechargeModal {

    private String amt;
    private String datecreated;
    private String number;

    public RechargeModal(String amt, String datecreated, String number) {
        this.amt = amt;
        this.datecreated = datecreated;
        this.number = number;
    }

    public String getAmt() {
        return amt;
    }

    public String getDatecreated() {
        return datecreated;
    }

    public String getNumber() {
        return number;
    }
}
