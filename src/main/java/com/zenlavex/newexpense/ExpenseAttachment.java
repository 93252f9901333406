package com.zenlavex.newexpense;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one file attached to an expense.
 */
public class ExpenseAttachment {

    /**
     * file_path is the only attachment field read; Gson skips other keys.
     */
    @SerializedName("file_path")
    @Expose
    private String filePath;

    public String getFilePath() {
        return filePath;
    }
}
