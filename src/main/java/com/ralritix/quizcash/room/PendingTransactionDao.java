/*
 * Declares the Room operations on the PendingTransaction table; PendingTransactionDao_Impl carries
 * them out.
 */
package com.ralritix.quizcash.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface PendingTransactionDao {

    @Insert
    public long insert(PendingTransactionModel object);

    @Delete
    public void delete(PendingTransactionModel object);

    @Query("DELETE FROM PendingTransaction")
    public void deleteAll();

    @Query("DELETE FROM PendingTransaction where id= :id")
    public void deleteById(int id);

    @Update
    public void update(PendingTransactionModel object);

    /**
     * The lowercase table name works because SQLite names are case-insensitive. With no ORDER BY,
     * SQLite decides which matching row comes back, and null is returned when none match.
     */
    @Query("select * from pendingtransaction where status= :status limit 1")
    public PendingTransactionModel getFirstByStatus(int status);


}
