package com.zenvalix.recycling.data;

import com.raizlabs.android.dbflow.annotation.Database;

/**
 * The app's DBFlow database; ShowModel's table lives here.
 */
@Database(name = AppDatabase.NAME, version = AppDatabase.VERSION)
public class AppDatabase {
    public static final String NAME = "AppDatabase";
    public static final int VERSION = 1;
}
