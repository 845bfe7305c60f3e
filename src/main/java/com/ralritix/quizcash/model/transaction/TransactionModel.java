package com.ralritix.quizcash.model.transaction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One cash-out transfer of transfermoney/list. status is "1", "2" or "3"; createdOn is
 * "date time", split on the space by TransactionAdapter.
 */
public final class TransactionModel {
    /**
     * Every value, amount included, is kept as the text sent; status is compared as text such as
     * "1", not as a number.
     */
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("transferType")
    private String transferType;
    @Expose
    @SerializedName("amount")
    private String amount;
    @Expose
    @SerializedName("createdOn")
    private String createdOn;

    public final String getStatus() {
        return this.status;
    }

    public final String getTransferType() {
        return this.transferType;
    }

    public final String getAmount() {
        return this.amount;
    }

    /**
     * Null when the key is missing.
     */
    public final String getCreatedOn() {
        return this.createdOn;
    }
}
