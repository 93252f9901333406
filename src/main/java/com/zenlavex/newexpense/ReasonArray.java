package com.zenlavex.newexpense;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the request to unlock a closed day; isApproved is null when none was made, "0"
 * pending, "1" approved and "2" rejected.
 */
public class ReasonArray {

    /**
     * This is a String, so compare it with "0", "1" or "2" by equals, and check for null first,
     * since null means no request.
     */
    @SerializedName("is_approved")
    @Expose
    private String isApproved;

    @SerializedName("reason")
    @Expose
    private String reason;

    @SerializedName("reject_reason")
    @Expose
    private String rejectReason;

    @SerializedName("date")
    @Expose
    private String date;

    public String getIsApproved() {
        return isApproved;
    }

    public String getReason() {
        return reason;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public String getDate() {
        return date;
    }
}
