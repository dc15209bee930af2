/*
 * Holds a heartbeat report with the app version, a submit time as a long and a flag for whether
 * yellow codes are allowed. It is a plain holder with no logic, and toString prints all three
 * fields.
 */
package hk.gov.solvalia.covidresultqrscanner.model;

public class Heartbeat {
    @Override
    public String toString() {
        return "Heartbeat{" +
                "appVersion='" + appVersion + '\'' +
                ", submitTime=" + submitTime +
                ", yellowCodeAllowed=" + yellowCodeAllowed +
                '}';
    }

    private String appVersion;
    /**
     * Stored as a plain long, with no unit or conversion applied here.
     */
    private long submitTime;
    private boolean yellowCodeAllowed;

    public String getAppVersion() {
        return appVersion;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public boolean isYellowCodeAllowed() {
        return yellowCodeAllowed;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    public void setYellowCodeAllowed(boolean yellowCodeAllowed) {
        this.yellowCodeAllowed = yellowCodeAllowed;
    }
}
