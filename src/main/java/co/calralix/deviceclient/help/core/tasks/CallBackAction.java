/*
 * Callback that receives one untyped result object when invoked.
 */
package co.calralix.deviceclient.help.core.tasks;

public interface CallBackAction {

    public abstract void callBack(Object obj);
}
