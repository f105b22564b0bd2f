/*
 * Single no-argument action the implementer runs when reply is called.
 */
package co.calralix.deviceclient.help.core.tasks;

public interface ReplyAction {

    public abstract void reply();
}
