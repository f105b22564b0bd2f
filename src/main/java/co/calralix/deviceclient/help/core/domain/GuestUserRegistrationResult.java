/*
 * Carries the outcome of a guest user registration: a success flag, an id and a warnings map, all
 * filled in through setters. With the default constructor, the flag starts false and the id and
 * map start null until they are set.
 */
package co.calralix.deviceclient.help.core.domain;

import java.util.Map;

public class GuestUserRegistrationResult {
    private boolean isSuccessfull;
    private String rsapiId;
    private Map<String, String> warnings;

    public boolean isSuccessfull() {
        return isSuccessfull;
    }

    public void setSuccessfull(boolean isSuccessfull) {
        this.isSuccessfull = isSuccessfull;
    }

    public String getRsapiId() {
        return rsapiId;
    }

    public void setRsapiId(String rsapiId) {
        this.rsapiId = rsapiId;
    }

    public Map<String, String> getWarnings() {
        return warnings;
    }

    /**
     * The given map is stored by reference, so later changes to it by the caller show through
     * getWarnings.
     */
    public void setWarnings(Map<String, String> warnings) {
        this.warnings = warnings;
    }

    @Override
    public String toString() {
        // Renders all three fields, and a null map prints as "null".
        return "GuestUserRegistrationResult [isSuccessfull=" + isSuccessfull + ", rsapiId=" + rsapiId + ", warnings=" + warnings + "]";
    }
}
