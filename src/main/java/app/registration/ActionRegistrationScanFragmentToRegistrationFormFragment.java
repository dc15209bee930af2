/*
 * Carries a venue code and name from the registration scan screen to the registration form as a
 * navigation action, with isLHS set to true by the constructor. getArguments turns the map into a
 * Bundle that RegistrationFormFragmentArgs.fromBundle accepts. That reader requires venueCode,
 * venueName and isLHS, and all three are stored here. equals and hashCode compare the stored
 * values key by key.
 */
package app.registration;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import hk.gov.ogcrio.covidresultqrscanner.full.R;

import java.util.HashMap;

public final class ActionRegistrationScanFragmentToRegistrationFormFragment implements NavDirections {
    /**
     * Public, raw and mutable; the getters and getArguments read it at call time rather than a
     * copy taken by the constructor.
     */
    public final HashMap arguments;

    /**
     * isLHS is always true on this path.
     */
    public ActionRegistrationScanFragmentToRegistrationFormFragment(String venueCode, String venueName) {
        this.arguments = new HashMap();
        this.arguments.put("venueCode", venueCode);
        this.arguments.put("venueName", venueName);
	// Autoboxed to a Boolean; getIsLHS and getArguments unbox it, so removing this entry would
	// make both throw NullPointerException.
	this.arguments.put("isLHS", true);
    }

    @Override
    public final String toString() {
        return "ActionRegistrationScanFragmentToRegistrationFormFragment(actionId=" + R.id.action_registrationScanFragment_to_registrationFormFragment + "){venueCode=" + getVenueCode() + ", venueName=" + getVenueName() + ", isLHS=" + getIsLHS() + "}";
    }

    @Override
    public final int getActionId() {
        return R.id.action_registrationScanFragment_to_registrationFormFragment;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        // Keys are copied only when present; a null venueCode or venueName is still written, as a
        // null string.
        if (this.arguments.containsKey("venueCode")) {
            bundle.putString("venueCode", (String) this.arguments.get("venueCode"));
        }
        if (this.arguments.containsKey("venueName")) {
            bundle.putString("venueName", (String) this.arguments.get("venueName"));
        }
        if (this.arguments.containsKey("isLHS")) {
            bundle.putBoolean("isLHS", (Boolean) this.arguments.get("isLHS"));
        }
        return bundle;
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
        ActionRegistrationScanFragmentToRegistrationFormFragment that = (ActionRegistrationScanFragmentToRegistrationFormFragment) obj;
        // An absent key differs from one mapped to null here, although the getters return null for
        // both.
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
        // Example with venueCode "A" (hash 65), venueName null and isLHS true: (65+31)*31=2976,
        // *31=92256, +1=92257, *31=2859967, then the fixed constant is added.
        return (((((((getVenueCode() != null ? getVenueCode().hashCode() : 0) + 31) * 31) + (getVenueName() != null ? getVenueName().hashCode() : 0)) * 31) + (getIsLHS() ? 1 : 0)) * 31) + 2131230804;
    }
}
