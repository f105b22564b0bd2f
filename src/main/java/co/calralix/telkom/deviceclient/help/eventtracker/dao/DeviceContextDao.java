/*
 * Keeps one queue of device context strings per context type in shared preferences, stored as a
 * single comma-separated string and keyed by the type's toString. getQueueByType splits that
 * string back into a queue, and saveQueue builds it from the queue's own toString with the first
 * and last characters dropped. The preferences helper is fetched once, from the application
 * singleton, when the object is built.
 */
package co.calralix.telkom.deviceclient.help.eventtracker.dao;

import android.text.TextUtils;

import co.calralix.deviceclient.help.core.helpers.preferences.DeviceDataSharedPreferencesHelper;
import co.calralix.telkom.deviceclient.help.context.DeviceClientApplication;
import co.calralix.telkom.deviceclient.help.eventtracker.dao.entities.DeviceContextType;
import co.calralix.telkom.deviceclient.help.eventtracker.utils.DeviceContextQueue;

public class DeviceContextDao {

    private DeviceDataSharedPreferencesHelper preferencesHelper;

    public DeviceContextDao(){
        // The application instance must already exist when this runs, because the helper is read
        // from it here and never refreshed.
        preferencesHelper = DeviceClientApplication.getInstance().getDeviceDataSharedPreferencesHelper();

    }

    public DeviceContextQueue getQueueByType(DeviceContextType type) {
        // A null type gives null, not an empty queue, so callers must check for it.
        return (type!=null)?retrieveData(type):null;
    }

    /**
     * Missing stored data, or an empty queue saved as "", gives an empty queue. Items are trimmed
     * because saveQueue writes ", " separators, e.g. "a, b" splits to "a" and "b".
     */
    private DeviceContextQueue retrieveData(DeviceContextType type) {
        DeviceContextQueue deviceContextQueue = new DeviceContextQueue();
        String csvStr = preferencesHelper.getDeviceContextQueueByType(type.toString());
        if (!TextUtils.isEmpty(csvStr)){
            String[] data = csvStr.split(",");
            for (String item : data) {
                deviceContextQueue.add(item.trim());
            }
            return deviceContextQueue;
        }
        return deviceContextQueue;
    }

    public void saveQueue(DeviceContextType type, DeviceContextQueue deviceContextQueue) {
        if(deviceContextQueue != null && type != null) {
            // Strip array formatting from string
            String formattedStr = deviceContextQueue.toString().substring(1,deviceContextQueue.toString().length() -1);
            preferencesHelper.saveDeviceContextQueue(formattedStr, type.toString());
        }
    }

}
