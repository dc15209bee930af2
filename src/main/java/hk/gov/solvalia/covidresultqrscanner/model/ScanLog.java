/*
 * Defines a Realm-stored log record holding creation and expiry times, an encrypted payload with
 * its key, IV and signature, a color string, several status flags, and later check and report
 * times. Every field is public and also has a plain getter and setter, so callers can use either
 * route. No method validates a field or ties one field to another. toString writes all nineteen
 * fields.
 */
package hk.gov.solvalia.covidresultqrscanner.model;

import io.realm.RealmObject;

import java.util.Date;

public class ScanLog extends RealmObject {
    public long id;

    /**
     * Both times are set only by callers; nothing here compares expiredAt with createdAt or with
     * the current time, so an expired record is not detected by this class.
     */
    public Date createdAt;
    public Date expiredAt;
    /**
     * The payload and its crypto material are kept as opaque strings; this class never encrypts,
     * decrypts or verifies them, so their encoding is whatever the writer used.
     */
    public String encryptedData;
    public String encryptedAes;
    public String iv;
    public String digitalSignature;

    /**
     * Free-form text with no fixed set of values; checkedColor is a separate field, so the two can
     * hold different values.
     */
    public String color;
    /**
     * The field keeps its is prefix while the accessors drop it, so setOnline and isOnline read
     * and write this same field.
     */
    public boolean isOnline;
    public boolean isViolated;
    public boolean isReported;

    public String checkedColor;
    public Date checkedAt;

    /**
     * Unlike the other times this is a String rather than a Date, so it is neither parsed nor
     * checked here.
     */
    public String downloadDate;

    public Date reportedAt;
    public boolean yellowCodeAllowed;
    public boolean blacklist;
    public String specialIndicator;

    public String violationHash;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getExpiredAt() {
        return expiredAt;
    }

    public void setExpiredAt(Date expiredAt) {
        this.expiredAt = expiredAt;
    }

    public String getEncryptedData() {
        return encryptedData;
    }

    public void setEncryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
    }

    public String getEncryptedAes() {
        return encryptedAes;
    }

    public void setEncryptedAes(String encryptedAes) {
        this.encryptedAes = encryptedAes;
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public String getDigitalSignature() {
        return digitalSignature;
    }

    public void setDigitalSignature(String digitalSignature) {
        this.digitalSignature = digitalSignature;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public boolean isViolated() {
        return isViolated;
    }

    public void setViolated(boolean violated) {
        isViolated = violated;
    }

    public boolean isReported() {
        return isReported;
    }

    public void setReported(boolean reported) {
        isReported = reported;
    }

    public String getCheckedColor() {
        return checkedColor;
    }

    public void setCheckedColor(String checkedColor) {
        this.checkedColor = checkedColor;
    }

    public Date getReportedAt() {
        return reportedAt;
    }

    public void setReportedAt(Date reportedAt) {
        this.reportedAt = reportedAt;
    }

    public boolean isYellowCodeAllowed() {
        return yellowCodeAllowed;
    }

    public void setYellowCodeAllowed(boolean yellowCodeAllowed) {
        this.yellowCodeAllowed = yellowCodeAllowed;
    }

    public boolean isBlacklist() {
        return blacklist;
    }

    public void setBlacklist(boolean blacklist) {
        this.blacklist = blacklist;
    }

    public Date getCheckedAt() {
        return checkedAt;
    }

    public void setCheckedAt(Date checkedAt) {
        this.checkedAt = checkedAt;
    }

    public String getDownloadDate() {
        return downloadDate;
    }

    public void setDownloadDate(String downloadDate) {
        this.downloadDate = downloadDate;
    }

    public String getSpecialIndicator() {
        return specialIndicator;
    }

    public void setSpecialIndicator(String specialIndicator) {
        this.specialIndicator = specialIndicator;
    }

    public String getViolationHash() {
        return violationHash;
    }

    public void setViolationHash(String violationHash) {
        this.violationHash = violationHash;
    }

    @Override
    public String toString() {
        // Prints every persisted field, with downloadDate last rather than in declaration order;
        // the ciphertext, AES value, IV and signature appear verbatim, so the output repeats the
        // full stored payload.
        return "ScanLog{" +
                "id=" + id +
                ", createdAt=" + createdAt +
                ", expiredAt=" + expiredAt +
                ", encryptedData='" + encryptedData + '\'' +
                ", encryptedAes='" + encryptedAes + '\'' +
                ", iv='" + iv + '\'' +
                ", digitalSignature='" + digitalSignature + '\'' +
                ", color='" + color + '\'' +
                ", isOnline=" + isOnline +
                ", isViolated=" + isViolated +
                ", isReported=" + isReported +
                ", checkedColor='" + checkedColor + '\'' +
                ", checkedAt=" + checkedAt +
                ", reportedAt=" + reportedAt +
                ", yellowCodeAllowed=" + yellowCodeAllowed +
                ", blacklist=" + blacklist +
                ", specialIndicator='" + specialIndicator + '\'' +
                ", violationHash='" + violationHash + '\'' +
                ", downloadDate='" + downloadDate + '\'' +
                '}';
    }
}
