/*
 * Bundles the outcome of one extra check made on a scan: when it happened, whether it ran online,
 * whether it found a violation, the colour checked, whether yellow codes are allowed, and a
 * blacklist flag. It is built in one step through the six-argument constructor and then read
 * through getters. toString prints every field for logging.
 */
package hk.gov.solvalia.covidresultqrscanner.model.violation;

import java.util.Date;

public class AdditionalCheckResult {
    private Date checkedAt;
    private boolean isOnline;
    private boolean isViolated;
    private String checkedColor;
    private boolean yellowCodeAllowed;
    private boolean blacklist;

    @Override
    public String toString() {
        return "AdditionalCheckResult{" +
                "checkedAt=" + checkedAt +
                ", isOnline=" + isOnline +
                ", isViolated=" + isViolated +
                ", checkedColor='" + checkedColor + '\'' +
                ", yellowCodeAllowed=" + yellowCodeAllowed +
                ", blacklist=" + blacklist +
                '}';
    }

    /**
     * Arguments go by position, and four of them are booleans, so swapping isOnline and isViolated
     * still compiles but changes the meaning of the result.
     */
    public AdditionalCheckResult(Date checkedAt, boolean isOnline, boolean isViolated, String checkedColor, boolean yellowCodeAllowed, boolean blacklist) {
        this.checkedAt = checkedAt;
        this.isOnline = isOnline;
        this.isViolated = isViolated;
        this.checkedColor = checkedColor;
        this.yellowCodeAllowed = yellowCodeAllowed;
        this.blacklist = blacklist;
    }



    public Date getCheckedAt() {
        return checkedAt;
    }

    public String getCheckedColor() {
        return checkedColor;
    }

    public boolean isBlacklist() {
        return blacklist;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public boolean isViolated() {
        return isViolated;
    }

    public boolean isYellowCodeAllowed() {
        return yellowCodeAllowed;
    }

    public void setBlacklist(boolean blacklist) {
        this.blacklist = blacklist;
    }

    public void setCheckedAt(Date checkedAt) {
        this.checkedAt = checkedAt;
    }

    public void setCheckedColor(String checkedColor) {
        this.checkedColor = checkedColor;
    }

    /**
     * The fields named with an "is" prefix have setters without it (setOnline, setViolated), as in
     * the JavaBeans pattern for boolean properties.
     */
    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setViolated(boolean violated) {
        isViolated = violated;
    }

    public void setYellowCodeAllowed(boolean yellowCodeAllowed) {
        this.yellowCodeAllowed = yellowCodeAllowed;
    }

}
