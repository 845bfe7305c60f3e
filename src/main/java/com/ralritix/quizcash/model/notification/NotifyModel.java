/*
 * Holds a notification payload: date, message, title and prize amount as strings, plus remaining
 * seconds and a timestamp as boxed integers. Each getter returns the stored value, and each setter
 * stores its argument without checks.
 */
package com.ralritix.quizcash.model.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotifyModel {

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Kept as text, so no numeric format is checked here.
     */
    @SerializedName("prizeAmount")
    @Expose
    private String prizeAmount;

    /**
     * Boxed, so a missing key leaves null, and unboxing that null into an int throws
     * NullPointerException.
     */
    @SerializedName("remainingSeconds")
    @Expose
    private Integer remainingSeconds;

    /**
     * Limited to the 32-bit range, so Gson fails to parse a JSON number above 2147483647 into this
     * field.
     */
    @SerializedName("timestamp")
    @Expose
    private Integer timestamp;

    @SerializedName("title")
    @Expose
    private String title;

    public String getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    public String getPrizeAmount() {
        return prizeAmount;
    }

    public Integer getRemainingSeconds() {
        return remainingSeconds;
    }

    public Integer getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrizeAmount(String prizeAmount) {
        this.prizeAmount = prizeAmount;
    }

    public void setRemainingSeconds(Integer remainingSeconds) {
        this.remainingSeconds = remainingSeconds;
    }

    public void setTimestamp(Integer timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
