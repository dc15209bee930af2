/*
 * Handles the reply to the registration request. On HTTP 200 the body is parsed with Gson into
 * RegisterSuccess, and the venue, device, version and period fields are written to the fragment's
 * SharedPreferences. It then calls navigateToResult with success true. Every other outcome ends in
 * navigateToResult with empty strings and false: a non-200 code, a null parse, an exception on the
 * way, or a transport failure in onFailure.
 */
package app.registration;

import android.content.SharedPreferences;
import android.util.Log;

import okhttp3.ResponseBody;

import hk.gov.solvalia.covidresultqrscanner.model.RegInfo;
import hk.gov.solvalia.covidresultqrscanner.model.RegisterSuccess;
import hk.gov.solvalia.covidresultqrscanner.registration.RegistrationFormFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RegistrationResponseCallback implements Callback<ResponseBody> {

    /**
     * Supplies the venue name and code saved on success; the name is also passed to the result
     * screen.
     */
    public final RegInfo info;

    public RegistrationResponseCallback(RegistrationFormFragment fragment, RegInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.code() == 200) {
            Gson parser = new Gson();
            try {
                // string() reads the whole body once; Gson returns null for an empty body, which
                // leads to the throw below.
                RegisterSuccess registerSuccess = parser.fromJson(response.body().string(), RegisterSuccess.class);
                if (registerSuccess != null) {
                    Date date = new Date();
                    // The pattern ends with Z, so the saved timestamp carries a numeric zone
                    // offset such as +0800.
                    String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z").format(date);

                    //Update preferences with venue, device info
                    SharedPreferences.Editor editor = fragment.preferences.edit();
                    editor.putString("venueName", info.getVenueName());
                    editor.putString("venueCode", info.getVenueCode());
                    editor.putString("deviceSeq", registerSuccess.getDeviceSequence());
                    editor.putString("deviceNum", registerSuccess.getTotalDevice());
                    editor.putBoolean("isActivated", true);
                    editor.putString("last_check_timestamp", timestamp);
                    editor.putString("checked_min_version", registerSuccess.getMinAppVersion());
                    // A missing optional value is saved as an empty string, so each of these keys
                    // is rewritten on every successful registration.
                    if (registerSuccess.getNextMinAppVersion() != null) {
                        editor.putString("checked_next_min_version", registerSuccess.getNextMinAppVersion());
                    } else {
                        editor.putString("checked_next_min_version", "");
                    }
                    if (registerSuccess.getEnforceDate() != null) {
                        editor.putString("checked_enforce_date", registerSuccess.getEnforceDate());
                    } else {
                        editor.putString("checked_enforce_date", "");
                    }
                    if (registerSuccess.getLatestAppVersion() != null) {
                        editor.putString("check_latest_app_version", registerSuccess.getLatestAppVersion());

                    } else {
                        editor.putString("check_latest_app_version", "");
                    }

                    editor.putInt("checked_grace_period", registerSuccess.getGraceCheckPeriod());
                    editor.putInt("check_reminder_period", registerSuccess.getReminderPeriod());
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so the new values are readable by the time the navigation below
                    // runs.
                    editor.apply();

                    // Passes venue name, total device count, device sequence and the success flag;
                    // because this call is inside the try, an exception thrown from it is caught
                    // and followed by the failure navigation.
                    RegistrationFormFragment.navigateToResult(fragment, info.getVenueName(), registerSuccess.getTotalDevice(), registerSuccess.getDeviceSequence(), true);
                    // Returning here skips the failure navigation that ends the method.
                    return;
                }
                // Caught just below, logged, and followed by the failure navigation.
                throw new RuntimeException("Cannot parse registration response!");

            } catch (Exception e) {
                Log.e("CODE_SCANNER", e.toString());
            }
        } else {
            Log.e("CODE_SCANNER", "Non HTTP 200 response");
        }
        RegistrationFormFragment.navigateToResult(fragment, "", "", "", false);
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.e("CODE_SCANNER", t.toString());
        // Same failure navigation as in onResponse, so the result screen is shown whether or not
        // the server answered.
        RegistrationFormFragment.navigateToResult(fragment, "", "", "", false);
    }

    /**
     * Set in the constructor together with info; it supplies both the preferences written and the
     * navigation target.
     */
    public final RegistrationFormFragment fragment;
}
