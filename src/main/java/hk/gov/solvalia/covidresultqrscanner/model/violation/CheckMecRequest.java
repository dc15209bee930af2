/*
 * Carries an app id, a hash and a download date as plain strings for a request. Nothing here
 * checks or formats them, so callers must supply the date already in the form the receiver
 * expects. toString prints all three fields.
 */
package hk.gov.solvalia.covidresultqrscanner.model.violation;

public class CheckMecRequest {
    private String appId;
    private String downloadDate;
    private String hash;

    @Override
    public String toString() {
        return "CheckMecRequest{" +
                "appId='" + appId + '\'' +
                ", hash='" + hash + '\'' +
                ", downloadDate='" + downloadDate + '\'' +
                '}';
    }

    public String getAppId() {
        return appId;
    }

    public String getDownloadDate() {
        return downloadDate;
    }

    public String getHash() {
        return hash;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDownloadDate(String downloadDate) {
        this.downloadDate = downloadDate;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }


}
