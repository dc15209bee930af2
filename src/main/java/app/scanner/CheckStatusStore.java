/*
 * Works out reminder and grace-period status from values kept in the default shared preferences,
 * measured from a stored last-check date against the today value supplied at construction.
 * getLastCheckDate reads the first ten characters of the stored timestamp as yyyy-MM-dd and, when
 * it is missing or unparseable, writes today back and returns it, so isReminderDue and
 * isPastGracePeriod can save as a side effect. isAppVersionSupported compares a fixed current
 * version with a three-part minimum and fails open when either cannot be parsed.
 */
package app.scanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Reads and stores the check status kept in the default shared preferences
 */
public final class CheckStatusStore {
    public final SharedPreferences prefs;
    /**
     * Fixed at construction; every comparison uses it, so a long-lived instance keeps the date it
     * was built with.
     */
    public final LocalDate today;

    public CheckStatusStore(Context context, LocalDate today) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.today = today;
    }

    public final boolean isReminderDue() {
        final int gracePeriod = prefs.getInt("checked_grace_period", 0);

        // Number of days before the end of the grace period from which the reminder is due
        int reminderPeriod = prefs.getInt("check_reminder_period", 5);

        // A reminder period of zero switches the reminder off entirely.
        if (reminderPeriod == 0) {
            return false;
        }

        // With grace 30 and reminder 5 the reminder is due from day 25 after the last check
        // onward; with the defaults (grace 0, reminder 5) the due date is five days before the
        // last check, so it is always due.
        final LocalDate finalCheckDate = this.getLastCheckDate().plusDays(gracePeriod - reminderPeriod);

        return today.isEqual(finalCheckDate) || today.isAfter(finalCheckDate);
    }

    public final boolean isPastGracePeriod() {
        final int gracePeriod = prefs.getInt("checked_grace_period", 0);
        // Inclusive bound: with grace 0 the final date is the last check date itself, so the
        // result is true on that day.
        final LocalDate finalCheckDate = this.getLastCheckDate().plusDays(gracePeriod);

        return today.equals(finalCheckDate) || today.isAfter(finalCheckDate);
    }

    public final LocalDate getEnforceDate() {
        // An empty or malformed string makes the parse throw, and null is returned, so callers
        // must handle null.
        final String enforceDateString = prefs.getString("checked_enforce_date", "");

        try {
            final DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyyMMdd");
            return formatter.parseLocalDate(enforceDateString);
        } catch (Exception e) {
            return null;
        }
    }

    public final String getLatestAppVersion() {
        return prefs.getString("check_latest_app_version", "");
    }

    public final String getNextMinVersion() {
        return prefs.getString("checked_next_min_version", "");
    }

    public final LocalDate getLastCheckDate() {
        String lastCheckTimestamp = prefs.getString("last_check_timestamp", "");

        if(!lastCheckTimestamp.equals("")) {
            try {
                // Takes the date part of a longer timestamp; saveLastCheckDate writes exactly ten
                // characters, and a shorter string throws and falls through to today.
                String nextCheckDateString = lastCheckTimestamp.substring(0, 10);
                DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");
                return formatter.parseLocalDate(nextCheckDateString);
            } catch (Exception e) {
                // fall through to today
            }
        }

        // if lastCheckTimestamp is an empty string or the above parsing fails
        // we save and return today
        saveLastCheckDate();

        return today;
    }

    /**
     * minAppVersion must not be null, since equals is called on it.
     */
    public final boolean isAppVersionSupported(String minAppVersion) {
        // If no such variable passed, we assume we are always safe, no soft check in this time
        if (minAppVersion.equals("")) {
            return true;
        }

        String BuildConfig_VERSION_NAME = "4.4.5";

        try {
            int[] currentVersionNumbers = parseVersion(BuildConfig_VERSION_NAME);
            int[] minVersionNumbers = parseVersion(minAppVersion);

            // Compares major, then minor, then patch: against 4.5.0 the minor 4 < 5 gives false,
            // against 4.4.5 all parts are equal and the result is true.
            if (currentVersionNumbers[0] < minVersionNumbers[0]) {
                return false;
            }
            if (currentVersionNumbers[0] == minVersionNumbers[0] &&
                    currentVersionNumbers[1] < minVersionNumbers[1]) {
                return false;
            }
            if (currentVersionNumbers[0] == minVersionNumbers[0] &&
                    currentVersionNumbers[1] == minVersionNumbers[1] &&
                    currentVersionNumbers[2] < minVersionNumbers[2]) {
                return false;
            }
            return true;
        } catch (Exception e) {
            // for safety, we will return true if for any reason we cannot compare the version numbers
            Log.e("CODE_SCANNER", "Cannot parse version code, soft fail");
            return true;
        }
    }


    public final int[] parseVersion(String versionName) {
        String[] versionInfo = versionName.split("\\.");
        if (versionInfo.length != 3) {
            throw new java.lang.NumberFormatException("The version format is incorrect");
        }
        int[] version = new int[3];
        version[0] = Integer.parseInt(versionInfo[0]);
        version[1] = Integer.parseInt(versionInfo[1]);
        version[2] = Integer.parseInt(versionInfo[2]);

        return version;
    }

    /**
     * Stores only the date, with no time part; apply writes to disk asynchronously.
     */
    public final void saveLastCheckDate() {
        final String dateString = today.toString("yyyy-MM-dd");
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("last_check_timestamp", dateString);
        editor.apply();
    }
}
