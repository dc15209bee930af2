// Stand-in for Realm (in-memory store): the managed-proxy hook BlackList checks for; nothing implements it here.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
