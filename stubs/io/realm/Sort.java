// Stand-in for Realm (in-memory store): the sort order of a query.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
