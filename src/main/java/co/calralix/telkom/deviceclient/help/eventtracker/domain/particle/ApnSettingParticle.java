/*
 * Holds one APN setting as thirteen text fields. The fields are filled through setters and read
 * back in this class only by toString. A column that is left unset stays null, just as an empty
 * column does.
 */
package co.calralix.telkom.deviceclient.help.eventtracker.domain.particle;

/**
 * One APN row of the telephony carriers table, every column as text; an empty column is null.
 */
public class ApnSettingParticle {

    private String name;
    private String apn;
    /**
     * Codes are kept as text, so a mobile network code such as "01" keeps its leading zero instead
     * of becoming 1.
     */
    private String mcc;
    private String mnc;
    private String user;
    private String server;
    private String password;
    private String proxy;
    /**
     * Kept as text like the rest, so a missing port stays null rather than turning into 0.
     */
    private String port;
    private String mmsproxy;
    private String mmsport;
    private String mmsc;
    private String type;

    public void setName(String name) {
        this.name = name;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setMmsproxy(String mmsproxy) {
        this.mmsproxy = mmsproxy;
    }

    public void setMmsport(String mmsport) {
        this.mmsport = mmsport;
    }

    public void setMmsc(String mmsc) {
        this.mmsc = mmsc;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Lists every field in declaration order, and string concatenation prints an unset field as
     * "null". For example, a row with only the name "x" set begins "ApnSettingParticle [name=x,
     * apn=null, mcc=null".
     */
    @Override
    public String toString() {
        return "ApnSettingParticle [" +
                "name=" + name +
                ", apn=" + apn +
                ", mcc=" + mcc +
                ", mnc=" + mnc +
                ", user=" + user +
                ", server=" + server +
                ", password=" + password +
                ", proxy=" + proxy +
                ", port=" + port +
                ", mmsproxy=" + mmsproxy +
                ", mmsport=" + mmsport +
                ", mmsc=" + mmsc +
                ", type=" + type +
                "]";
    }
}
