package com.zenlavex.newexpense;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the list of expense heads the employee can claim under.
 */
public class ExpenseHeadPoJo {

    @SerializedName("results")
    @Expose
    private List<HeadResult> results = null;

    /**
     * Returns null, not an empty list, when the answer has no "results".
     */
    public List<HeadResult> getResults() {
        return results;
    }
}
