/*
 * Holds one expense row as Gson fills it from the server's JSON, each field bound to its key
 * through @SerializedName. The class has getters only, so its values come from deserialization
 * alone.
 */
package com.zenlavex.newexpense;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for one expense of a day as the server keeps it; amounts, kms and flags arrive as
 * Strings, only the night-stay flag as a number.
 */
public class ExpenseDatum {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("head_id")
    @Expose
    private String headId;

    @SerializedName("head_name")
    @Expose
    private String headName;

    /**
     * Kept as text; callers must parse it before doing arithmetic with it.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    /**
     * Approval flag as a string, so it is compared as text, not as a number.
     */
    @SerializedName("is_approved")
    @Expose
    private String isApproved;

    @SerializedName("is_claim")
    @Expose
    private String isClaim;

    @SerializedName("remarks")
    @Expose
    private String remarks;

    @SerializedName("start_loc")
    @Expose
    private String startLoc;

    @SerializedName("end_loc")
    @Expose
    private String endLoc;

    /**
     * Distance travelled, as a string like the other amounts.
     */
    @SerializedName("kms")
    @Expose
    private String kms;

    @SerializedName("claimed_kms")
    @Expose
    private String claimedKms;

    @SerializedName("claimed_amt")
    @Expose
    private String claimedAmt;

    @SerializedName("claimed_reason")
    @Expose
    private String claimedReason;

    @SerializedName("admin_remarks")
    @Expose
    private String adminRemarks;

    @SerializedName("route")
    @Expose
    private String route;

    /**
     * A primitive int, so a row without this key reads as 0 rather than null.
     */
    @SerializedName("is_nightstay")
    @Expose
    private int is_nightstay;

    /**
     * Stays null when the JSON has no attachment key, so callers should expect null as well as an
     * empty list.
     */
    @SerializedName("expense_attachment")
    @Expose
    private List<ExpenseAttachment> expenseAttachment = null;

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getHeadId() {
        return headId;
    }

    public String getHeadName() {
        return headName;
    }

    public String getAmount() {
        return amount;
    }

    public String getIsApproved() {
        return isApproved;
    }

    public String getIsClaim() {
        return isClaim;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getStartLoc() {
        return startLoc;
    }

    public String getEndLoc() {
        return endLoc;
    }

    public String getKms() {
        return kms;
    }

    public String getClaimedKms() {
        return claimedKms;
    }

    public String getClaimedAmt() {
        return claimedAmt;
    }

    public String getClaimedReason() {
        return claimedReason;
    }

    public String getAdminRemarks() {
        return adminRemarks;
    }

    public String getRoute() {
        return route;
    }

    public int getIs_nightstay() {
        return is_nightstay;
    }

    public List<ExpenseAttachment> getExpenseAttachment() {
        return expenseAttachment;
    }
}
