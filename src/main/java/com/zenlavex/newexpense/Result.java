/*
 * Gson model of one month in an expense listing: the month name and number, then for each half of
 * the month an amount, a claimed amount, an approved amount, and approval and submission flags.
 * The half1 and half2 fields mirror each other field for field. compareTo orders rows by month
 * number, highest first.
 */
package com.zenlavex.newexpense;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result implements Comparable<Result> {

    @SerializedName("month_name")
    @Expose
    private String monthName;
    @SerializedName("month_no")
    @Expose
    private Integer monthNo;


    /**
     * Amounts are whole numbers in Integer boxes; a key absent from the JSON leaves null, so sums
     * or comparisons must check for null before unboxing.
     */
    @SerializedName("half1_amount")
    @Expose
    private Integer half1Amount;
    @SerializedName("half1_claimed_amount")
    @Expose
    private Integer half1ClaimedAmount;
    @SerializedName("half1_approved_amount")
    @Expose
    private Integer half1ApprovedAmount;
    @SerializedName("half2_amount")
    @Expose
    private Integer half2Amount;
    @SerializedName("half2_claimed_amount")
    @Expose
    private Integer half2ClaimedAmount;
    @SerializedName("half2_approved_amount")
    @Expose
    private Integer half2ApprovedAmount;

    public Integer getHalf1_is_approved() {
        return half1_is_approved;
    }

    public void setHalf1_is_approved(Integer half1_is_approved) {
        this.half1_is_approved = half1_is_approved;
    }

    public Integer getHalf2_is_approved() {
        return half2_is_approved;
    }

    public void setHalf2_is_approved(Integer half2_is_approved) {
        this.half2_is_approved = half2_is_approved;
    }

    public Integer getHalf1_is_submitted() {
        return half1_is_submitted;
    }

    public void setHalf1_is_submitted(Integer half1_is_submitted) {
        this.half1_is_submitted = half1_is_submitted;
    }

    public Integer getHalf2_is_submitted() {
        return half2_is_submitted;
    }

    public void setHalf2_is_submitted(Integer half2_is_submitted) {
        this.half2_is_submitted = half2_is_submitted;
    }

    /**
     * These flags are declared after their accessors, but Gson binds fields by SerializedName and
     * not by position, so their order here has no effect. Their values are whatever integers the
     * server sends.
     */
    @SerializedName("half1_is_approved")
    @Expose
    private Integer half1_is_approved;
    @SerializedName("half2_is_approved")
    @Expose
    private Integer half2_is_approved;
    @SerializedName("half1_is_submitted")
    @Expose
    private Integer half1_is_submitted;
    @SerializedName("half2_is_submitted")
    @Expose
    private Integer half2_is_submitted;


    public String getMonthName() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public Integer getMonthNo() {
        return monthNo;
    }

    public void setMonthNo(Integer monthNo) {
        this.monthNo = monthNo;
    }


    public Integer getHalf1Amount() {
        return half1Amount;
    }

    public void setHalf1Amount(Integer half1Amount) {
        this.half1Amount = half1Amount;
    }

    public Integer getHalf1ClaimedAmount() {
        return half1ClaimedAmount;
    }

    public void setHalf1ClaimedAmount(Integer half1ClaimedAmount) {
        this.half1ClaimedAmount = half1ClaimedAmount;
    }

    public Integer getHalf1ApprovedAmount() {
        return half1ApprovedAmount;
    }

    public void setHalf1ApprovedAmount(Integer half1ApprovedAmount) {
        this.half1ApprovedAmount = half1ApprovedAmount;
    }

    public Integer getHalf2Amount() {
        return half2Amount;
    }

    public void setHalf2Amount(Integer half2Amount) {
        this.half2Amount = half2Amount;
    }

    public Integer getHalf2ClaimedAmount() {
        return half2ClaimedAmount;
    }

    public void setHalf2ClaimedAmount(Integer half2ClaimedAmount) {
        this.half2ClaimedAmount = half2ClaimedAmount;
    }

    public Integer getHalf2ApprovedAmount() {
        return half2ApprovedAmount;
    }

    public void setHalf2ApprovedAmount(Integer half2ApprovedAmount) {
        this.half2ApprovedAmount = half2ApprovedAmount;
    }


    /**
     * Compares the other row's month number to this one's, which reverses natural order so a sort
     * puts higher month numbers first, e.g. monthNo 12 sorts before 3. Both monthNo values must be
     * non-null, because Integer.compareTo is called on one and unboxes the other. Equal months
     * compare as 0, so a stable sort keeps their relative order.
     */
    @Override
    public int compareTo(Result o) {
        return o.monthNo.compareTo(monthNo);
    }

}
