/*
 * Initialises Realm once at application start, before any screen opens Realm.
 */
package hk.gov.solvalia.covidresultqrscanner;

import android.app.Application;

import io.realm.Realm;

public class MyApplication extends Application  {
    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
    }
}
