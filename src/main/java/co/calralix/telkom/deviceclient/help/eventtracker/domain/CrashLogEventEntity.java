/*
 * Carries a crash report (stack trace, crashed application, memory usage, running applications)
 * tagged with the CRASH_LOG type, plus the device, network and location fields inherited from
 * BaseEventEntity. It converts itself to and from JSON with Gson. EventTrackerEntityDto uses that
 * round trip both to rebuild stored events and to write a location into them.
 */
package co.calralix.telkom.deviceclient.help.eventtracker.domain;

import co.calralix.telkom.deviceclient.help.eventtracker.dao.entities.EventTrackerEntityType;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.base.BaseEventEntity;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.base.IJsonSerializable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class CrashLogEventEntity extends BaseEventEntity implements IJsonSerializable<CrashLogEventEntity> {

    private String stackTrace;
    private String crashedApplication;
    private String memoryUsage;
    private String runningApplications;

    public CrashLogEventEntity() {
        super(EventTrackerEntityType.CRASH_LOG);
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public String getCrashedApplication() {
        return crashedApplication;
    }

    public void setCrashedApplication(String crashedApplication) {
        this.crashedApplication = crashedApplication;
    }

    public String getMemoryUsage() {
        return memoryUsage;
    }

    public void setMemoryUsage(String memoryUsage) {
        this.memoryUsage = memoryUsage;
    }

    public String getRunningApplications() {
        return runningApplications;
    }

    public void setRunningApplications(String runningApplications) {
        this.runningApplications = runningApplications;
    }

    @Override
    public CrashLogEventEntity deserialize(String serializedString) throws JsonSyntaxException {
        return new Gson().fromJson(serializedString, CrashLogEventEntity.class);
    }

    @Override
    public String serialize() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return "CrashLogEventEntity [" +
                "super=" + super.toString() +
                ", stackTrace=" + stackTrace +
                ", crashedApplication=" + crashedApplication +
                ", memoryUsage=" + memoryUsage +
                ", runningApplications=" + runningApplications +
                "]";
    }
}
