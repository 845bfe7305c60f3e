/*
 * Carries out PendingTransactionDao against the database passed in. Inserts, entity deletes and
 * updates go through Room adapters that bind the model's fields to cached statements. deleteById
 * and deleteAll reuse shared prepared statements that are acquired and released around each call.
 * Every write runs in its own transaction, and getFirstByStatus reads at most one row into a new
 * model.
 */
package com.ralritix.quizcash.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PendingTransactionDao_Impl implements PendingTransactionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PendingTransactionModel> __insertionAdapterOfPendingTransactionModel;

  private final EntityDeletionOrUpdateAdapter<PendingTransactionModel> __deletionAdapterOfPendingTransactionModel;

  private final EntityDeletionOrUpdateAdapter<PendingTransactionModel> __updateAdapterOfPendingTransactionModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PendingTransactionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPendingTransactionModel = new EntityInsertionAdapter<PendingTransactionModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so that SQLite assigns the next key. A model
        // with id 0 gets a fresh id, while one with id 7 is stored as 7 and the insert aborts if 7
        // already exists.
        return "INSERT OR ABORT INTO `PendingTransaction`(`id`,`prizeId`,`packageId`,`status`,`purchaseToken`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PendingTransactionModel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPrizeId());
        // Nullable columns bind NULL explicitly, because bindString does not accept a null value.
        if (value.getPackageId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPackageId());
        }
        stmt.bindLong(4, value.getStatus());
        if (value.getPurchaseToken() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPurchaseToken());
        }
      }
    };
    this.__deletionAdapterOfPendingTransactionModel = new EntityDeletionOrUpdateAdapter<PendingTransactionModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PendingTransaction` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PendingTransactionModel value) {
        // Only the id is bound, so a model whose other fields are stale still deletes the row with
        // that id, and an id with no row deletes nothing.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfPendingTransactionModel = new EntityDeletionOrUpdateAdapter<PendingTransactionModel>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `PendingTransaction` SET `id` = ?,`prizeId` = ?,`packageId` = ?,`status` = ?,`purchaseToken` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PendingTransactionModel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPrizeId());
        if (value.getPackageId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPackageId());
        }
        stmt.bindLong(4, value.getStatus());
        if (value.getPurchaseToken() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPurchaseToken());
        }
        // The id is bound twice, once as the new value and once in WHERE, so update rewrites the
        // other columns of the row with that id and cannot move it to another key.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PendingTransaction where id= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PendingTransaction";
        return _query;
      }
    };
  }

  @Override
  public long insert(PendingTransactionModel object) {
    // setTransactionSuccessful is reached only when the adapter call returns, so an exception ends
    // the transaction without it and the write is rolled back. insertAndReturnId returns the row
    // id of the new row.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPendingTransactionModel.insertAndReturnId(object);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PendingTransactionModel object) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfPendingTransactionModel.handle(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(PendingTransactionModel object) {
    __db.beginTransaction();
    try {
      __updateAdapterOfPendingTransactionModel.handle(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(int id) {
    // The shared statement is acquired before binding and released in finally, after the
    // transaction ends, so the next call can reuse it whether or not the delete succeeded.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public PendingTransactionModel getFirstByStatus(int status) {
    final String _sql = "select * from pendingtransaction where status= ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    // Column indexes are looked up by name, so a missing column throws from getColumnIndexOrThrow
    // instead of reading the wrong field.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPrizeId = _cursor.getColumnIndexOrThrow("prizeId");
      final int _cursorIndexOfPackageId = _cursor.getColumnIndexOrThrow("packageId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfPurchaseToken = _cursor.getColumnIndexOrThrow("purchaseToken");
      final PendingTransactionModel _result;
      // moveToFirst is false on an empty result, and the method then returns null rather than an
      // empty model, so callers must check for null.
      if(_cursor.moveToFirst()) {
        _result = new PendingTransactionModel();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setPrizeId(_cursor.getInt(_cursorIndexOfPrizeId));
        _result.setPackageId(_cursor.getString(_cursorIndexOfPackageId));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _result.setPurchaseToken(_cursor.getString(_cursorIndexOfPurchaseToken));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled RoomSQLiteQuery is released on every path, including
      // when a getter throws.
      _cursor.close();
      _statement.release();
    }
  }
}
