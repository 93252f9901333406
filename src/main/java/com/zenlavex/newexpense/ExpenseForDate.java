package com.zenlavex.newexpense;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the expenses of one day: whether the day is open for claims, a leave on it, the
 * unlock request for a closed day, and the day's expense rows.
 */
public class ExpenseForDate {

    /**
     * These Integers are null when the key is absent; unboxing one then throws, so compare with
     * equals or check for null first.
     */
    @SerializedName("is_expense_claimable")
    @Expose
    private Integer isExpenseClaimable;

    @SerializedName("is_leave")
    @Expose
    private Integer isLeave;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("reason_array")
    @Expose
    private ReasonArray reasonArray;

    /**
     * Null, not an empty list, when the server sends no expense_data.
     */
    @SerializedName("expense_data")
    @Expose
    private List<ExpenseDatum> expenseData = null;

    public Integer getIsExpenseClaimable() {
        return isExpenseClaimable;
    }

    public Integer getIsLeave() {
        return isLeave;
    }

    public String getMessage() {
        return message;
    }

    public ReasonArray getReasonArray() {
        return reasonArray;
    }

    public List<ExpenseDatum> getExpenseData() {
        return expenseData;
    }
}
