/*
 * Kinds of work a TaskManager can be asked to execute, covering content, logs, search, contact,
 * login, store lookups and device data.
 */
package co.calralix.deviceclient.help.core.tasks;

public enum TaskTypes {
    LOADING_CONTENT,
    SEND_USER_INTERACTION_LOG,
    UPLOAD_LOGS,
    SEARCH,
    LOADING_CONTACT_US,
    LOGIN,
    LOADING_FIND_US,
    LOADING_STORE_INFO,
    CONNECTION_CHECK,
    LOAD_10_CLOSEST_STORES,
    LOAD_DEVICE_DATA,
    LOAD_DEVICE_CSR_ID,
    LOAD_LITHIUM_COOKIES,
    LOAD_DEPLOYED_APP_VERSION_CODE,
    LOAD_CHAT_SETTINGS,
    LOAD_COUPONS;
}
