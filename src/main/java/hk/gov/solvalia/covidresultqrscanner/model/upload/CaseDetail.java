/*
 * Holds one record of a case upload as Gson maps it to and from JSON. Each field is bound to a
 * fixed JSON key by its SerializedName annotation, and getters and setters are the only way to
 * reach it.
 */
package hk.gov.solvalia.covidresultqrscanner.model.upload;

import com.google.gson.annotations.SerializedName;

public class CaseDetail {
    @SerializedName("checkColor")
    private  String checkColor = null;
    @SerializedName("color")
    private String color = null;
    @SerializedName("encryptedAesKey")
    private String encryptedAesKey = null;
    @SerializedName("encryptedData")
    private String encryptedData = null;
    @SerializedName("iv")
    private String iv = null;

    @SerializedName("yellowCodeAllowed")
    private Boolean yellowCodeAllowed;

    public String getCheckColor() {
        return checkColor;
    }

    public String getColor() {
        return color;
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

    public Boolean getYellowCodeAllowed() {
        return yellowCodeAllowed;
    }

    public void setCheckColor(String checkColor) {
        this.checkColor = checkColor;
    }

    public void setColor(String color) {
        this.color = color;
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

    public void setYellowCodeAllowed(Boolean yellowCodeAllowed) {
        this.yellowCodeAllowed = yellowCodeAllowed;
    }


}
