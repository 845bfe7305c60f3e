/*
 * Implements DatabaseHelper for Room at schema version 2, with the single table
 * PendingTransaction. createOpenHelper wires a RoomOpenHelper delegate that creates, drops, opens
 * and validates the schema, and the open helper factory from the configuration builds the actual
 * SQLite helper around it. The DAO is created lazily and shared, and clearAllTables empties the
 * table.
 */
package com.ralritix.quizcash.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DatabaseHelper_Impl extends DatabaseHelper {
  private volatile PendingTransactionDao _pendingTransactionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and nullability here must agree with validateMigration, because a database
        // upgraded through MIGRATION_1_2 is checked against that description, not against this
        // statement.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PendingTransaction` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `prizeId` INTEGER NOT NULL, `packageId` TEXT, `status` INTEGER NOT NULL, `purchaseToken` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here equals the first hash passed to RoomOpenHelper; Room compares the
        // stored value with it on open to detect a schema that changed without a version bump.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a6c8d3f0de7f46fba162c3249d4f32cf\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `PendingTransaction`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // TableInfo.Column takes name, type, notNull and primary key position: id is key position
        // 1 and every other column 0. purchaseToken is nullable (false), matching the plain ADD
        // COLUMN ... TEXT in MIGRATION_1_2; had the migration added NOT NULL, the comparison below
        // would fail.
        final HashMap<String, TableInfo.Column> _columnsPendingTransaction = new HashMap<String, TableInfo.Column>(5);
        _columnsPendingTransaction.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPendingTransaction.put("prizeId", new TableInfo.Column("prizeId", "INTEGER", true, 0));
        _columnsPendingTransaction.put("packageId", new TableInfo.Column("packageId", "TEXT", false, 0));
        _columnsPendingTransaction.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsPendingTransaction.put("purchaseToken", new TableInfo.Column("purchaseToken", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPendingTransaction = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPendingTransaction = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPendingTransaction = new TableInfo("PendingTransaction", _columnsPendingTransaction, _foreignKeysPendingTransaction, _indicesPendingTransaction);
        final TableInfo _existingPendingTransaction = TableInfo.read(_db, "PendingTransaction");
        // After a migration the live table is read back and compared with the expected shape, and
        // a mismatch throws with both descriptions rather than letting the app run on a different
        // schema.
        if (!_infoPendingTransaction.equals(_existingPendingTransaction)) {
          throw new IllegalStateException("Migration didn't properly handle PendingTransaction(com.ralritix.quizcash.room.PendingTransactionModel).\n"
                  + " Expected:\n" + _infoPendingTransaction + "\n"
                  + " Found:\n" + _existingPendingTransaction);
        }
      }
    }, "a6c8d3f0de7f46fba162c3249d4f32cf", "9768c83bcd37be43ed9df8c8313d175f");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "PendingTransaction");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PendingTransaction`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, so the deletes are flushed from the write-ahead log
      // before VACUUM; VACUUM is skipped while a transaction is still open because SQLite refuses
      // it there.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PendingTransactionDao getPendingTransactionDao() {
    // Double-checked locking: the volatile field lets later calls return without taking the lock,
    // and the synchronized re-check keeps a single DAO per database instance even when two threads
    // arrive together.
    if (_pendingTransactionDao != null) {
      return _pendingTransactionDao;
    } else {
      synchronized(this) {
        if(_pendingTransactionDao == null) {
          _pendingTransactionDao = new PendingTransactionDao_Impl(this);
        }
        return _pendingTransactionDao;
      }
    }
  }
}
