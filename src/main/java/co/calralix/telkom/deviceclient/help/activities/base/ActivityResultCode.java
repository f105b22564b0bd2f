/*
 * Holds the integer result codes EXIT and HOME and a name string.
 */
package co.calralix.telkom.deviceclient.help.activities.base;

public class ActivityResultCode {

    public static final String NAME = "ActivityResultCode";

    public static final int EXIT = 100;

    public static final int HOME = 101;
}
