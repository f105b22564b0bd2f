/*
 * Opens the local SQLite file that holds troubleshooting records and gives it one table whose
 * columns mirror the fields of a troubleshoot log item. First creation and any version change both
 * run the same drop-and-create step.
 */
package co.calralix.deviceclient.help.core.logging.troubleshooting;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TroubleshootLogDbHelper extends SQLiteOpenHelper {
	public static final String TROUBLESHOOT_TABLE_NAME = "TroubleshootItems";

	private static final String CREATE_STATEMENT = "CREATE TABLE IF NOT EXISTS ";

	private static final String DATABASE_NAME = "troubleshootlog.db";

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops the
	 * table and discards every stored record.
	 */
	private static final int DATABASE_VERSION = 6;

	private SQLiteDatabase database;

	public TroubleshootLogDbHelper(Context ctx) {
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public SQLiteDatabase getReadableDatabase() {
		return super.getReadableDatabase();
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		return super.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		addTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		addTable(db);
	}
	
	private void addTable(SQLiteDatabase db) {
		// Dropping first lets an upgrade rebuild the table with the current columns; the IF NOT
		// EXISTS create alone would keep an older layout.
		db.execSQL("DROP TABLE IF EXISTS " + TROUBLESHOOT_TABLE_NAME);

		db.execSQL(CREATE_STATEMENT + TROUBLESHOOT_TABLE_NAME
				+ " (Id INTEGER PRIMARY KEY AUTOINCREMENT, LogDate TEXT, DeviceBrand TEXT, DeviceModel TEXT, Reason TEXT, UserAction TEXT, ProblemType TEXT, ProblemSubType TEXT, wifiSSID TEXT, wifiBSSID TEXT, cellId TEXT, userLocationLat TEXT, userLocationLng TEXT, apnName TEXT, apn TEXT) ");

		database = db;
	}
}
