/*
 * Maps a registration response onto the shared upload response base. It adds the device sequence
 * and total device count as strings, the same version, enforce-date and blacklist fields as the
 * version check, and an integer record tolerance. No scanner option is included. Nothing here
 * parses or validates values, so numeric-looking fields such as totalDevice must be converted by
 * the caller, and version strings must be compared there too.
 */
package hk.gov.solvalia.covidresultqrscanner.model;

import hk.gov.solvalia.covidresultqrscanner.model.upload.UploadResponseBase;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Fields not listed here, such as any inherited from UploadResponseBase, do not appear in this
 * class's toString.
 */
public class RegisterSuccess extends UploadResponseBase {
    @Override
    public String toString() {
        return "RegisterSuccess{" +
                "deviceSequence='" + deviceSequence + '\'' +
                ", totalDevice='" + totalDevice + '\'' +
                ", minAppVersion='" + minAppVersion + '\'' +
                ", nextMinAppVersion='" + nextMinAppVersion + '\'' +
                ", latestAppVersion='" + latestAppVersion + '\'' +
                ", enforceDate='" + enforceDate + '\'' +
                ", blacklistVersion='" + blacklistVersion + '\'' +
                ", graceCheckPeriod=" + graceCheckPeriod +
                ", reminderPeriod=" + reminderPeriod +
                ", testRecordTolerance=" + testRecordTolerance +
                ", blacklist=" + blacklist +
                '}';
    }

    /**
     * Sequence and total are strings, so turning them into numbers is the caller's job, and a
     * non-numeric value passes through unchanged.
     */
    private String deviceSequence;
    private String totalDevice;
    private String minAppVersion;
    private String nextMinAppVersion;
    private String latestAppVersion;
    private String enforceDate;
    private String blacklistVersion;
    /**
     * These stay 0 when the response omits the key, because Java defaults int fields to 0, and
     * callers cannot tell a missing key from a real 0.
     */
    private int graceCheckPeriod;
    private int reminderPeriod;
    private int testRecordTolerance;
    /**
     * Starts empty, so a response without "blacklist" yields an empty list rather than null. It is
     * declared as ArrayList, unlike the List in CheckVersion.
     */
    @SerializedName("blacklist")
    private ArrayList<String> blacklist = new ArrayList<>();

    public ArrayList<String> getBlacklist() {
        // Returns the stored list itself, not a copy, so a caller's changes alter this response
        // object.
        return blacklist;
    }

    public String getBlacklistVersion() {
        return blacklistVersion;
    }

    public String getDeviceSequence() {
        return deviceSequence;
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

    public int getTestRecordTolerance() {
        return testRecordTolerance;
    }

    public String getTotalDevice() {
        return totalDevice;
    }

    public void setBlacklist(ArrayList<String> blacklist) {
        // Stores the reference as given, null included, which replaces the empty-list default.
        this.blacklist = blacklist;
    }

    public void setBlacklistVersion(String blacklistVersion) {
        this.blacklistVersion = blacklistVersion;
    }

    public void setDeviceSequence(String deviceSequence) {
        this.deviceSequence = deviceSequence;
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

    public void setTestRecordTolerance(int testRecordTolerance) {
        this.testRecordTolerance = testRecordTolerance;
    }

    public void setTotalDevice(String totalDevice) {
        this.totalDevice = totalDevice;
    }
}
