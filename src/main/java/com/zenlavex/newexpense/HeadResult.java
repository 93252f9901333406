/*
 * Gson model of one expense head: an id, a title, a monthly cap and two flags, all kept as strings
 * exactly as the JSON sends them. toString returns the title, so anything that renders the object
 * through its string form shows the title.
 */
package com.zenlavex.newexpense;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HeadResult {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Held as a String, so any numeric use of the cap must parse it first.
     */
    @SerializedName("monthly_cap")
    @Expose
    private String monthlyCap;

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getIsClaim() {
        return isClaim;
    }

    public void setIsClaim(String isClaim) {
        this.isClaim = isClaim;
    }

    @SerializedName("is_active")
    @Expose
    private String isActive;

    @SerializedName("is_claim")
    @Expose
    private String isClaim;



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMonthlyCap() {
        return monthlyCap;
    }

    public void setMonthlyCap(String monthlyCap) {
        this.monthlyCap = monthlyCap;
    }

    /**
     * Returns null when no title was set.
     */
    @Override
    public String toString() {
        return title;
    }
}
