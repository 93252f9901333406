package com.zenlavex.newexpense;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the answer to a half's submission: the days that still need an expense or a
 * reason, the leaves still pending, and the server's message.
 */
public class HalfSubmissionPoJo {

    /**
     * This list and pendingArray are null, not empty, when the answer leaves them out.
     */
    @SerializedName("results")
    @Expose
    private List<ResultExpHalf> results = null;

    @SerializedName("pending_array")
    @Expose
    private List<PendingArray> pendingArray = null;

    @SerializedName("message")
    @Expose
    private String message;

    public List<ResultExpHalf> getResults() {
        return results;
    }

    public List<PendingArray> getPendingArray() {
        return pendingArray;
    }

    public String getMessage() {
        return message;
    }
}
