/*
 * Maps one row of the PendingTransaction table to a plain bean; Room uses its getters and setters
 * to bind and read each column.
 */
package com.ralritix.quizcash.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "PendingTransaction")
public class PendingTransactionModel {

    @PrimaryKey(autoGenerate = true)
    private int id;
    private int prizeId;
    /**
     * Reference-typed fields map to nullable TEXT columns, and the int fields map to NOT NULL
     * INTEGER columns.
     */
    private String packageId;
    private String purchaseToken;
    private int status;

    public void setId(int i) {
        this.id = i;
    }

    public int getId() {
        return this.id;
    }

    public void setPackageId(String str) {
        this.packageId = str;
    }

    public String getPackageId() {
        return this.packageId;
    }

    public void setPurchaseToken(String str) {
        this.purchaseToken = str;
    }

    public int getPrizeId() {
        return this.prizeId;
    }

    public void setPrizeId(int i) {
        this.prizeId = i;
    }

    public void setStatus(int i) {
        this.status = i;
    }

    public int getStatus() {
        return this.status;
    }

    public String getPurchaseToken() {
        return this.purchaseToken;
    }
}
