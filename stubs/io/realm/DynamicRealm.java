// Stand-in for Realm (in-memory store): the type a migration receives.
package io.realm;

public class DynamicRealm {
}
