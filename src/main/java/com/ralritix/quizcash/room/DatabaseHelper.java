/*
 * Opens the app's Room database file "QuizCash" once per process and hands out the
 * PendingTransaction DAO; clearAll has an effect only after getInstance has run.
 */
package com.ralritix.quizcash.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class DatabaseHelper extends RoomDatabase {

    private static DatabaseHelper instance;

    public abstract PendingTransactionDao getPendingTransactionDao();

    /**
     * Brings a version 1 file to version 2 by adding a nullable purchaseToken column; existing
     * rows get NULL in it.
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE PendingTransaction  ADD COLUMN purchaseToken TEXT");
        }
    };

    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            RoomDatabase.Builder<DatabaseHelper> builder = Room
                    .databaseBuilder(context.getApplicationContext(), DatabaseHelper.class, "QuizCash");
            // Lifts Room's check that rejects queries on the main thread, so DAO calls from UI
            // code do not throw.
            builder.allowMainThreadQueries();
            builder.addMigrations(MIGRATION_1_2);
            instance = builder
                    .build();
        }
        return instance;
    }

    public static void clearAll() {
        DatabaseHelper databaseHelper = DatabaseHelper.instance;
        if (databaseHelper != null) {
            databaseHelper.getPendingTransactionDao().deleteAll();
        }
    }

}
