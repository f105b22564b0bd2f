package co.calralix.deviceclient.help.core.tasks;

import android.os.Bundle;

import co.calralix.deviceclient.help.core.activities.BaseActivity;
import co.calralix.deviceclient.help.core.activities.IFindUsActivity;
import co.calralix.deviceclient.help.core.helpers.MapScope;

/**
 * Starts tasks by type; each overload carries the extra context that particular task kinds need,
 * such as search text, an activity, an event code or a map scope.
 */
public interface TaskManager {

    void execute(TaskTypes taskType);

    void execute(TaskTypes taskType, String searchText, Bundle taskData);

    /**
     * The pretend flag is passed through to the implementation unchanged.
     */
    void execute(TaskTypes taskType, BaseActivity activity, Bundle taskData, boolean pretend);

    void execute(TaskTypes taskType, IFindUsActivity activity, Bundle taskData, int event);

    void execute(TaskTypes taskType, IFindUsActivity activity, Bundle taskData, MapScope mapScope);
}
