// Stand-in for Realm (in-memory store): the accessor interface Realm generates for BlackList.
package io.realm;

public interface hk_gov_solvalia_covidresultqrscanner_model_BlackListRealmProxyInterface {
    String realmGet$digitalSignature();
}
