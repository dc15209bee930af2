/*
 * Reads the registration form's three arguments out of a navigation Bundle and exposes them
 * through getters. fromBundle checks venueCode, venueName and isLHS in that order and throws on
 * the first one missing. Both registration-form actions store all three keys, so their bundles
 * pass. equals and hashCode compare the values that were read.
 */
package app.registration;

import android.os.Bundle;

import java.util.HashMap;

public final class RegistrationFormFragmentArgs {
    /**
     * Empty on a plain new instance; until fromBundle fills it, getIsLHS and toString throw
     * NullPointerException when unboxing the absent Boolean.
     */
    public final HashMap arguments = new HashMap();

    @Override
    public final String toString() {
        return "RegistrationFormFragmentArgs{venueCode=" + getVenueCode() + ", venueName=" + getVenueName() + ", isLHS=" + getIsLHS() + "}";
    }

    public static RegistrationFormFragmentArgs fromBundle(Bundle bundle) {
        RegistrationFormFragmentArgs args = new RegistrationFormFragmentArgs();
        // Set before the first read so that any value unparcelled from the bundle resolves against
        // this class's loader.
        bundle.setClassLoader(RegistrationFormFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("venueCode")) {
            // Only the key's presence is checked: a key stored with null gives a null venueCode
            // rather than an exception.
            String venueCode = bundle.getString("venueCode");
            args.arguments.put("venueCode", venueCode);
            if (bundle.containsKey("venueName")) {
                String venueName = bundle.getString("venueName");
                args.arguments.put("venueName", venueName);
                if (bundle.containsKey("isLHS")) {
                    boolean isLHS = bundle.getBoolean("isLHS");
                    args.arguments.put("isLHS", Boolean.valueOf(isLHS));
                    return args;
                }
                // The throws sit after the nested ifs, so the message names the first missing key
                // in the order venueCode, venueName, isLHS.
                throw new IllegalArgumentException("Required argument \"isLHS\" is missing and does not have an android:defaultValue");
            }
            throw new IllegalArgumentException("Required argument \"venueName\" is missing and does not have an android:defaultValue");
        }
        throw new IllegalArgumentException("Required argument \"venueCode\" is missing and does not have an android:defaultValue");
    }

    public final boolean getIsLHS() {
        return (Boolean) this.arguments.get("isLHS");
    }

    public final String getVenueCode() {
        return (String) this.arguments.get("venueCode");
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
        RegistrationFormFragmentArgs that = (RegistrationFormFragmentArgs) obj;
        // An absent key and a key mapped to null are treated as different, although getVenueCode
        // returns null for both.
        if (this.arguments.containsKey("venueCode") != that.arguments.containsKey("venueCode")) {
            return false;
        }
        String venueCode = getVenueCode();
        String thatVenueCode = that.getVenueCode();
        if (venueCode == null ? thatVenueCode == null : venueCode.equals(thatVenueCode)) {
            if (this.arguments.containsKey("venueName") != that.arguments.containsKey("venueName")) {
                return false;
            }
            String venueName = getVenueName();
            String thatVenueName = that.getVenueName();
            if (venueName == null ? thatVenueName == null : venueName.equals(thatVenueName)) {
                if (this.arguments.containsKey("isLHS") != that.arguments.containsKey("isLHS")) {
                    return false;
                }
                if (getIsLHS() == that.getIsLHS()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int lhsTerm = 0;
        // Unlike the action classes, no final multiply by 31 or constant follows the flag; with
        // both strings null and isLHS false: (0+31)*31=961, *31=29791, plus 0.
        int hashCode = ((((getVenueCode() != null ? getVenueCode().hashCode() : 0) + 31) * 31) + (getVenueName() != null ? getVenueName().hashCode() : 0)) * 31;
        if (getIsLHS()) {
            lhsTerm = 1;
        }
        return hashCode + lhsTerm;
    }
}
