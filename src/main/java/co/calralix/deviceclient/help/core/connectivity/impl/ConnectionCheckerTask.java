/*
 * Runs the connection check off the main thread. onPreExecute creates the checker before
 * doInBackground uses it and returns its result.
 */
package co.calralix.deviceclient.help.core.connectivity.impl;

import android.os.AsyncTask;

import co.calralix.deviceclient.help.core.connectivity.utils.ConnectionCheckerUtils;

public class ConnectionCheckerTask extends AsyncTask<Void, Void, Boolean> {

    private ConnectionCheckerUtils checkerUtils;

    @Override
    protected Boolean doInBackground(Void... params) {
        return checkerUtils.checkConnection();
    }

    @Override
    protected void onPreExecute() {
        checkerUtils = new ConnectionCheckerUtils();
    }
}
