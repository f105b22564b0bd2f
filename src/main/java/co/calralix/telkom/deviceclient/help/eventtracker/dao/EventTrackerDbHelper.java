/*
 * Defines the event database: one table whose column names are public constants, so the DAO builds
 * its queries from them. onCreate makes the table when the database file is first created.
 */
package co.calralix.telkom.deviceclient.help.eventtracker.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EventTrackerDbHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "message_items";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_DATA = "data";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_STATE = "state";

    private static final String DATABASE_NAME = "event_tracker_db";
    private static final int DATABASE_VERSION = 1;

    /**
     * IF NOT EXISTS makes running this again harmless. _id is AUTOINCREMENT so inserts without an
     * id get increasing keys, and timestamp and state are kept as integers.
     */
    private static final String QUERY_CREATE_DB = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COLUMN_DATA + " TEXT, " +
            COLUMN_TIMESTAMP + " INTEGER, " +
            COLUMN_TYPE + " TEXT, " +
            COLUMN_STATE + " INTEGER);";

    public EventTrackerDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(QUERY_CREATE_DB);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //nothing to do
    }
}
