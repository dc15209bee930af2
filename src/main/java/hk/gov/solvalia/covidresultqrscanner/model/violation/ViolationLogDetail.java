/*
 * Records one logged scan: the encrypted payload (AES key, IV, data) with its log time, the colour
 * seen and whether it passed, and a colour-check part with its time, yellow-code flag, indicator,
 * hash and download date. The fields are public and also have getters and setters, so reading or
 * writing either way has the same effect. toString prints every field, including the encrypted
 * strings.
 */
package hk.gov.solvalia.covidresultqrscanner.model.violation;

public class ViolationLogDetail {
    /**
     * The three encrypted fields are opaque strings. Nothing here decrypts or checks them, so they
     * must be kept exactly as received.
     */
    public String encryptedAesKey;
    public String iv;
    public String encryptedData;
    /**
     * logTime and checkTime are primitive longs that read 0 when unset. The class fixes no unit,
     * so compare them only with values from the same source.
     */
    public long logTime;

    public String color;
    /**
     * The field keeps the "is" prefix, but the accessors are isPass() and setPass(). A mapper that
     * reads fields directly, such as Gson, uses the key "isPass", while a getter-based one would
     * use "pass".
     */
    public boolean isPass;

    /**
     * The check-side fields stay null, 0 or false until set, so a false yellowCodeAllowed alone
     * cannot tell "not allowed" from "never set".
     */
    public String checkColor;
    public long checkTime;
    public boolean yellowCodeAllowed;
    public String specialIndicator;
    public String violationHash;
    public String downloadDate;

    @Override
    public String toString() {
        return "ViolationLogDetail{" +
                "encryptedAesKey='" + encryptedAesKey + '\'' +
                ", iv='" + iv + '\'' +
                ", encryptedData='" + encryptedData + '\'' +
                ", logTime=" + logTime +
                ", color='" + color + '\'' +
                ", isPass=" + isPass +
                ", checkColor='" + checkColor + '\'' +
                ", checkTime=" + checkTime +
                ", yellowCodeAllowed=" + yellowCodeAllowed +
                ", specialIndicator='" + specialIndicator + '\'' +
                ", violationHash='" + violationHash + '\'' +
                ", downloadDate='" + downloadDate + '\'' +
                '}';
    }

    public String getCheckColor() {
        return checkColor;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public String getColor() {
        return color;
    }

    public String getDownloadDate() {
        return downloadDate;
    }

    public String getEncryptedAesKey() {
        return encryptedAesKey;
    }

    public String getEncryptedData() {
        return encryptedData;
    }

    public String getIv() {
        return iv;
    }

    public long getLogTime() {
        return logTime;
    }

    public String getSpecialIndicator() {
        return specialIndicator;
    }

    public String getViolationHash() {
        return violationHash;
    }

    public boolean isPass() {
        return isPass;
    }

    public boolean isYellowCodeAllowed() {
        return yellowCodeAllowed;
    }

    public void setCheckColor(String checkColor) {
        this.checkColor = checkColor;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDownloadDate(String downloadDate) {
        this.downloadDate = downloadDate;
    }

    public void setEncryptedAesKey(String encryptedAesKey) {
        this.encryptedAesKey = encryptedAesKey;
    }

    public void setEncryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setLogTime(long logTime) {
        this.logTime = logTime;
    }

    public void setPass(boolean pass) {
        isPass = pass;
    }

    public void setSpecialIndicator(String specialIndicator) {
        this.specialIndicator = specialIndicator;
    }

    public void setViolationHash(String violationHash) {
        this.violationHash = violationHash;
    }

    public void setYellowCodeAllowed(boolean yellowCodeAllowed) {
        this.yellowCodeAllowed = yellowCodeAllowed;
    }

}
