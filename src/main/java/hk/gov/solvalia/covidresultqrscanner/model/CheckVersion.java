/*
 * Maps a version-check payload for Gson: app version thresholds, an enforce date, blacklist
 * version and entries, two integer periods and a scanner option. Every field is a raw string or
 * int, and no parsing or comparison happens here, so callers must interpret the version strings
 * and the date themselves.
 */
package hk.gov.solvalia.covidresultqrscanner.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Has no declared constructor, so the implicit no-argument one runs the field initializers before
 * Gson fills the fields.
 */
public class CheckVersion {

    @Override
    public String toString() {
        // Prints every field, including the whole blacklist list through its own toString.
        return "CheckVersion{" +
                "minAppVersion='" + minAppVersion + '\'' +
                ", nextMinAppVersion='" + nextMinAppVersion + '\'' +
                ", latestAppVersion='" + latestAppVersion + '\'' +
                ", enforceDate='" + enforceDate + '\'' +
                ", blacklistVersion='" + blacklistVersion + '\'' +
                ", graceCheckPeriod=" + graceCheckPeriod +
                ", reminderPeriod=" + reminderPeriod +
                ", scannerOption='" + scannerOption + '\'' +
                ", blacklist=" + blacklist +
                '}';
    }

    /**
     * Version values stay as strings, so comparing them, for example "1.10" against "1.9", is left
     * to the caller.
     */
    private String minAppVersion;
    private String nextMinAppVersion;
    private String latestAppVersion;
    /**
     * Kept as the raw string from the payload, with no date parsing here.
     */
    private String enforceDate;
    private String blacklistVersion;

    /**
     * Left at 0 when the JSON omits these keys, because Java defaults int fields to 0.
     */
    private int graceCheckPeriod;
    private int reminderPeriod;


    private String scannerOption;

    /**
     * Starts as an empty list, so a payload without a "blacklist" key yields an empty list rather
     * than null.
     */
    @SerializedName("blacklist")
    private List<String> blacklist = new ArrayList<>();

    public List<String> getBlacklist() {
        // Returns the stored list itself, not a copy, so changes a caller makes show up in this
        // object.
        return blacklist;
    }

    public String getBlacklistVersion() {
        return blacklistVersion;
    }

    public String getEnforceDate() {
        return enforceDate;
    }
    public int getGraceCheckPeriod() {
        return graceCheckPeriod;
    }

    public String getLatestAppVersion() {
        return latestAppVersion;
    }

    public String getMinAppVersion() {
        return minAppVersion;
    }

    public String getNextMinAppVersion() {
        return nextMinAppVersion;
    }

    public int getReminderPeriod() {
        return reminderPeriod;
    }

    public String getScannerOption() {
        return scannerOption;
    }

    public void setBlacklist(List<String> blacklist) {
        // Replaces the list reference as given, null included, and the empty-list default no
        // longer applies.
        this.blacklist = blacklist;
    }

    public void setBlacklistVersion(String blacklistVersion) {
        this.blacklistVersion = blacklistVersion;
    }

    public void setEnforceDate(String enforceDate) {
        this.enforceDate = enforceDate;
    }

    public void setGraceCheckPeriod(int graceCheckPeriod) {
        this.graceCheckPeriod = graceCheckPeriod;
    }

    public void setLatestAppVersion(String latestAppVersion) {
        this.latestAppVersion = latestAppVersion;
    }

    public void setMinAppVersion(String minAppVersion) {
        this.minAppVersion = minAppVersion;
    }

    public void setNextMinAppVersion(String nextMinAppVersion) {
        this.nextMinAppVersion = nextMinAppVersion;
    }

    public void setReminderPeriod(int reminderPeriod) {
        this.reminderPeriod = reminderPeriod;
    }

    public void setScannerOption(String scannerOption) {
        this.scannerOption = scannerOption;
    }
}
