/*
 * Reads the APN rows the system telephony provider marks as current and turns each into an
 * ApnSettingParticle. getApnSettings runs the query and walks the cursor, make copies one row
 * field by field, and getString with emptyToNullString reads a column by name and turns empty text
 * into null. The result is null when the provider gives no cursor, no rows or a failure before any
 * row is built.
 */
package co.calralix.telkom.deviceclient.help.eventtracker.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import co.calralix.deviceclient.help.core.logging.LogHelper;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.particle.ApnSettingParticle;

import java.util.ArrayList;
import java.util.List;

public class ApnSettingsHelper {

    /**
     * Content URI of the telephony carriers table; the query in getApnSettings parses the same
     * text.
     */
    public static final String APN_URI = "content://telephony/carriers";
    private static final String TAG = ApnSettingsHelper.class.getSimpleName();
    public static String NAME = "name";
    public static String NUMERIC = "numeric";
    public static String MCC = "mcc";
    public static String MNC = "mnc";
    public static String APN = "apn";
    public static String USER = "user";
    public static String SERVER = "server";
    public static String PASSWORD = "password";
    public static String PROXY = "proxy";
    public static String PORT = "port";
    public static String MMSPROXY = "mmsproxy";
    public static String MMSPORT = "mmsport";
    public static String MMSC = "mmsc";
    public static String TYPE = "type";
    public static String CURRENT = "current";
    /**
     * Projection passed to the query; make looks each column up by name, so the order here does
     * not need to match anything.
     */
    public static String[] ALL_FIELDS = {NAME, NUMERIC, MCC, MNC, APN, USER, SERVER, PASSWORD, PROXY, PORT, MMSPROXY,
            MMSPORT, MMSC, TYPE, CURRENT};

    /**
     * Copies the row under the cursor's current position into a new particle; every field goes
     * through getString, so a column holding "" ends up as null on the particle.
     */
    private static ApnSettingParticle make(final Cursor cursor) {
        final ApnSettingParticle apnSetting = new ApnSettingParticle();
        apnSetting.setName(getString(cursor, NAME));
        apnSetting.setApn(getString(cursor, APN));
        apnSetting.setMcc(getString(cursor, MCC));
        apnSetting.setMmsc(getString(cursor, MMSC));
        apnSetting.setMmsport(getString(cursor, MMSPORT));
        apnSetting.setMmsproxy(getString(cursor, MMSPROXY));
        apnSetting.setMnc(getString(cursor, MNC));
        apnSetting.setName(getString(cursor, NAME));
        apnSetting.setPassword(getString(cursor, PASSWORD));
        apnSetting.setPort(getString(cursor, PORT));
        apnSetting.setProxy(getString(cursor, PROXY));
        apnSetting.setServer(getString(cursor, SERVER));
        apnSetting.setType(getString(cursor, TYPE));
        apnSetting.setUser(getString(cursor, USER));
        return apnSetting;
    }

    /**
     * Needs a Context to reach the ContentResolver, and returns rows in cursor order.
     */
    public static List<ApnSettingParticle> getApnSettings(final Context context) {
        List<ApnSettingParticle> apnSettingsList = null;
        Cursor cursor = null;

        try {
            final ContentResolver cr = context.getContentResolver();
            // The selection "current=1" has no arguments and no sort order, so only rows flagged
            // current come back, in the provider's own order.
            cursor =
                    cr.query(Uri.parse("content://telephony/carriers"), ALL_FIELDS, (new StringBuilder())
                            .append(CURRENT).append("=1").toString(), null, null);

            if (cursor != null) {
                final int cursorCount = cursor.getCount();
                // An empty cursor falls through to return null rather than an empty list.
                if (cursorCount > 0) {
                    // Sized to the row count so the list does not grow while rows are added.
                    apnSettingsList = new ArrayList<>(cursorCount);
                    while (cursor.moveToNext()) {
                        apnSettingsList.add(make(cursor));
                    }
                    return apnSettingsList;
                }
            }
        } catch (Exception e) {
            // An exception after the list is created but before the loop ends reaches the return
            // below, so the rows built so far are returned.
            LogHelper.writeLogE(TAG, e.getMessage(), e);
        } finally {
            // Closed on every path: rows read, no rows or a failure.
            if (cursor != null) {
                cursor.close();
            }
        }

        return apnSettingsList;
    }

    /**
     * Resolves the column by name on each call.
     */
    private static String getString(final Cursor cursor, final String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        return emptyToNullString(cursor.getString(columnIndex));
    }

    /**
     * Maps "" to null and keeps any other value as is, so null and empty read the same to callers.
     */
    private static String emptyToNullString(final String value) {
        String result = null;

        if (value != null) {
            if (value.length() == 0) {
                result = null;
            } else {
                result = value;
            }
        }
        return result;
    }

}
