/*
 * Stores tracked events in one SQLite table. Each public method takes a static lock, opens a fresh
 * writable database, runs one insert, delete, update or query, and closes the database again in a
 * finally block. Entities go in through getContentValues, where the type is stored by enum name
 * and the state as an integer. They come out through getEventTrackerDbEntities, which maps each
 * cursor row with getEventLogDbEntity.
 */
package co.calralix.telkom.deviceclient.help.eventtracker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.calralix.deviceclient.help.core.logging.LogHelper;
import co.calralix.telkom.deviceclient.help.eventtracker.dao.entities.EventTrackerDbEntity;
import co.calralix.telkom.deviceclient.help.eventtracker.dao.entities.EventTrackerEntityState;
import co.calralix.telkom.deviceclient.help.eventtracker.dao.entities.EventTrackerEntityType;

import java.util.ArrayList;
import java.util.List;

public class EventTrackerDao implements IEventTrackerDao {

    private static final String TAG = EventTrackerDao.class.getSimpleName();

    /**
     * Static, so it serialises calls across every EventTrackerDao instance, even though each
     * instance has its own helper and database field; no two open/close cycles overlap.
     */
    private static final Object LOCK_OBJECT = new Object();

    private EventTrackerDbHelper dbHelper;
    /**
     * Non-null only between openDB and closeDB, which always run while LOCK_OBJECT is held.
     */
    private SQLiteDatabase database;

    public EventTrackerDao(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        dbHelper = new EventTrackerDbHelper(context);
    }

    private void openDB() {
        // A handle still held from before is closed first, so each call starts on a newly opened
        // connection.
        if (database != null) {
            database.close();
            database = null;
        }
        database = dbHelper.getWritableDatabase();
    }

    private void closeDB() {
        if (database != null) {
            database.close();
            database = null;
        }
        // Closing the helper as well releases the database it cached, so the next
        // getWritableDatabase opens the file again.
        dbHelper.close();
    }

    @Override
    public void addEvent(EventTrackerDbEntity dbEntity) {
        if (dbEntity == null) {
            throw new IllegalArgumentException("Incoming parameter is not valid");
        }

        long index;
        ContentValues values;
        // values and index are set under the lock but logged after it is released; if opening or
        // inserting throws, closeDB still runs, the exception propagates and nothing is logged.
        synchronized (LOCK_OBJECT) {
            try {
                openDB();
                // The id is left out so AUTOINCREMENT assigns a new _id; insert returns that row
                // id, or -1 on failure.
                values = getContentValues(dbEntity, false);
                index = database.insert(EventTrackerDbHelper.TABLE_NAME, null, values);
            } finally {
                closeDB();
            }
        }
        LogHelper.writeLogI(TAG, "addEvent data:" + values + " index:" + index);
    }

    @Override
    public int removeEvent(long id) {
        int result;
        LogHelper.writeLogI(TAG, "removeEvent data: id =" + id);
        synchronized (LOCK_OBJECT) {
            try {
                openDB();
                // Returns the number of rows deleted, which is 0 when no row has this id.
                result = database.delete(EventTrackerDbHelper.TABLE_NAME, EventTrackerDbHelper.COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
            } finally {
                closeDB();
            }
        }
        return result;
    }

    @Override
    public void updateEvent(long id, EventTrackerDbEntity dbEntity) {
        LogHelper.writeLogD(TAG, "updateEvent id:" + id + " entity:" + dbEntity);
        synchronized (LOCK_OBJECT) {
            try {
                openDB();
                // Passing true writes the entity's id into _id as well, so it should match the id
                // argument; for example, updateEvent(5, entity with id 5) rewrites every column of
                // row 5 and keeps its key.
                ContentValues values = getContentValues(dbEntity, true);
                database.update(EventTrackerDbHelper.TABLE_NAME, values, EventTrackerDbHelper.COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
            } finally {
                closeDB();
            }
        }
    }

    @Override
    public List<EventTrackerDbEntity> getAllEvents() {
        LogHelper.writeLogI(TAG, "getAllEvents");
        Cursor cursor = null;
        synchronized (LOCK_OBJECT) {
            try {
                openDB();
                cursor = database.query(EventTrackerDbHelper.TABLE_NAME, null, null, null, null, null, null);
                // The whole list is built before the finally block closes the cursor and the
                // database, so the returned entities do not depend on either.
                return getEventTrackerDbEntities(cursor);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                closeDB();
            }
        }
    }

    @Override
    public List<EventTrackerDbEntity> getAllReadyToSend() {
        LogHelper.writeLogI(TAG, "getAllReadyToSend");
        Cursor cursor = null;
        synchronized (LOCK_OBJECT) {
            try {
                openDB();
                // The integer READY_TO_SEND constant is bound as its decimal string, and SQLite
                // compares it against the INTEGER state column.
                cursor = database.query(EventTrackerDbHelper.TABLE_NAME, null, EventTrackerDbHelper.COLUMN_STATE + " = ?",
                        new String[]{String.valueOf(EventTrackerEntityState.READY_TO_SEND)}, null, null, null);
                return getEventTrackerDbEntities(cursor);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                closeDB();
            }
        }
    }

    @Override
    public List<EventTrackerDbEntity> getAllPendingLocation() {
        LogHelper.writeLogI(TAG, "getAllPendingLocation");
        Cursor cursor = null;
        synchronized (LOCK_OBJECT) {
            try {
                openDB();
                // Same state filter as getAllReadyToSend, but for events still waiting for a
                // location.
                cursor = database.query(EventTrackerDbHelper.TABLE_NAME, null, EventTrackerDbHelper.COLUMN_STATE + " = ?",
                        new String[]{String.valueOf(EventTrackerEntityState.PENDING_LOCATION)}, null, null, null);
                return getEventTrackerDbEntities(cursor);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                closeDB();
            }
        }
    }

    /**
     * Column indexes are looked up by name for every row. valueOf throws if the stored type name
     * matches no constant, which makes the whole query fail.
     */
    private static EventTrackerDbEntity getEventLogDbEntity(Cursor cursor) {
        EventTrackerDbEntity entity = new EventTrackerDbEntity();
        entity.setId(cursor.getLong(cursor.getColumnIndex(EventTrackerDbHelper.COLUMN_ID)));
        entity.setData(cursor.getString(cursor.getColumnIndex(EventTrackerDbHelper.COLUMN_DATA)));
        entity.setTimestamp(cursor.getLong(cursor.getColumnIndex(EventTrackerDbHelper.COLUMN_TIMESTAMP)));
        entity.setType(EventTrackerEntityType
                .valueOf(cursor.getString(cursor.getColumnIndex(EventTrackerDbHelper.COLUMN_TYPE))));
        entity.setState(cursor.getInt(cursor.getColumnIndex(EventTrackerDbHelper.COLUMN_STATE)));
        return entity;
    }

    private static List<EventTrackerDbEntity> getEventTrackerDbEntities(Cursor cursor) {
        List<EventTrackerDbEntity> list = new ArrayList<EventTrackerDbEntity>();
        // An empty result gives an empty list, never null.
        if (cursor.moveToFirst()) {
            do {
                list.add(getEventLogDbEntity(cursor));
            } while (cursor.moveToNext());
        }
        return list;
    }

    private static ContentValues getContentValues(EventTrackerDbEntity dbEntity, boolean setId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(EventTrackerDbHelper.COLUMN_DATA, dbEntity.getData());
        contentValues.put(EventTrackerDbHelper.COLUMN_TIMESTAMP, dbEntity.getTimestamp());
        // Stored by name so it can be read back with valueOf; getType() must not be null here.
        contentValues.put(EventTrackerDbHelper.COLUMN_TYPE, dbEntity.getType().name());
        contentValues.put(EventTrackerDbHelper.COLUMN_STATE, dbEntity.getState());
        if (setId) {
            contentValues.put(EventTrackerDbHelper.COLUMN_ID, dbEntity.getId());
        }
        return contentValues;
    }
}
