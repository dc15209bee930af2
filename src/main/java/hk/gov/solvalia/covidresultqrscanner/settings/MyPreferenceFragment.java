/*
 * Builds the settings screen from R.xml.preference and wires its entries to listeners. Two
 * switches get change listeners: the auto scan switch's listener is also handed the success sound,
 * fail sound and front camera switches, and the yellow code switch gets its own listener. Five
 * plain entries get click listeners that each receive this fragment. The action bar is shown on
 * resume and hidden on stop, which needs an AppCompatActivity host.
 */
package hk.gov.solvalia.covidresultqrscanner.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import app.preferences.AboutListener;
import app.preferences.AutoScanListener;
import app.preferences.LogSheetListener;
import app.preferences.ScanCodeListener;
import app.preferences.SettingsHistoryListener;
import app.preferences.UploadFormListener;
import app.preferences.YellowCodeListener;

import hk.gov.ogcrio.covidresultqrscanner.full.R;

public class MyPreferenceFragment extends PreferenceFragmentCompat {
    @Override
    public void onResume() {
        super.onResume();
        AppCompatActivity navActivity = (AppCompatActivity) getActivity();
        navActivity.getSupportActionBar().show();
    }

    @Override
    public void onStop() {
        super.onStop();
        AppCompatActivity navActivity = (AppCompatActivity) getActivity();
        navActivity.getSupportActionBar().hide();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The preference tree must be loaded first; every findPreference call below looks up keys
        // inside it.
        setPreferencesFromResource(R.xml.preference, rootKey);

        // No lookup result is null-checked, so each key used here must exist in the XML or the
        // listener setup below throws a NullPointerException; the five switch keys must also be
        // SwitchPreference entries or the cast fails.
        SwitchPreference modePreference = (SwitchPreference) findPreference("autoScanMode");
        SwitchPreference enableSoundSuccess = (SwitchPreference) findPreference("enableSoundSuccess");
        SwitchPreference enableSoundFail = (SwitchPreference) findPreference("enableSoundFail");
        SwitchPreference useFrontCamera = (SwitchPreference) findPreference("useFrontCamera");
        SwitchPreference yellowCodeAllowed = (SwitchPreference) findPreference("yellowCodeAllowed");
        Preference uploadForm = findPreference("uploadForm");
        Preference about = findPreference("about");
        Preference settingHistoryPreference = findPreference("settingsHistory");
        Preference logSheetPreference = findPreference("logSheet");
        Preference scanCodePreference = findPreference("scanCode");

        modePreference.setOnPreferenceChangeListener(new AutoScanListener(modePreference, enableSoundSuccess, enableSoundFail, useFrontCamera));
        yellowCodeAllowed.setOnPreferenceChangeListener(new YellowCodeListener());
        uploadForm.setOnPreferenceClickListener(new UploadFormListener(this));
        about.setOnPreferenceClickListener(new AboutListener(this));
        settingHistoryPreference.setOnPreferenceClickListener(new SettingsHistoryListener(this));
        logSheetPreference.setOnPreferenceClickListener(new LogSheetListener(this));
        scanCodePreference.setOnPreferenceClickListener(new ScanCodeListener(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
