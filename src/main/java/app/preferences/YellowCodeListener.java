package app.preferences;

import androidx.preference.Preference;

import app.scanner.RealmConfigFactory;

import hk.gov.solvalia.covidresultqrscanner.model.SettingsLog;

import io.realm.Realm;

import java.util.Date;

/** Records each change of the amber-code switch as a SettingsLog, for the settings history. */
public final class YellowCodeListener implements Preference.OnPreferenceChangeListener {

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        try (Realm realm = Realm.getInstance(RealmConfigFactory.buildRealmConfig())) {
            realm.executeTransaction(r -> {
                // Ids follow the largest stored one, starting at 1.
                Number max = r.where(SettingsLog.class).max("id");
                SettingsLog log = new SettingsLog();
                log.setId(max == null ? 1 : max.longValue() + 1);
                log.setContent((Boolean) newValue ? "allow_yellow_turn_on" : "allow_yellow_turn_off");
                log.setTimestamp(new Date());
                r.insert(log);
            });
        }
        // true lets the switch save the new value.
        return true;
    }
}
