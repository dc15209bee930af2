/*
 * Describes the navigation action from the upload form to the upload result screen, together with
 * the arguments it carries. Values live in a map, and getArguments copies them into a Bundle. A
 * missing total becomes 0, and a missing message or code becomes a two-character string of double
 * quotes. Only total has a setter here, and equals, hashCode and toString all read the same map.
 */
package app.upload;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import hk.gov.ogcrio.covidresultqrscanner.full.R;

import java.util.HashMap;

import app.util.StringUtils;

public final class UploadFormToResultDirections implements NavDirections {
    /**
     * Keys are total, message and code; total is stored as a boxed Integer.
     */
    public final HashMap args = new HashMap();

    @Override
    public final String toString() {
        return StringUtils.newBuilderWithNumber(
                "ActionUploadFormFragmentToUploadResultFragment(actionId=",
                R.id.action_uploadFormFragment_to_uploadResultFragment,
                "){total=")
                .append(getTotal())
                .append(", message=")
                .append(getMessage())
                .append(", code=")
                .append(getCode())
                .append("}")
                .toString();
    }

    @Override
    public final int getActionId() {
        return R.id.action_uploadFormFragment_to_uploadResultFragment;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();

        if (this.args.containsKey("total")) {
            bundle.putInt("total", (Integer) this.args.get("total"));
        } else {
            bundle.putInt("total", 0);
        }

        if (this.args.containsKey("message")) {
            bundle.putString("message", (String) this.args.get("message"));
        } else {
            // The default is the literal text "" (two quote characters), not an empty string, so a
            // receiver sees a length of 2.
            bundle.putString("message", "\"\"");
        }

        if (this.args.containsKey("code")) {
            bundle.putString("code", (String) this.args.get("code"));
        } else {
            bundle.putString("code", "\"\"");
        }

        return bundle;
    }

    public final String getCode() {
        return (String) this.args.get("code");
    }

    public final String getMessage() {
        return (String) this.args.get("message");
    }

    public final int getTotal() {
        // Unboxing needs total to have been set; with no total, this getter, hashCode and toString
        // throw NullPointerException.
        return (Integer) this.args.get("total");
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o != null) {
            Class cls = o.getClass();

            if (UploadFormToResultDirections.class == cls) {
                UploadFormToResultDirections that = (UploadFormToResultDirections) o;

                // Key presence is compared before values, so a map holding total 0 differs from
                // one without total, even though getArguments yields 0 for both.
                if (args.containsKey("total") != that.args.containsKey("total")) {
                    return false;
                }

                if (getTotal() != that.getTotal()) {
                    return false;
                }

                if (args.containsKey("message") != that.args.containsKey("message")) {
                    return false;
                }

                if (getMessage() != null ? !getMessage().equals(that.getMessage()) : that.getMessage() != null) {
                    return false;
                }

                if (args.containsKey("code") != that.args.containsKey("code")) {
                    return false;
                }

                if (getCode() != null ? !getCode().equals(that.getCode()) : that.getCode() != null) {
                    return false;
                }

                return true;
            }
        }

        return false;
    }

    public final UploadFormToResultDirections setTotal(int total) {
        // Returns this so calls can be chained.
        args.put("total", total);

        return this;
    }

    @Override
    public final int hashCode() {
        int result = 1;

        result = 31 * result + getTotal();
        result = 31 * result + (getMessage() != null ? getMessage().hashCode() : 0);
        result = 31 * result + (getCode() != null ? getCode().hashCode() : 0);
        // The action id is mixed in last. For total 5 with no message or code: 31+5=36, then 1116,
        // then 34596, then 1072476 plus the action id.
        result = 31 * result + R.id.action_uploadFormFragment_to_uploadResultFragment;

        return result;
    }
}
