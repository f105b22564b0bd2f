/*
 * Defines the single LogItems table and lets Android's SQLiteOpenHelper create or rebuild it. The
 * static getters build the DDL strings, onCreate runs the create command on a new database file,
 * and onUpgrade drops and recreates the table when the stored version differs. LoggingSqlLiteDao
 * makes one helper per open and writes through its writable database.
 */
package co.calralix.deviceclient.help.core.logging.interaction;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LogDbHelper extends SQLiteOpenHelper {

	public static final String CREATE_STATEMENT = "CREATE TABLE IF NOT EXISTS ";
	protected static final String DROP_STATEMENT = "DROP TABLE IF EXISTS ";
	public static final String TABLE_NAME = "LogItems";

	private static final String DATABASE_NAME = "log.db";
	/**
	 * Raising this number is what makes existing installs run onUpgrade; without a bump, column
	 * changes reach only fresh installs, because onCreate runs only when the file is first
	 * created.
	 */
	private static final int DATABASE_VERSION = 5;

	public static String getCreateCommand() {
		// Column names must match the KEY_ constants in LoggingSqlLiteDao, which inserts and reads
		// by name; id is filled by AUTOINCREMENT, and every column is TEXT except androidSDK.
		return CREATE_STATEMENT + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " TimeStamp TEXT," + " AppVersion TEXT,"+ " AppId TEXT,"+ " Action TEXT,"+" ScreenName TEXT,"+ " Details TEXT,"+ " DeviceModel TEXT," 
				+ " Manufacturer TEXT," + " IMEI TEXT," + " MNC TEXT,"
				+ " MCC TEXT," + " IMSI TEXT," + " MSISDN TEXT," + "  DeviceHubId TEXT," 
				+ "  DeviceBrandId TEXT,"+ "  NetworkHubId TEXT,"+ "  ArticleId TEXT,"+ "  ProblemType TEXT,"+ "  ProblemSubType TEXT, search TEXT,"
				+ " contactType TEXT, deviceName TEXT, selectedStoreId TEXT, userLocationLatitude TEXT,"
				+ " userLocationLongitude TEXT, userCellId TEXT,"
				+ " androidVersion TEXT, androidSDK INTEGER) ";
	}

	public static String getDbName() {
		return DATABASE_NAME;
	}

	public static int getDbVersion() {
		return DATABASE_VERSION;
	}

	public static String getDropCommand() {
		return DROP_STATEMENT + TABLE_NAME;
	}

	private SQLiteDatabase database;

	public LogDbHelper(Context ctx) {
		super(ctx, getDbName(), null, getDbVersion());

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
		db.execSQL(getCreateCommand());
		database = db;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Rebuilding discards every stored row rather than migrating it.
		if (oldVersion != newVersion) {
			db.execSQL(getDropCommand());
			db.execSQL(getCreateCommand());
		}
	}

}
