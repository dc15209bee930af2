/*
 * Holds device registration details: an API key, device type, venue name and code, and contact
 * name, phone and email. It is a plain holder with no validation. Every field is a free string, so
 * format checks on the phone or email, or a match between the venue name and code, must happen
 * elsewhere. toString prints every field, apiKey included.
 */
package hk.gov.solvalia.covidresultqrscanner.model;

public class RegInfo {
    @Override
    public String toString() {
        return "RegInfo{" +
                "apiKey='" + apiKey + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", venueName='" + venueName + '\'' +
                ", venueCode='" + venueCode + '\'' +
                ", contactName='" + contactName + '\'' +
                ", contactTel='" + contactTel + '\'' +
                ", contactEmail='" + contactEmail + '\'' +
                '}';
    }

    /**
     * Stored and returned as given, with no format check or trimming.
     */
    private String apiKey;
    private String deviceType;
    private String venueName;
    private String venueCode;
    private String contactName;
    private String contactTel;
    private String contactEmail;

    public String getApiKey() {
        return apiKey;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactTel() {
        return contactTel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getVenueCode() {
        return venueCode;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setVenueCode(String venueCode) {
        this.venueCode = venueCode;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }
}
