/*
 * Unit of work that runs with its input passed in an Android Bundle.
 */
package co.calralix.deviceclient.help.core.tasks;

import android.os.Bundle;

public interface Task {

    public abstract void perform(Bundle bundle);
}
