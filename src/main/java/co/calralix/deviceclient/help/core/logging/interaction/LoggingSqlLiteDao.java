/*
 * Stores LogItem records in the LogItems table and reads them back, turning each item into one
 * flat row and back. open must come first: it creates a LogDbHelper and keeps its writable
 * database in a field that addLogItem, clearLogItems, getLogItemsCount and selectAllLogItems all
 * use, and close releases it through the same helper. createContentValues and getLogItem are the
 * two halves of the mapping and must list the same columns as LogDbHelper's create statement. SQL
 * failures are logged and rethrown as PersistenceException.
 */
package co.calralix.deviceclient.help.core.logging.interaction;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import co.calralix.deviceclient.help.core.domain.DeviceData;
import co.calralix.deviceclient.help.core.exceptions.PersistenceException;
import co.calralix.deviceclient.help.core.logging.DeviceHubData;
import co.calralix.deviceclient.help.core.logging.LogHelper;
import co.calralix.deviceclient.help.core.logging.LoggingDao;

import java.util.ArrayList;
import java.util.List;

public class LoggingSqlLiteDao implements LoggingDao {
	
	private static final String TAG = LoggingSqlLiteDao.class.getName();

	/**
	 * Each KEY_ value is a column name from LogDbHelper.getCreateCommand; if one differs, insert
	 * or getColumnIndex misses that column.
	 */
	public static final String KEY_ROWID = "id";
	public static final String KEY_TIMESTAMP = "TimeStamp";
	public static final String KEY_APP_VERSION = "AppVersion";
	public static final String KEY_APP_ID = "AppId";
	public static final String KEY_ACTION = "Action";
	public static final String KEY_SCREEN_NAME = "ScreenName";
	public static final String KEY_DETAILS = "Details";
	public static final String KEY_DEVICE_MODEL = "DeviceModel";
	public static final String KEY_MANUFACTURER = "Manufacturer";
	public static final String KEY_IMEI = "IMEI";
	public static final String KEY_MNC = "MNC";
	public static final String KEY_MCC = "MCC";
	public static final String KEY_IMSI = "IMSI";
	public static final String KEY_ANDROID_RELEASE = "androidVersion";
	public static final String KEY_ANDROID_SDK_INT = "androidSDK";
	public static final String KEY_MSISDN = "MSISDN";
	public static final String KEY_DEVICE_HUB_ID = "DeviceHubId";
	public static final String KEY_BRAND_HUB_ID = "DeviceBrandId";
	public static final String KEY_NETWORK_HUB_ID = "NetworkHubId";
	public static final String KEY_ARTICLE_ID = "ArticleId";
	public static final String KEY_PROBLEM_TYPE = "ProblemType";
	public static final String KEY_PROBLEM_SUB_TYPE = "ProblemSubType";
	public static final String KEY_SEARCH_DATA = "search";
	public static final String KEY_CONTACT_TYPE = "contactType";
	public static final String KEY_DEVICE_NAME = "deviceName";
	public static final String KEY_SELECTED_STORE_ID = "selectedStoreId";
	public static final String KEY_USER_LOCATION_LATITUDE = "userLocationLatitude";
	public static final String KEY_USER_LOCATION_LONGITUDE = "userLocationLongitude";
	public static final String KEY_USER_CELL_ID = "userCellId";

	/**
	 * Set by open; the data methods use it directly, so open must be called first.
	 */
	private SQLiteDatabase database;

	private LogDbHelper dbHelper;

	private Context context;

	/**
	 * Only keeps the context; no database is opened until open is called.
	 */
	public LoggingSqlLiteDao(Context ctx) {
		this.context = ctx;
	}
	
	@Override
	public long addLogItem(LogItem logItem) throws PersistenceException {
		
		// A null item is rejected with IllegalArgumentException, which is not wrapped in
		// PersistenceException.
		if (logItem == null) {
			throw new IllegalArgumentException(
					"Incoming parameter is not valid");
		}
		
		// Stays -1 only if insert itself reports failure; an SQLException leaves through the throw
		// below instead.
		long res = -1;
		
		try {
			ContentValues initialValues = createContentValues(logItem);
			// insert returns the new row id, or -1 when the row could not be written; the id
			// column is absent from the values, so AUTOINCREMENT assigns it.
			res = database.insert(LogDbHelper.TABLE_NAME, null, initialValues);
		}
		catch (SQLException e) {
			LogHelper.writeLogE(TAG, e.getMessage(), e);
			throw new PersistenceException(e);
		}
		
		return res;
	}

	@Override
	public long clearLogItems() throws PersistenceException {
		
		int res = -1;
		
		try {
			// A null where clause deletes every row; the result is the number of rows removed, so
			// an empty table gives 0.
			res = database.delete(LogDbHelper.TABLE_NAME, null, null);
		}
		catch (SQLException e) {
			LogHelper.writeLogE(TAG, e.getMessage(), e);
			throw new PersistenceException(e);
		}
		
		return res;
	}

	@Override
	public void close() throws PersistenceException {
		try {
			// Closing the helper closes the database it handed out, so the next open finds it
			// closed and builds a new helper. If open never ran, dbHelper is null and the
			// resulting exception is wrapped like any other.
			dbHelper.close();
		} catch (Exception e) {
			LogHelper.writeLogE(TAG, e.getMessage(), e);
			throw new PersistenceException(e);
		}
	}

	@Override
	public long getLogItemsCount() throws PersistenceException {

		long res = -1;

		try {
			// Counts rows with a COUNT query without loading them; UserInteractionLogger compares
			// this count with its buffer and maximum limits.
			res = DatabaseUtils.queryNumEntries(database, LogDbHelper.TABLE_NAME);
		}
		catch (SQLException e) {
			LogHelper.writeLogE(TAG, e.getMessage(), e);
			throw new PersistenceException(e);
		}

		return res;
	}

	@Override
	public void open() throws PersistenceException {

		// A second open while the database is still open does nothing, so repeated calls reuse one
		// connection; after close, a fresh helper is created.
		if (database == null || !database.isOpen()) {
			try {
				dbHelper = new LogDbHelper(
						context);

				// Getting the writable database is what triggers LogDbHelper.onCreate on a new
				// file or onUpgrade on a version change, so schema errors surface here.
				database = dbHelper.getWritableDatabase();
			} catch (Exception e) {
				LogHelper.writeLogE(TAG, e.getMessage(), e);
				throw new PersistenceException(e);
			}
		}
	}
	
	@Override
	public List<LogItem> selectAllLogItems() throws PersistenceException {
		
		List<LogItem> logItems = new ArrayList<LogItem>();

		Cursor cursor = null;
		
		try {
			// All columns, no filter and no ORDER BY, so rows come back in whatever order SQLite
			// returns them.
			cursor = database.query(LogDbHelper.TABLE_NAME, null, null, null,
					null, null, null);
			// moveToFirst is false on an empty table, so the loop is skipped and an empty list is
			// returned rather than null.
			if (cursor.moveToFirst()) {
				do {
					logItems.add(getLogItem(cursor));
				} while (cursor.moveToNext());
			}
		}
		catch (SQLException e) {
			LogHelper.writeLogE(TAG, e.getMessage(), e);
			throw new PersistenceException(e);
		}
		finally {
			// Closes the cursor on success and on failure, including a runtime exception from
			// getLogItem.
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return logItems;
	}
	
	/**
	 * Creates ContentValues from a LogItem
	 * 
	 * @return ContentValues object
	 */
	private ContentValues createContentValues(LogItem logItem) {
		ContentValues values = new ContentValues();
		values.put(KEY_TIMESTAMP, logItem.getTimeStamp());
		values.put(KEY_APP_VERSION, logItem.getAppVersion());
		values.put(KEY_APP_ID, logItem.getAppId());
		values.put(KEY_ACTION, logItem.getAction());
		values.put(KEY_SCREEN_NAME, logItem.getScreenName());
		values.put(KEY_DETAILS, logItem.getDetails());
		// getDeviceInfo and getDeviceHubData must both return non-null objects, since their
		// getters are called directly.
		values.put(KEY_DEVICE_MODEL, logItem.getDeviceInfo().getDeviceModel());
		values.put(KEY_MANUFACTURER, logItem.getDeviceInfo().getManufacturer());
		values.put(KEY_IMEI, logItem.getDeviceInfo().getIMEI());
		values.put(KEY_MNC, logItem.getDeviceInfo().getMNC());
		values.put(KEY_MCC, logItem.getDeviceInfo().getMCC());
		values.put(KEY_IMSI, logItem.getDeviceInfo().getIMSI());
		values.put(KEY_MSISDN, logItem.getDeviceInfo().getMSISDN());
		values.put(KEY_ANDROID_RELEASE, logItem.getDeviceInfo().getReleaseVersion());
		// The SDK value goes into the INTEGER androidSDK column; every other value here is text.
		values.put(KEY_ANDROID_SDK_INT, logItem.getDeviceInfo().getSDKVersion());
		values.put(KEY_DEVICE_HUB_ID, logItem.getDeviceHubData().getDeviceHubId());
		values.put(KEY_BRAND_HUB_ID, logItem.getDeviceHubData().getBrandHubId());
		values.put(KEY_NETWORK_HUB_ID, logItem.getDeviceHubData().getNetworkHubId());
		values.put(KEY_ARTICLE_ID, logItem.getDeviceHubData().getKbArticleId());
		values.put(KEY_PROBLEM_TYPE, logItem.getDeviceHubData().getProblemType());
		values.put(KEY_PROBLEM_SUB_TYPE, logItem.getDeviceHubData().getProblemSubType());
		values.put(KEY_SEARCH_DATA, logItem.getSearchData());
		values.put(KEY_CONTACT_TYPE, logItem.getContactType());
		values.put(KEY_DEVICE_NAME, logItem.getDeviceName());
		values.put(KEY_SELECTED_STORE_ID, logItem.getSelectedStoreId());
		values.put(KEY_USER_LOCATION_LATITUDE, logItem.getUserLocationLatitude());
		values.put(KEY_USER_LOCATION_LONGITUDE, logItem.getUserLocationLongitude());
		values.put(KEY_USER_CELL_ID, logItem.getUserCellId());

		return values;
	}

	private LogItem getLogItem(Cursor cursor) {

		// Columns are looked up by name, so their order in the create statement does not matter
		// here.
		String action = cursor.getString(cursor.getColumnIndex(LoggingSqlLiteDao.KEY_ACTION));
		String details = cursor.getString(cursor.getColumnIndex(LoggingSqlLiteDao.KEY_DETAILS));
		// The stored timestamp replaces the current time that the LogItem constructor gives.
		String timeStamp = cursor.getString(cursor.getColumnIndex(LoggingSqlLiteDao.KEY_TIMESTAMP));
		String screenName = cursor.getString(cursor.getColumnIndex(LoggingSqlLiteDao.KEY_SCREEN_NAME));
		String appVersion = cursor.getString(cursor.getColumnIndex(LoggingSqlLiteDao.KEY_APP_VERSION));
		String appId = cursor.getString(cursor.getColumnIndex(LoggingSqlLiteDao.KEY_APP_ID));

		String deviceModel = cursor.getString(cursor.getColumnIndex(LoggingSqlLiteDao.KEY_DEVICE_MODEL));
		String manufacturer = cursor.getString(cursor.getColumnIndex(LoggingSqlLiteDao.KEY_MANUFACTURER));
		String imei = cursor.getString(cursor.getColumnIndex(LoggingSqlLiteDao.KEY_IMEI));
		String imsi = cursor.getString(cursor.getColumnIndex(LoggingSqlLiteDao.KEY_IMSI));
		String mnc = cursor.getString(cursor.getColumnIndex(LoggingSqlLiteDao.KEY_MNC));
		String mcc = cursor.getString(cursor.getColumnIndex(LoggingSqlLiteDao.KEY_MCC));
		String msisdn = cursor.getString(cursor.getColumnIndex(LoggingSqlLiteDao.KEY_MSISDN));
		String release = cursor.getString(cursor.getColumnIndex(LoggingSqlLiteDao.KEY_ANDROID_RELEASE));
		// Read as an int to match the INTEGER column that createContentValues filled from
		// getSDKVersion.
		int sdk = cursor.getInt(cursor.getColumnIndex(LoggingSqlLiteDao.KEY_ANDROID_SDK_INT));

		// Arguments follow DeviceData's constructor order (imei, mnc, mcc, imsi, msisdn, model,
		// manufacturer, release, sdk), not the order in which the columns were read.
		DeviceData deviceInfo = new DeviceData(imei, mnc, mcc, imsi, msisdn,
				deviceModel, manufacturer, release, sdk);

		String deviceHubId = cursor.getString(cursor.getColumnIndex(LoggingSqlLiteDao.KEY_DEVICE_HUB_ID));
		String brandHubId = cursor.getString(cursor.getColumnIndex(LoggingSqlLiteDao.KEY_BRAND_HUB_ID));
		String networkHubId = cursor.getString(cursor.getColumnIndex(LoggingSqlLiteDao.KEY_NETWORK_HUB_ID));
		String articleId = cursor.getString(cursor.getColumnIndex(LoggingSqlLiteDao.KEY_ARTICLE_ID));
		String problemType = cursor.getString(cursor.getColumnIndex(LoggingSqlLiteDao.KEY_PROBLEM_TYPE));
		String problemSubType = cursor.getString(cursor.getColumnIndex(LoggingSqlLiteDao.KEY_PROBLEM_SUB_TYPE));
		String searchData = cursor.getString(cursor.getColumnIndex(LoggingSqlLiteDao.KEY_SEARCH_DATA));
		String contactType = cursor.getString(cursor.getColumnIndex(LoggingSqlLiteDao.KEY_CONTACT_TYPE));
		String deviceName = cursor.getString(cursor.getColumnIndex(LoggingSqlLiteDao.KEY_DEVICE_NAME));
		String selectedStoreId = cursor.getString(cursor.getColumnIndex(LoggingSqlLiteDao.KEY_SELECTED_STORE_ID));
		String userLocationLatitude = cursor.getString(cursor.getColumnIndex(LoggingSqlLiteDao.KEY_USER_LOCATION_LATITUDE));
		String userLocationLongitude = cursor.getString(cursor.getColumnIndex(LoggingSqlLiteDao.KEY_USER_LOCATION_LONGITUDE));
		String userCellId = cursor.getString(cursor.getColumnIndex(LoggingSqlLiteDao.KEY_USER_CELL_ID));

		// Brand hub id comes first here even though device hub id was read first; the order is
		// that of the DeviceHubData constructor.
		DeviceHubData deviceHubData = new DeviceHubData(brandHubId, deviceHubId, networkHubId, problemType, 
				problemSubType, articleId);

		LogItem logItem = new LogItem(appVersion, appId, action, screenName, details, deviceInfo
				, deviceHubData, searchData, contactType, deviceName, selectedStoreId,
				userLocationLatitude, userLocationLongitude, userCellId);
		logItem.setTimeStamp(timeStamp);

		return logItem;
	}
}
