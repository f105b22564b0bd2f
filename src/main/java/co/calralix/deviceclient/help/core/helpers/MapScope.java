package co.calralix.deviceclient.help.core.helpers;

/**
 * The map area a find-us task is asked to cover, the last argument of one
 * TaskManager.execute overload. No task of this app takes one (LogHelper passes null and
 * TaskManagerImpl refuses the overload), so it carries no data.
 */
public class MapScope {

}
