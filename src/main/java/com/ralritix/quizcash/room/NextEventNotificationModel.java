/*
 * Holds one upcoming event as Gson reads it from JSON, with each annotated field bound to the key
 * named in its @SerializedName. The four unannotated fields (shouldShowNotification, isPastEvent,
 * isGandGame, differenceTime) have setters for values worked out in code. equals, hashCode and
 * toString cover all fourteen fields, so two events with identical JSON but different derived
 * values are unequal.
 */
package com.ralritix.quizcash.room;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class NextEventNotificationModel {

    @SerializedName("id")
    private String id;

    /**
     * Because this is an int, Gson leaves it at 0 when the key is absent or null.
     */
    @SerializedName("eventType")
    private int eventType;

    @SerializedName("descriptionAr")
    private String descriptionAr;

    @SerializedName("date")
    private String date;

    @SerializedName("status")
    private String status;

    @SerializedName("prizeID")
    private String prizeID;

    @SerializedName("amount")
    private String amount;

    @SerializedName("day")
    private String day;

    @SerializedName("gameType")
    private String gameType;

    @SerializedName("adImagePath")
    @Expose
    private String adImagePath;

    private boolean shouldShowNotification;

    private boolean isPastEvent;

    private boolean isGandGame;

    private long differenceTime;

    public final String getAdImagePath() {
        return this.adImagePath;
    }

    /**
     * These setters change fields used by equals and hashCode, so changing them while the object
     * is in a HashSet or used as a HashMap key strands it under its old hash.
     */
    public final void setDifferenceTime(long differenceTime) {
        this.differenceTime = differenceTime;
    }

    public final void setAmount(String amount) {
        this.amount = amount;
    }

    public final void setGandGame(boolean isGandGame) {
        this.isGandGame = isGandGame;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final void setPastEvent(boolean isPastEvent) {
        this.isPastEvent = isPastEvent;
    }

    public final String getDate() {
        return this.date;
    }

    public final void setShouldShowNotification(boolean shouldShowNotification) {
        this.shouldShowNotification = shouldShowNotification;
    }

    public final String getDay() {
        return this.day;
    }

    public final long getDifferenceTime() {
        return this.differenceTime;
    }

    @Override
    public boolean equals(Object other) {
        // Identity check first. The field comparison below uses Intrinsics.areEqual, which treats
        // two nulls as equal and otherwise calls equals.
        if (this == other) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(other instanceof NextEventNotificationModel)) {
            return false;
        }

        NextEventNotificationModel otherModel = (NextEventNotificationModel) other;
        return Intrinsics.areEqual(id, otherModel.id) &&
                eventType == otherModel.eventType &&
                Intrinsics.areEqual(descriptionAr, otherModel.descriptionAr) &&
                Intrinsics.areEqual(date, otherModel.date) &&
                Intrinsics.areEqual(status, otherModel.status) &&
                Intrinsics.areEqual(prizeID, otherModel.prizeID) &&
                Intrinsics.areEqual(amount, otherModel.amount) &&
                Intrinsics.areEqual(day, otherModel.day) &&
                Intrinsics.areEqual(gameType, otherModel.gameType) &&
                Intrinsics.areEqual(adImagePath, otherModel.adImagePath) &&
                shouldShowNotification == otherModel.shouldShowNotification &&
                isPastEvent == otherModel.isPastEvent &&
                isGandGame == otherModel.isGandGame &&
                differenceTime == otherModel.differenceTime;
    }

    public final int getEventType() {
        return this.eventType;
    }

    public final String getGameType() {
        return this.gameType;
    }

    public final String getId() {
        return this.id;
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals, in the same order, with the usual 31 multiplier, so
        // equal objects get equal hashes. Nulls and false count as 0 and true as 1; an instance
        // whose fields are all null, 0 or false hashes to 0.
        int hash = (id != null ? id.hashCode() : 0);
        hash = 31 * hash + Integer.hashCode(eventType);
        hash = 31 * hash + (descriptionAr != null ? descriptionAr.hashCode() : 0);
        hash = 31 * hash + (date != null ? date.hashCode() : 0);
        hash = 31 * hash + (status != null ? status.hashCode() : 0);
        hash = 31 * hash + (prizeID != null ? prizeID.hashCode() : 0);
        hash = 31 * hash + (amount != null ? amount.hashCode() : 0);
        hash = 31 * hash + (day != null ? day.hashCode() : 0);
        hash = 31 * hash + (gameType != null ? gameType.hashCode() : 0);
        hash = 31 * hash + (adImagePath != null ? adImagePath.hashCode() : 0);
        hash = 31 * hash + (shouldShowNotification ? 1 : 0);
        hash = 31 * hash + (isPastEvent ? 1 : 0);
        hash = 31 * hash + (isGandGame ? 1 : 0);
        // Long.hashCode folds the high 32 bits into the low ones, so large differences still
        // change the hash.
        hash = 31 * hash + Long.hashCode(differenceTime);
        return hash;
    }

    public final boolean getShouldShowNotification() {
        return this.shouldShowNotification;
    }

    public final boolean isPastEvent() {
        return this.isPastEvent;
    }

    @Override
    public String toString() {
        return "NextEventNotificationModel(id=" + this.id + ", eventType=" + this.eventType + ", descriptionAr=" + this.descriptionAr + ", date=" + this.date + ", status=" + this.status + ", prizeID=" + this.prizeID + ", amount=" + this.amount + ", day=" + this.day + ", gameType=" + this.gameType + ", adImagePath=" + this.adImagePath + ", shouldShowNotication=" + this.shouldShowNotification + ", isPastEvent=" + this.isPastEvent + ", isGandGame=" + this.isGandGame + ", differenceTime=" + this.differenceTime + ")";
    }
}
