/*
 * Navigation action from the scan-option screen to the registration form that takes no caller
 * data. The constructor fixes venueCode and venueName to empty strings and isLHS to false. Because
 * all three keys are stored, getArguments yields a Bundle that
 * RegistrationFormFragmentArgs.fromBundle accepts without throwing. equals and hashCode use the
 * same check-presence-then-value scheme as the scan-path action.
 */
package app.registration;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import hk.gov.ogcrio.covidresultqrscanner.full.R;

import java.util.HashMap;

public final class ActionRegistrationScanOptionFragmentToRegistrationFormFragment implements NavDirections {
    /**
     * Public and mutable; since the constructor takes no arguments, two instances can differ only
     * through later changes to this map.
     */
    public final HashMap arguments;

    /**
     * Two instances built here compare equal and return the same hash code.
     */
    public ActionRegistrationScanOptionFragmentToRegistrationFormFragment() {
        this.arguments = new HashMap();
        this.arguments.put("venueCode", "");
        this.arguments.put("venueName", "");
	// Stored as a boxed Boolean; getIsLHS unboxes it, so this entry has to stay non-null.
	this.arguments.put("isLHS", false);
    }

    @Override
    public final String toString() {
        return "ActionRegistrationScanOptionFragmentToRegistrationFormFragment(actionId=" + R.id.action_registrationScanOptionFragment_to_registrationFormFragment + "){venueCode=" + getVenueCode() + ", venueName=" + getVenueName() + ", isLHS=" + getIsLHS() + "}";
    }

    @Override
    public final int getActionId() {
        return R.id.action_registrationScanOptionFragment_to_registrationFormFragment;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        // Each key is copied only when present, so entries removed from the map after construction
        // are missing from the Bundle and make fromBundle throw.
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
        ActionRegistrationScanOptionFragmentToRegistrationFormFragment that = (ActionRegistrationScanOptionFragmentToRegistrationFormFragment) obj;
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
                // If only one side has dropped isLHS this returns false; if both have, getIsLHS
                // below throws NullPointerException.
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
        // Same fold as the scan-path action: the code and name hashes (0 for null), the flag as 1
        // or 0, each step times 31, and then a different fixed constant added last.
        return (((((((getVenueCode() != null ? getVenueCode().hashCode() : 0) + 31) * 31) + (getVenueName() != null ? getVenueName().hashCode() : 0)) * 31) + (getIsLHS() ? 1 : 0)) * 31) + 2131230805;
    }
}
