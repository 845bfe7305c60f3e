package com.ralritix.quizcash.model.notification;

import f.f.d.y.a;
import f.f.d.y.c_2;

/**
 * Holds one notification payload. Integer fields are boxed and may be null, so unboxing
 * remainingSeconds or timestamp into an int throws a NullPointerException when they are absent.
 */
public class NotifyModel {

    @c_2("date")
    @a
    private String date;

    @c_2("message")
    @a
    private String message;

    /**
     * prizeAmount is text, not a number, so arithmetic on it needs parsing first.
     */
    @c_2("prizeAmount")
    @a
    private String prizeAmount;

    @c_2("remainingSeconds")
    @a
    private Integer remainingSeconds;

    @c_2("timestamp")
    @a
    private Integer timestamp;

    @c_2("title")
    @a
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
