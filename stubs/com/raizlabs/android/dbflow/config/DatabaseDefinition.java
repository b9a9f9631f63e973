// Stand-in for DBFlow (com.raizlabs.android.dbflow): one SQLite database file, named and
// versioned by its @Database class, opened through Android's SQLiteOpenHelper.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class DatabaseDefinition {
    private final String databaseName;
    private final int databaseVersion;
    private final SQLiteOpenHelper helper;
    private DatabaseWrapper wrapper;

    DatabaseDefinition(Context context, Class<?> databaseClass) {
        Database database = databaseClass.getAnnotation(Database.class);
        if (database == null) {
            throw new IllegalArgumentException(databaseClass.getName() + " has no @Database annotation");
        }
        databaseName = database.name();
        databaseVersion = database.version();
        // Tables are created by FlowManager when their adapter is first used.
        helper = new SQLiteOpenHelper(context, getDatabaseFileName(), null, databaseVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            // A change of version runs nothing in this stub, while DBFlow's database helper runs
            // the database's registered migrations on upgrade.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public String getDatabaseFileName() {
        return databaseName + ".db";
    }

    public int getDatabaseVersion() {
        return databaseVersion;
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (wrapper == null) {
            wrapper = new DatabaseWrapper(helper.getWritableDatabase());
        }
        return wrapper;
    }

    synchronized void close() {
        helper.close();
        wrapper = null;
    }
}
