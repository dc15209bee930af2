/*
 * Packages the four values handed from the registration form to the result screen as a navigation
 * action. The constructor fills the arguments map, and getArguments copies it into a Bundle under
 * the same keys. RegistrationResultFragmentArgs.fromBundle reads those keys back and throws if any
 * is missing, so the two classes must agree on the key names. equals and hashCode compare the
 * stored values, so two directions carrying the same values count as the same.
 */
package app.registration;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import hk.gov.ogcrio.covidresultqrscanner.full.R;

import java.util.HashMap;

public final class ActionRegistrationFormFragmentToRegistrationResultFragment implements NavDirections {
    /**
     * Raw map from argument name to value; it is public and mutable, so the getters and
     * getArguments read whatever it holds at call time.
     */
    public final HashMap arguments;

    /**
     * Parameter order is venueName, totalDevice, isRegSuccess, deviceId. The constructor stores
     * all four keys, so getArguments() emits every one.
     */
    public ActionRegistrationFormFragmentToRegistrationResultFragment(String venueName, String totalDevice, boolean isRegSuccess, String deviceId) {
        this.arguments = new HashMap();
        this.arguments.put("venueName", venueName);
        this.arguments.put("totalDevice", totalDevice);
        // Boxed here and unboxed again by getIsRegSuccess and getArguments; a missing or null
        // entry would make both throw NullPointerException.
        this.arguments.put("isRegSuccess", Boolean.valueOf(isRegSuccess));
        this.arguments.put("deviceId", deviceId);
    }

    @Override
    public final String toString() {
        // Built from the getters, so it shows the current map contents; the id printed is the same
        // one getActionId returns.
        return "ActionRegistrationFormFragmentToRegistrationResultFragment(actionId=" + R.id.action_registrationFormFragment_to_registrationResultFragment + "){venueName=" + getVenueName() + ", totalDevice=" + getTotalDevice() + ", isRegSuccess=" + getIsRegSuccess() + ", deviceId=" + getDeviceId() + "}";
    }

    @Override
    public final int getActionId() {
        return R.id.action_registrationFormFragment_to_registrationResultFragment;
    }

    @Override
    public final Bundle getArguments() {
        // A fresh Bundle on each call; a key is copied only when present, and a key mapped to null
        // is still written, as a null string.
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

    public final boolean getIsRegSuccess() {
        return ((Boolean) this.arguments.get("isRegSuccess")).booleanValue();
    }

    public final String getTotalDevice() {
        return (String) this.arguments.get("totalDevice");
    }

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
        ActionRegistrationFormFragmentToRegistrationResultFragment that = (ActionRegistrationFormFragmentToRegistrationResultFragment) obj;
        // Presence is compared before the value, so an absent key and a key mapped to null count
        // as different even though the getter returns null for both.
        if (this.arguments.containsKey("venueName") != that.arguments.containsKey("venueName")) {
            return false;
        }
        String venueName = getVenueName();
        String thatVenueName = that.getVenueName();
        if (venueName == null ? thatVenueName == null : venueName.equals(thatVenueName)) {
            if (this.arguments.containsKey("totalDevice") != that.arguments.containsKey("totalDevice")) {
                return false;
            }
            String totalDevice = getTotalDevice();
            String thatTotalDevice = that.getTotalDevice();
            if (totalDevice == null ? thatTotalDevice == null : totalDevice.equals(thatTotalDevice)) {
                // If only one map has isRegSuccess, the presence test short-circuits to false; if
                // both lack it, the unboxing throws NullPointerException.
                if (this.arguments.containsKey("isRegSuccess") != that.arguments.containsKey("isRegSuccess") || getIsRegSuccess() != that.getIsRegSuccess()) {
                    return false;
                }
                if (this.arguments.containsKey("deviceId") != that.arguments.containsKey("deviceId")) {
                    return false;
                }
                String deviceId = getDeviceId();
                String thatDeviceId = that.getDeviceId();
                if (deviceId == null ? thatDeviceId == null : deviceId.equals(thatDeviceId)) {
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
        // Folds the fields in with multiplier 31, counting null as 0 and the flag as 1 or 0, then
        // adds a fixed constant; with all strings null and the flag true: (0+31)*31=961,
        // *31=29791, +1=29792, *31=923552, *31=28630112, plus the constant.
        return (((((((((getVenueName() != null ? getVenueName().hashCode() : 0) + 31) * 31) + (getTotalDevice() != null ? getTotalDevice().hashCode() : 0)) * 31) + (getIsRegSuccess() ? 1 : 0)) * 31) + (getDeviceId() != null ? getDeviceId().hashCode() : 0)) * 31) + 2131230801;
    }
}
