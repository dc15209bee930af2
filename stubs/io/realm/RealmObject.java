// Stand-in for Realm (in-memory store): base class of the stored models.
package io.realm;

public abstract class RealmObject {
}
