/*
 * Gson model of a summary response: three day totals, a numResults count and a results list of
 * ResultSummary rows. Gson fills each field from its SerializedName key, and the setters let the
 * object be built by hand.
 */
package com.zenlavex.newexpense;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HalfSummaryPoJo {

    /**
     * The totals are boxed Integers, so a key missing from the JSON leaves null rather than 0;
     * check before unboxing.
     */
    @SerializedName("total_working_days")
    @Expose
    private Integer totalWorkingDays;

    @SerializedName("total_days_claimed")
    @Expose
    private Integer totalDaysClaimed;

    @SerializedName("total_days_expense_generated")
    @Expose
    private Integer totalDaysExpenseGenerated;

    /**
     * Taken as sent and not computed from results, so it can differ from results.size().
     */
    @SerializedName("numResults")
    @Expose
    private Integer numResults;

    /**
     * Stays null when the results key is absent; an empty JSON array gives an empty list instead.
     */
    @SerializedName("results")
    @Expose
    private List<ResultSummary> results = null;

    public Integer getNumResults() {
        return numResults;
    }

    public void setNumResults(Integer numResults) {
        this.numResults = numResults;
    }

    public List<ResultSummary> getResults() {
        return results;
    }

    public void setResults(List<ResultSummary> results) {
        this.results = results;
    }

    public Integer getTotalWorkingDays() {
        return totalWorkingDays;
    }

    public void setTotalWorkingDays(Integer totalWorkingDays) {
        this.totalWorkingDays = totalWorkingDays;
    }

    public Integer getTotalDaysClaimed() {
        return totalDaysClaimed;
    }

    public void setTotalDaysClaimed(Integer totalDaysClaimed) {
        this.totalDaysClaimed = totalDaysClaimed;
    }

    public Integer getTotalDaysExpenseGenerated() {
        return totalDaysExpenseGenerated;
    }

    public void setTotalDaysExpenseGenerated(Integer totalDaysExpenseGenerated) {
        this.totalDaysExpenseGenerated = totalDaysExpenseGenerated;
    }

}
