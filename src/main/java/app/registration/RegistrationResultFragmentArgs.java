/*
 * Reads the result screen's four arguments from a navigation Bundle. fromBundle requires
 * venueName, totalDevice, isRegSuccess and deviceId, checks them in that order, and throws
 * IllegalArgumentException naming the first one missing.
 * ActionRegistrationFormFragmentToRegistrationResultFragment stores all four keys, so a bundle
 * from its getArguments passes. The getters read the filled map, and equals and hashCode compare
 * its values.
 */
package app.registration;

import android.os.Bundle;

import java.util.HashMap;

public final class RegistrationResultFragmentArgs {
    /**
     * Filled only by fromBundle; on a plain new instance getIsRegSuccess and toString throw
     * NullPointerException when unboxing the absent flag.
     */
    public final HashMap arguments = new HashMap();

    @Override
    public final String toString() {
        return "RegistrationResultFragmentArgs{venueName=" + getVenueName() + ", totalDevice=" + getTotalDevice() + ", isRegSuccess=" + getIsRegSuccess() + ", deviceId=" + getDeviceId() + "}";
    }

    public static RegistrationResultFragmentArgs fromBundle(Bundle bundle) {
        RegistrationResultFragmentArgs args = new RegistrationResultFragmentArgs();
        // Set before any read so that values unparcelled from the bundle resolve against this
        // class's loader.
        bundle.setClassLoader(RegistrationResultFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("venueName")) {
            // A key present with a null value gives null here; only a missing key throws.
            String venueName = bundle.getString("venueName");
            args.arguments.put("venueName", venueName);
            if (bundle.containsKey("totalDevice")) {
                String totalDevice = bundle.getString("totalDevice");
                args.arguments.put("totalDevice", totalDevice);
                if (bundle.containsKey("isRegSuccess")) {
                    boolean isRegSuccess = bundle.getBoolean("isRegSuccess");
                    // Boxed so that getIsRegSuccess can unbox it; this entry is the one that must
                    // be non-null for the getter, equals and hashCode to work.
                    args.arguments.put("isRegSuccess", Boolean.valueOf(isRegSuccess));
                    if (bundle.containsKey("deviceId")) {
                        String deviceId = bundle.getString("deviceId");
                        args.arguments.put("deviceId", deviceId);
                        return args;
                    }
                    // The throws run outward from the innermost if, so a bundle missing both
                    // totalDevice and deviceId reports totalDevice.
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

    public final boolean getIsRegSuccess() {
        return (Boolean) this.arguments.get("isRegSuccess");
    }

    public final String getTotalDevice() {
        return (String) this.arguments.get("totalDevice");
    }

    public final String getVenueName() {
        return (String) this.arguments.get("venueName");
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
        RegistrationResultFragmentArgs that = (RegistrationResultFragmentArgs) obj;
        // An absent key and a key mapped to null count as different here, although getVenueName
        // returns null for both.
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
                // If only one side has isRegSuccess this short-circuits to false; if neither has
                // it, the unboxing throws NullPointerException.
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

    @Override
    public final int hashCode() {
        // With all strings null and the flag false: (0+31)*31=961, *31=29791, +0, *31=923521, +0,
        // giving 923521. Unlike the matching action class, no trailing multiply by 31 or constant
        // is added, so this value differs from the direction's hash for the same arguments.
        return (((((((getVenueName() != null ? getVenueName().hashCode() : 0) + 31) * 31) + (getTotalDevice() != null ? getTotalDevice().hashCode() : 0)) * 31) + (getIsRegSuccess() ? 1 : 0)) * 31) + (getDeviceId() != null ? getDeviceId().hashCode() : 0);
    }
}
