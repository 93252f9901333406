package com.zenlavex.newexpense;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the months of expenses, one Result per month with its two halves.
 */
public class ExpenseHalfPojo {

    /**
     * Null until Gson fills it, and stays null when the answer has no "results".
     */
    @SerializedName("results")
    @Expose
    private List<Result> results = null;

    public List<Result> getResults() {
        return results;
    }
}
