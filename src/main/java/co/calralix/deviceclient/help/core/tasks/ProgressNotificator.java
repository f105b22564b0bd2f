/*
 * Hooks a caller implements to be notified before and after execution.
 */
package co.calralix.deviceclient.help.core.tasks;

public interface ProgressNotificator {

    public abstract void onPostExecute();

    public abstract void onPreExecute();
}
