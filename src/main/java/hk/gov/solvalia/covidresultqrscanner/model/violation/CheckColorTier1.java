/*
 * Pairs an app id with a hash as a plain value object. Its toString labels the output "CheckCase"
 * rather than the class name, so log lines carry that label.
 */
package hk.gov.solvalia.covidresultqrscanner.model.violation;

public class CheckColorTier1 {
    private String appId;
    private String hash;

    @Override
    public String toString() {
        return "CheckCase{" +
                "appId='" + appId + '\'' +
                ", hash='" + hash + '\'' +
                '}';
    }

    public String getAppId() {
        return appId;
    }

    public String getHash() {
        return hash;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
