package app.registration;

import android.os.Bundle;

import java.util.HashMap;

/**
 * Arguments for the result screen, read from the bundle built by the registration form's
 * navigation action.
 */
public final class RegistrationResultFragmentArgs {
    public final HashMap arguments = new HashMap();

    @Override
    public final String toString() {
        return "RegistrationResultFragmentArgs{venueName=" + getVenueName() + ", totalDevice=" + getTotalDevice() + ", isRegSuccess=" + getIsRegSuccess() + ", deviceId=" + getDeviceId() + "}";
    }

    /**
     * All four keys are required, checked in the order venueName, totalDevice, isRegSuccess,
     * deviceId. The first missing one is named in the exception. Keys present with null or empty
     * strings are accepted.
     */
    public static RegistrationResultFragmentArgs fromBundle(Bundle bundle) {
        RegistrationResultFragmentArgs registrationResultFragmentArgs = new RegistrationResultFragmentArgs();
        // Set before the first read so any unparcelling uses this app's class loader.
        bundle.setClassLoader(RegistrationResultFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("venueName")) {
            String string = bundle.getString("venueName");
            registrationResultFragmentArgs.arguments.put("venueName", string);
            if (bundle.containsKey("totalDevice")) {
                String string2 = bundle.getString("totalDevice");
                registrationResultFragmentArgs.arguments.put("totalDevice", string2);
                if (bundle.containsKey("isRegSuccess")) {
                    boolean z = bundle.getBoolean("isRegSuccess");
                    registrationResultFragmentArgs.arguments.put("isRegSuccess", Boolean.valueOf(z));
                    if (bundle.containsKey("deviceId")) {
                        String string3 = bundle.getString("deviceId");
                        registrationResultFragmentArgs.arguments.put("deviceId", string3);
                        return registrationResultFragmentArgs;
                    }
                    throw new IllegalArgumentException("Required argument \"deviceId\" is missing and does not have an android:defaultValue");
                }
                throw new IllegalArgumentException("Required argument \"isRegSuccess\" is missing and does not have an android:defaultValue");
            }
            throw new IllegalArgumentException("Required argument \"totalDevice\" is missing and does not have an android:defaultValue");
        }
        throw new IllegalArgumentException("Required argument \"venueName\" is missing and does not have an android:defaultValue");
    }

    public final String getDeviceId() {
        return (String) this.arguments.get("deviceId");
    }

    /**
     * Unboxes, so isRegSuccess must be present. fromBundle guarantees it; a bare new instance does
     * not.
     */
    public final boolean getIsRegSuccess() {
        return (Boolean) this.arguments.get("isRegSuccess");
    }

    public final String getTotalDevice() {
        return (String) this.arguments.get("totalDevice");
    }

    public final String getVenueName() {
        return (String) this.arguments.get("venueName");
    }

    /**
     * Compares presence and value key by key, so a missing key and a null value are not equal.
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
        RegistrationResultFragmentArgs registrationResultFragmentArgs = (RegistrationResultFragmentArgs) obj;
        if (this.arguments.containsKey("venueName") != registrationResultFragmentArgs.arguments.containsKey("venueName")) {
            return false;
        }
        String venueName = getVenueName();
        String venueName2 = registrationResultFragmentArgs.getVenueName();
        if (venueName == null ? venueName2 == null : venueName.equals(venueName2)) {
            if (this.arguments.containsKey("totalDevice") != registrationResultFragmentArgs.arguments.containsKey("totalDevice")) {
                return false;
            }
            String totalDevice = getTotalDevice();
            String totalDevice2 = registrationResultFragmentArgs.getTotalDevice();
            if (totalDevice == null ? totalDevice2 == null : totalDevice.equals(totalDevice2)) {
                // Presence is tested first; the values are compared only when presence matches.
                if (this.arguments.containsKey("isRegSuccess") != registrationResultFragmentArgs.arguments.containsKey("isRegSuccess") || getIsRegSuccess() != registrationResultFragmentArgs.getIsRegSuccess()) {
                    return false;
                }
                if (this.arguments.containsKey("deviceId") != registrationResultFragmentArgs.arguments.containsKey("deviceId")) {
                    return false;
                }
                String deviceId = getDeviceId();
                String deviceId2 = registrationResultFragmentArgs.getDeviceId();
                if (deviceId == null ? deviceId2 == null : deviceId.equals(deviceId2)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // There is no trailing constant, unlike the action classes. All fields null or false give
        // 31 * 31 * 31 * 31 = 923521; empty strings also hash as 0.
        return (((((((getVenueName() != null ? getVenueName().hashCode() : 0) + 31) * 31) + (getTotalDevice() != null ? getTotalDevice().hashCode() : 0)) * 31) + (getIsRegSuccess() ? 1 : 0)) * 31) + (getDeviceId() != null ? getDeviceId().hashCode() : 0);
    }
}
