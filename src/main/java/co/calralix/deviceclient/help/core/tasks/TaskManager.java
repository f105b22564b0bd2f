package co.calralix.deviceclient.help.core.tasks;

import android.os.Bundle;

import co.calralix.deviceclient.help.core.activities.BaseActivity;
import co.calralix.deviceclient.help.core.activities.IFindUsActivity;
import co.calralix.deviceclient.help.core.helpers.MapScope;

/**
 * Starts tasks by type; each overload carries the extra context that particular task kinds need,
 * such as the calling activity's name, an activity, a zoom level or a map scope.
 */
public interface TaskManager {

    void execute(TaskTypes taskType);

    void execute(TaskTypes taskType, String callingActivityName, Bundle taskData);

    /**
     * The updateSilently flag is passed through to the implementation unchanged.
     */
    void execute(TaskTypes taskType, BaseActivity activity, Bundle taskData, boolean updateSilently);

    void execute(TaskTypes taskType, IFindUsActivity activity, Bundle taskData, int zoomLevel);

    void execute(TaskTypes taskType, IFindUsActivity activity, Bundle taskData, MapScope mapScope);
}
