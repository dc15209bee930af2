package app.registration;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import hk.gov.ogcrio.covidresultqrscanner.full.R;

import java.util.HashMap;

/**
 * Navigation action to the result screen. Its bundle keys must match what
 * RegistrationResultFragmentArgs.fromBundle requires, or that call throws.
 */
public final class ActionRegistrationFormFragmentToRegistrationResultFragment implements NavDirections {
    public final HashMap arguments;

    /**
     * Parameter order is venueName, totalDevice, isRegSuccess, deviceId. The constructor stores
     * all four keys, so b() emits every one.
     */
    public ActionRegistrationFormFragmentToRegistrationResultFragment(String str, String str2, boolean z, String str3) {
        this.arguments = new HashMap();
        this.arguments.put("venueName", str);
        this.arguments.put("totalDevice", str2);
        this.arguments.put("isRegSuccess", Boolean.valueOf(z));
        this.arguments.put("deviceId", str3);
    }

    @Override
    public final String toString() {
        return "ActionRegistrationFormFragmentToRegistrationResultFragment(actionId=" + R.id.action_registrationFormFragment_to_registrationResultFragment + "){venueName=" + getVenueName() + ", totalDevice=" + getTotalDevice() + ", isRegSuccess=" + getIsRegSuccess() + ", deviceId=" + getDeviceId() + "}";
    }

    @Override // androidx.navigation.j_2
    public final int getActionId() {
        return R.id.action_registrationFormFragment_to_registrationResultFragment;
    }

    /**
     * Each key is copied only if present. Removing a key from the public map drops it from the
     * bundle, and the result screen's fromBundle then throws.
     */
    @Override // androidx.navigation.j_2
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("venueName")) {
            bundle.putString("venueName", (String) this.arguments.get("venueName"));
        }
        if (this.arguments.containsKey("totalDevice")) {
            bundle.putString("totalDevice", (String) this.arguments.get("totalDevice"));
        }
        if (this.arguments.containsKey("isRegSuccess")) {
            bundle.putBoolean("isRegSuccess", ((Boolean) this.arguments.get("isRegSuccess")).booleanValue());
        }
        if (this.arguments.containsKey("deviceId")) {
            bundle.putString("deviceId", (String) this.arguments.get("deviceId"));
        }
        return bundle;
    }

    public final String getDeviceId() {
        return (String) this.arguments.get("deviceId");
    }

    /**
     * Unboxes, so isRegSuccess must be present; the constructor stores it.
     */
    public final boolean getIsRegSuccess() {
        return ((Boolean) this.arguments.get("isRegSuccess")).booleanValue();
    }

    public final String getTotalDevice() {
        return (String) this.arguments.get("totalDevice");
    }

    /**
     * Checks presence and then value for each key in order; the first mismatch returns false.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ActionRegistrationFormFragmentToRegistrationResultFragment actionRegistrationFormFragmentToRegistrationResultFragment = (ActionRegistrationFormFragmentToRegistrationResultFragment) obj;
        if (this.arguments.containsKey("venueName") != actionRegistrationFormFragmentToRegistrationResultFragment.arguments.containsKey("venueName")) {
            return false;
        }
        String venueName = getVenueName();
        String venueName2 = actionRegistrationFormFragmentToRegistrationResultFragment.getVenueName();
        if (venueName == null ? venueName2 == null : venueName.equals(venueName2)) {
            if (this.arguments.containsKey("totalDevice") != actionRegistrationFormFragmentToRegistrationResultFragment.arguments.containsKey("totalDevice")) {
                return false;
            }
            String totalDevice = getTotalDevice();
            String totalDevice2 = actionRegistrationFormFragmentToRegistrationResultFragment.getTotalDevice();
            if (totalDevice == null ? totalDevice2 == null : totalDevice.equals(totalDevice2)) {
                // Presence and value of isRegSuccess are tested in one condition, and the presence
                // test short-circuits first.
                if (this.arguments.containsKey("isRegSuccess") != actionRegistrationFormFragmentToRegistrationResultFragment.arguments.containsKey("isRegSuccess") || getIsRegSuccess() != actionRegistrationFormFragmentToRegistrationResultFragment.getIsRegSuccess()) {
                    return false;
                }
                if (this.arguments.containsKey("deviceId") != actionRegistrationFormFragmentToRegistrationResultFragment.arguments.containsKey("deviceId")) {
                    return false;
                }
                String deviceId = getDeviceId();
                String deviceId2 = actionRegistrationFormFragmentToRegistrationResultFragment.getDeviceId();
                if (deviceId == null ? deviceId2 == null : deviceId.equals(deviceId2)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final String getVenueName() {
        return (String) this.arguments.get("venueName");
    }

    @Override
    public final int hashCode() {
        // Int arithmetic wraps on overflow. The trailing constant is the same for every instance,
        // so it shifts all hashes alike without changing which ones collide.
        return (((((((((getVenueName() != null ? getVenueName().hashCode() : 0) + 31) * 31) + (getTotalDevice() != null ? getTotalDevice().hashCode() : 0)) * 31) + (getIsRegSuccess() ? 1 : 0)) * 31) + (getDeviceId() != null ? getDeviceId().hashCode() : 0)) * 31) + 2131230801;
    }
}
