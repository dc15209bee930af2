package app.preferences;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

/**
 * Auto-scan runs the scanner unattended, facing the visitor: turning it on also turns on both
 * sounds and the front camera, and turning it off turns them off again.
 */
public final class AutoScanListener implements Preference.OnPreferenceChangeListener {
    public final SwitchPreference soundSuccess;
    public final SwitchPreference soundFail;
    public final SwitchPreference frontCamera;

    public AutoScanListener(final SwitchPreference auto, final SwitchPreference soundSuccess, final SwitchPreference soundFail, final SwitchPreference frontCamera) {
        this.soundSuccess = soundSuccess;
        this.soundFail = soundFail;
        this.frontCamera = frontCamera;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        boolean on = (Boolean) newValue;
        soundSuccess.setChecked(on);
        soundFail.setChecked(on);
        frontCamera.setChecked(on);
        // true lets the switch save the new auto-scan value.
        return true;
    }
}
