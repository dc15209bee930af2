/*
 * Carries the arguments for the navigation action from the camera screen to the vaccine result
 * screen, as an androidx NavDirections object. The constructor fills one map under fixed string
 * keys, getArguments copies that map into a Bundle under the same keys when navigation runs, and
 * the typed getters read the map back. equals, hashCode and toString are all built from those
 * getters, so two instances holding the same values compare equal and hash alike.
 */
package app.scan;

import android.os.Bundle;
import android.os.Parcelable;

import hk.gov.solvalia.covidresultqrscanner.constant.VacCase;
import hk.gov.ogcrio.covidresultqrscanner.full.R;

import java.io.Serializable;
import java.util.HashMap;

public final class CameraXToVacResultDirections implements androidx.navigation.NavDirections {

    /**
     * Keyed by argument name and holds boxed Boolean and Integer values, the VacCase and the color
     * String, which may be null. Because the map is public and mutable, any change here changes
     * what getArguments, the getters, equals and hashCode see.
     */
    public final HashMap arguments;

    /**
     * All seven keys are present after construction. noOfDuplication and minutesOfLastFound are
     * not parameters and always start at 0. A null vacCase is rejected only after the first three
     * entries are written. color is stored as given, null included.
     */
    public CameraXToVacResultDirections(final boolean isDuplicated, final VacCase vacCase, final String color, final boolean isViolated, final boolean isWrongColor) {
        this.arguments  = new HashMap<String, Serializable>();
        this.arguments.put("isDuplicated", isDuplicated);
        this.arguments.put("noOfDuplication", 0);
        this.arguments.put("minutesOfLastFound", 0);
        if (vacCase == null) {
            throw new IllegalArgumentException("Argument \"vacCase\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("vacCase", vacCase);
        this.arguments.put("color", color);
        this.arguments.put("isViolated", isViolated);
        this.arguments.put("isWrongColor", isWrongColor);
    }

    @Override
    public int getActionId() {
        // The same action id is also the last term mixed into hashCode.
        final int actionId = R.id.action_cameraXFragment_to_vacResultFragment;
        return actionId;
    }

    @Override
    public String toString() {
        return "ActionCameraXFragmentToVacResultFragment(actionId=" + this.getActionId() + "){isDuplicated="
            + this.isDuplicated() + ", noOfDuplication=" + this.getNoOfDuplication()
            + ", minutesOfLastFound=" + this.getMinutesOfLastFound() + ", vacCase="
            + this.getVacCase() + ", color=" + this.getColor() + ", isViolated=" + this.isViolated()
            + ", isWrongColor=" + this.isWrongColor() + "}";
    }

    @Override
    public Bundle getArguments() {
        // Each key is copied only if the map has it, so the bundle's keys mirror the map. The two
        // counters fall back to 0, but the booleans, vacCase and color have no default.
        final Bundle bundle = new Bundle();
        if (this.arguments.containsKey("isDuplicated")) {
            bundle.putBoolean("isDuplicated", (boolean) this.arguments.get("isDuplicated"));
        }
        // The constructor sets noOfDuplication and minutesOfLastFound to 0, and a missing one also
        // goes out as 0.
        if (this.arguments.containsKey("noOfDuplication")) {
            bundle.putInt("noOfDuplication", (int)this.arguments.get("noOfDuplication"));
        } else {
            bundle.putInt("noOfDuplication", 0);
        }
        if (this.arguments.containsKey("minutesOfLastFound")) {
            bundle.putInt("minutesOfLastFound", (int) this.arguments.get("minutesOfLastFound"));
        } else {
            bundle.putInt("minutesOfLastFound", 0);
        }
        if (this.arguments.containsKey("vacCase")) {
            final VacCase vacCase = (VacCase) this.arguments.get("vacCase");
            // The class checks choose the Bundle method. A VacCase type that implements Parcelable
            // goes through putParcelable. Otherwise the type must be Serializable, as every Java
            // enum is, and goes through putSerializable. A null value also takes the Parcelable
            // path and is stored as null.
            if (Parcelable.class.isAssignableFrom(VacCase.class) || vacCase == null) {
                bundle.putParcelable("vacCase", (Parcelable) Parcelable.class.cast(vacCase));
            } else {
                if (!Serializable.class.isAssignableFrom(VacCase.class)) {
                    // This depends only on the VacCase type, not on the value, so such a type
                    // would fail on every call.
                    throw new UnsupportedOperationException(VacCase.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
                bundle.putSerializable("vacCase", (Serializable) Serializable.class.cast(vacCase));
            }
        }
        if (this.arguments.containsKey("color")) {
            // A null color is still written, so the key exists in the bundle with a null value.
            bundle.putString("color", (String) this.arguments.get("color"));
        }
        if (this.arguments.containsKey("isViolated")) {
            bundle.putBoolean("isViolated", (boolean) this.arguments.get("isViolated"));
        }
        if (this.arguments.containsKey("isWrongColor")) {
            bundle.putBoolean("isWrongColor", (boolean) this.arguments.get("isWrongColor"));
        }
        return bundle;
    }

    /**
     * Each getter casts the stored Object. The boolean and int getters also unbox it, so the key
     * must hold a non-null Boolean or Integer or the call throws.
     */
    public final boolean isDuplicated() {
        return (boolean) this.arguments.get("isDuplicated");
    }

    public final int getNoOfDuplication() {
        return (int) this.arguments.get("noOfDuplication");
    }

    public final int getMinutesOfLastFound() {
        return (int) this.arguments.get("minutesOfLastFound");
    }

    public final VacCase getVacCase() {
        return (VacCase) this.arguments.get("vacCase");
    }

    public final String getColor() {
        return (String) this.arguments.get("color");
    }

    public final boolean isViolated() {
        return (boolean) this.arguments.get("isViolated");
    }

    public final boolean isWrongColor() {
        return (boolean) this.arguments.get("isWrongColor");
    }

    @Override
    public boolean equals(final Object o) {
        // For each argument, in constructor order, both maps must agree first on whether the key
        // exists and then on its value, and the first mismatch returns false.
        boolean result = true;
        if (this == o) {
            return result;
        }
        final boolean isNull = o == null;
        result = false;
        if (isNull) {
            return result;
        }
        // Compares exact classes rather than using instanceof, which gives the same answer here
        // because the class is final.
        if (this.getClass() != o.getClass()) {
            return result;
        }
        final CameraXToVacResultDirections that = (CameraXToVacResultDirections) o;
        if (this.arguments.containsKey("isDuplicated") != that.arguments.containsKey("isDuplicated")) {
            return result;
        }
        if (this.isDuplicated() != that.isDuplicated()) {
            return result;
        }
        if (this.arguments.containsKey("noOfDuplication") != that.arguments.containsKey("noOfDuplication")) {
            return result;
        }
        if (this.getNoOfDuplication() != that.getNoOfDuplication()) {
            return result;
        }
        if (this.arguments.containsKey("minutesOfLastFound") != that.arguments.containsKey("minutesOfLastFound")) {
            return result;
        }
        if (this.getMinutesOfLastFound() != that.getMinutesOfLastFound()) {
            return result;
        }
        if (this.arguments.containsKey("vacCase") != that.arguments.containsKey("vacCase")) {
            return result;
        }
        // vacCase and color are compared with equals and count as equal when both are null. The
        // primitives are compared with !=.
        if (this.getVacCase() != null) {
            if (!this.getVacCase().equals(that.getVacCase())) {
                return result;
            }
        } else if (that.getVacCase() != null) {
            return result;
        }
        if (this.arguments.containsKey("color") != that.arguments.containsKey("color")) {
            return result;
        }
        if (this.getColor() != null) {
            if (!this.getColor().equals(that.getColor())) {
                return result;
            }
        } else if (that.getColor() != null) {
            return result;
        }
        if (this.arguments.containsKey("isViolated") != that.arguments.containsKey("isViolated")) {
            return result;
        }
        if (this.isViolated() != that.isViolated()) {
            return result;
        }
        if (this.arguments.containsKey("isWrongColor") != that.arguments.containsKey("isWrongColor")) {
            return result;
        }
        if (this.isWrongColor() != that.isWrongColor()) {
            return result;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same 31-multiplier scheme as List.hashCode over the seven values, with booleans
        // as 1 or 0 and nulls as 0, and overflow wraps silently. Example: isDuplicated true gives
        // 31*1+1 = 32, then the two zero counters give 31*32 = 992 and 31*992 = 30752 before
        // vacCase is added.
        int result = 1;
        result = 31 * result + (this.isDuplicated() ? 1 : 0);
        result = 31 * result + this.getNoOfDuplication();
        result = 31 * result + this.getMinutesOfLastFound();
        result = 31 * result + (int) ((this.getVacCase() != null) ? this.getVacCase().hashCode() : 0);
        result = 31 * result + (int) ((this.getColor() != null) ? this.getColor().hashCode() : 0);
        result = 31 * result + (this.isViolated() ? 1 : 0);
        result = 31 * result + (this.isWrongColor() ? 1 : 0);
        return 31 * result + R.id.action_cameraXFragment_to_vacResultFragment;
    }
}
