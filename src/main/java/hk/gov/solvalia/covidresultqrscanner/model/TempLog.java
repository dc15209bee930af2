/*
 * Realm record keeping only an id, creation time, expiry time and signature; Lombok's @Getter and
 * @Setter generate accessors for all four fields at compile time.
 */
package hk.gov.solvalia.covidresultqrscanner.model;

import io.realm.RealmObject;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class TempLog extends RealmObject {
    public long id;

    public Date createdAt;
    public Date expiredAt;
    public String digitalSignature;

    @Override
    public String toString() {
        return "TempLog{" +
                "id=" + id +
                ", createdAt=" + createdAt +
                ", expiredAt=" + expiredAt +
                ", digitalSignature=\'" +
                digitalSignature + '\'' +
                '}';
    }
}
