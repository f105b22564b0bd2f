/*
 * Creates and versions the SQLite file that holds exception log rows. Both first creation and any
 * version upgrade run addTable, which drops ExceptionItems and creates it again, so an upgrade
 * discards every stored exception.
 */
package co.calralix.deviceclient.help.core.logging.exceptions;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ExceptionLogDbHelper extends SQLiteOpenHelper {
	private static final String CREATE_STATEMENT = "CREATE TABLE IF NOT EXISTS ";

	private static final String DATABASE_NAME = "errorlog.db";
	
	/**
	 * Changing this number makes SQLiteOpenHelper call onUpgrade on the next open, which wipes the
	 * table.
	 */
	private static final int DATABASE_VERSION= 3;
	
	public static final String EXCEPTIONS_TABLE_NAME = "ExceptionItems";
	
	private SQLiteDatabase database;
	
	public ExceptionLogDbHelper(Context ctx){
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
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
		addTable(db);
	}
	
	private void addTable(SQLiteDatabase db) {
		// The drop runs first, so the following CREATE IF NOT EXISTS always builds the table with
		// the current columns, whatever shape an older version had.
		db.execSQL("DROP TABLE IF EXISTS " + EXCEPTIONS_TABLE_NAME);
		db.execSQL(CREATE_STATEMENT + 			
				EXCEPTIONS_TABLE_NAME + 			
					" (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
						"LogDate TEXT, " +								
						"Application TEXT, " +							
						"DeviceBrand TEXT, " +
						"DeviceModel TEXT, " +
						"Message TEXT, " +
						"StackTrace TEXT)");
				database = db;
	}
}
