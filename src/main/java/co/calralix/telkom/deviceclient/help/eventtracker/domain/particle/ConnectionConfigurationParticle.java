/*
 * Holds five connection setting flags (Wi-Fi, mobile data, 3G, LTE and data roaming) through plain
 * getters and setters, with toString listing all five.
 */
package co.calralix.telkom.deviceclient.help.eventtracker.domain.particle;

public class ConnectionConfigurationParticle {

    /**
     * Each flag is a String, not a boolean, so it is null when unset and holds whatever text the
     * caller supplies.
     */
    private String isWifiEnabled;
    private String isMobileDataEnabled;
    private String is3GEnabled;
    private String isLTEEnabled;
    private String isDataRoamingEnabled;

    public String getIsWifiEnabled() {
        return isWifiEnabled;
    }

    public void setIsWifiEnabled(String isWifiEnabled) {
        this.isWifiEnabled = isWifiEnabled;
    }

    public String getIsMobileDataEnabled() {
        return isMobileDataEnabled;
    }

    public void setIsMobileDataEnabled(String isMobileDataEnabled) {
        this.isMobileDataEnabled = isMobileDataEnabled;
    }

    public String getIs3GEnabled() {
        return is3GEnabled;
    }

    public void setIs3GEnabled(String is3gEnabled) {
        // The parameter's lower-case g keeps its name distinct from the field, so this unqualified
        // assignment does set the field.
        is3GEnabled = is3gEnabled;
    }

    public String getIsLTEEnabled() {
        return isLTEEnabled;
    }

    public void setIsLTEEnabled(String isLTEEnabled) {
        this.isLTEEnabled = isLTEEnabled;
    }

    public String getIsDataRoamingEnabled() {
        return isDataRoamingEnabled;
    }

    public void setIsDataRoamingEnabled(String isDataRoamingEnabled) {
        this.isDataRoamingEnabled = isDataRoamingEnabled;
    }

    @Override
    public String toString() {
        return "ConnectionConfigurationParticle [" +
                "isWifiEnabled=" + isWifiEnabled +
                ", isMobileDataEnabled=" + isMobileDataEnabled +
                ", is3GEnabled=" + is3GEnabled +
                ", isLTEEnabled=" + isLTEEnabled +
                ", isDataRoamingEnabled=" + isDataRoamingEnabled +
                "]";
    }
}
