/*
 * Declares a Realm-persisted entity that holds one digital signature string. The public getter,
 * setter and toString all go through realmGet$/realmSet$ rather than touching the field directly,
 * so a Realm proxy subclass that overrides those two methods can serve the stored value.
 */
package hk.gov.solvalia.covidresultqrscanner.model;

import io.realm.internal.RealmObjectProxy;

import io.realm.RealmObject;
import io.realm.hk_gov_solvalia_covidresultqrscanner_model_BlackListRealmProxyInterface;

public class BlackList extends RealmObject implements hk_gov_solvalia_covidresultqrscanner_model_BlackListRealmProxyInterface {

    /**
     * Read and written only through realmGet$digitalSignature and realmSet$digitalSignature, never
     * directly by the public accessors.
     */
    private String digitalSignature;

    @Override
    public String toString() {
        // Uses realmGet$ rather than the field, so a proxy-backed instance prints the value the
        // proxy returns, not the field that the proxy may leave unset.
        return "BlackList{" +
                "digitalSignature='" + realmGet$digitalSignature() + '\'' +
                '}';
    }

    public BlackList() {
        // Only a subclass that is a RealmObjectProxy gets realm$injectObjectContext called. A plain
        // instance skips this.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getDigitalSignature() {
        // Delegates so that a proxy override of realmGet$digitalSignature is what callers actually
        // see.
        return realmGet$digitalSignature();
    }

    @Override
    public String realmGet$digitalSignature() {
        return this.digitalSignature;
    }

    public void realmSet$digitalSignature(String digitalSignature) {
        this.digitalSignature = digitalSignature;
    }

    public void setDigitalSignature(String digitalSignature) {
        // Delegates so that a proxy override of realmSet$digitalSignature handles the write.
        realmSet$digitalSignature(digitalSignature);
    }
}
