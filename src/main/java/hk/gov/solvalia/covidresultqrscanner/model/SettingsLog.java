/*
 * Holds one settings entry in Realm: a free-text content string and a timestamp, keyed by a long
 * id. Content and timestamp are private and reached only through their accessors.
 */
package hk.gov.solvalia.covidresultqrscanner.model;

import io.realm.RealmObject;

import java.util.Date;

public class SettingsLog extends RealmObject {

    /**
     * Public and not annotated as a primary key, so Realm does not enforce uniqueness.
     */
    public long id;
    private String content;
    private Date timestamp;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "SettingsLog{" +
                "id=" + id +
                ", timestamp=" + timestamp +
                ", content='" + content + '\'' +
                '}';
    }
}
