/*
 * Reads the upload result screen's arguments out of a Bundle into a map and exposes them through
 * getters. fromBundle always stores all three keys, using 0 for a missing total and a
 * two-character string of double quotes for a missing message or code. It rejects a message or
 * code key that is present with a null value. equals and hashCode compare those three values, with
 * no action id.
 */
package app.upload;

import android.os.Bundle;

import java.util.HashMap;

import app.util.StringUtils;

public final class UploadResultArgs {
    public final HashMap args = new HashMap();

    public static UploadResultArgs fromBundle(Bundle bundle) {
        UploadResultArgs result = new UploadResultArgs();

        bundle.setClassLoader(UploadResultArgs.class.getClassLoader());

        if (bundle.containsKey("total")) {
            // getInt yields 0 if the stored value is not an int.
            int total = bundle.getInt("total");

            result.args.put("total", total);
        } else {
            result.args.put("total", 0);
        }

        if (bundle.containsKey("message")) {
            String message = bundle.getString("message");

            // A present key with a null value is an error rather than a reason to use the default;
            // only a missing key gets the default.
            if (message == null) {
                throw new IllegalArgumentException(
                        "Argument \"message\" is marked as non-null but was passed a null value.");
            }

            result.args.put("message", message);
        } else {
            // The default is the literal text "" of two quote characters, matching what the
            // directions class supplies.
            result.args.put("message", "\"\"");
        }

        if (bundle.containsKey("code")) {
            String code = bundle.getString("code");

            if (code == null) {
                throw new IllegalArgumentException(
                        "Argument \"code\" is marked as non-null but was passed a null value.");
            }

            result.args.put("code", code);
        } else {
            result.args.put("code", "\"\"");
        }

        return result;
    }

    public final String getCode() {
        return (String) this.args.get("code");
    }

    public final String getMessage() {
        return (String) this.args.get("message");
    }

    public final int getTotal() {
        // Unboxing works for any instance from fromBundle, which always stores total; an instance
        // made with new has an empty map, and this throws NullPointerException.
        return (Integer) this.args.get("total");
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o != null) {
            Class cls = o.getClass();

            if (UploadResultArgs.class == cls) {
                UploadResultArgs that = (UploadResultArgs) o;

                if (this.args.containsKey("total") != that.args.containsKey("total")) {
                    return false;
                }

                if (getTotal() != that.getTotal()) {
                    return false;
                }

                if (this.args.containsKey("message") != that.args.containsKey("message")) {
                    return false;
                }

                if (getMessage() != null ? !getMessage().equals(that.getMessage()) : that.getMessage() != null) {
                    return false;
                }

                if (this.args.containsKey("code") != that.args.containsKey("code")) {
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

    @Override
    public final int hashCode() {
        int result = 1;

        // For total 2, message "a" and code "b": 31+2=33, then 33*31+97=1120, then
        // 1120*31+98=34818.
        result = 31 * result + getTotal();
        result = 31 * result + (getMessage() != null ? getMessage().hashCode() : 0);
        result = 31 * result + (getCode() != null ? getCode().hashCode() : 0);

        return result;
    }

    @Override
    public final String toString() {
        return StringUtils.newBuilder("UploadResultFragmentArgs{total=")
                .append(getTotal())
                .append(", message=")
                .append(getMessage())
                .append(", code=")
                .append(getCode())
                .append("}")
                .toString();
    }
}
