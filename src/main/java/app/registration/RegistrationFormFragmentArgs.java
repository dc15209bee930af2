package app.registration;

import android.os.Bundle;

import java.util.HashMap;

/**
 * Arguments for the registration form, read from a navigation bundle.
 */
public final class RegistrationFormFragmentArgs {
    public final HashMap arguments = new HashMap();

    @Override
    public final String toString() {
        return "RegistrationFormFragmentArgs{venueCode=" + getVenueCode() + ", venueName=" + getVenueName() + ", isLHS=" + getIsLHS() + "}";
    }

    /**
     * All three keys are required and checked in the order venueCode, venueName, isLHS; the first
     * missing one throws. Keys that are present but hold null strings are accepted.
     */
    public static RegistrationFormFragmentArgs fromBundle(Bundle bundle) {
        RegistrationFormFragmentArgs registrationFormFragmentArgs = new RegistrationFormFragmentArgs();
        // Set before the first read so any unparcelling uses this app's class loader.
        bundle.setClassLoader(RegistrationFormFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("venueCode")) {
            String string = bundle.getString("venueCode");
            registrationFormFragmentArgs.arguments.put("venueCode", string);
            if (bundle.containsKey("venueName")) {
                String string2 = bundle.getString("venueName");
                registrationFormFragmentArgs.arguments.put("venueName", string2);
                if (bundle.containsKey("isLHS")) {
                    boolean z = bundle.getBoolean("isLHS");
                    registrationFormFragmentArgs.arguments.put("isLHS", Boolean.valueOf(z));
                    return registrationFormFragmentArgs;
                }
                throw new IllegalArgumentException("Required argument \"isLHS\" is missing and does not have an android:defaultValue");
            }
            throw new IllegalArgumentException("Required argument \"venueName\" is missing and does not have an android:defaultValue");
        }
        throw new IllegalArgumentException("Required argument \"venueCode\" is missing and does not have an android:defaultValue");
    }

    /**
     * Unboxes the stored Boolean, so isLHS must be present; fromBundle guarantees that.
     */
    public final boolean getIsLHS() {
        return (Boolean) this.arguments.get("isLHS");
    }

    public final String getVenueCode() {
        return (String) this.arguments.get("venueCode");
    }

    public final String getVenueName() {
        return (String) this.arguments.get("venueName");
    }

    /**
     * Compares key presence as well as value, so an absent key and a null value are not equal.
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
        RegistrationFormFragmentArgs registrationFormFragmentArgs = (RegistrationFormFragmentArgs) obj;
        if (this.arguments.containsKey("venueCode") != registrationFormFragmentArgs.arguments.containsKey("venueCode")) {
            return false;
        }
        String venueCode = getVenueCode();
        String venueCode2 = registrationFormFragmentArgs.getVenueCode();
        if (venueCode == null ? venueCode2 == null : venueCode.equals(venueCode2)) {
            if (this.arguments.containsKey("venueName") != registrationFormFragmentArgs.arguments.containsKey("venueName")) {
                return false;
            }
            String venueName = getVenueName();
            String venueName2 = registrationFormFragmentArgs.getVenueName();
            if (venueName == null ? venueName2 == null : venueName.equals(venueName2)) {
                if (this.arguments.containsKey("isLHS") != registrationFormFragmentArgs.arguments.containsKey("isLHS")) {
                    return false;
                }
                if (getIsLHS() == registrationFormFragmentArgs.getIsLHS()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        // Null strings hash as 0. Null code, null name and false give ((0 + 31) * 31 + 0) * 31 + 0
        // = 29791.
        int hashCode = ((((getVenueCode() != null ? getVenueCode().hashCode() : 0) + 31) * 31) + (getVenueName() != null ? getVenueName().hashCode() : 0)) * 31;
        if (getIsLHS()) {
            i = 1;
        }
        return hashCode + i;
    }
}
