package co.calralix.telkom.deviceclient.help;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
