/*
 * Retrofit callback for a server check of a scanned vaccination code, deciding which of two
 * CameraXFragment steps follows. A reply whose JSON body parses to a CheckColorTier1Response with
 * isExists true is reported as a violation at once. Everything else moves on to the color check
 * with the server, including network failure, a non-200 code, an empty body or unreadable JSON.
 * The four fields are captured at construction and passed on unchanged.
 */
package app.scan;

import okhttp3.ResponseBody;

import hk.gov.solvalia.covidresultqrscanner.analysis.CameraXFragment;
import hk.gov.solvalia.covidresultqrscanner.constant.VacCase;
import hk.gov.solvalia.covidresultqrscanner.model.QrCodeVac;
import hk.gov.solvalia.covidresultqrscanner.model.violation.AdditionalCheckResult;
import hk.gov.solvalia.covidresultqrscanner.model.violation.CheckColorTier1Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the MEC hash-check reply, read as a tier-1 reply. Every path ends in exactly one call,
 * reportViolation or checkColorWithServer, with the same qrCodeVac, vacCase and yellowCodeAllowed.
 */
public final class VacCheckCallback implements Callback<ResponseBody>  {
    public final CameraXFragment fragment;
    public final boolean yellowCodeAllowed;
    public final QrCodeVac qrCodeVac;
    public final VacCase vacCase;

    public VacCheckCallback(final CameraXFragment fragment, final boolean yellowCodeAllowed, final QrCodeVac qrCodeVac, final VacCase vacCase) {
        this.fragment = fragment;
        this.yellowCodeAllowed = yellowCodeAllowed;
        this.qrCodeVac = qrCodeVac;
        this.vacCase = vacCase;
    }

    @Override
    public final void onFailure(final Call<ResponseBody> call, final Throwable t) {
        // A failed request does not stop the scan; it goes on to the color check as if no match
        // had been found.
        fragment.checkColorWithServer(qrCodeVac, vacCase, yellowCodeAllowed);
    }

    @Override
    public final void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
        // Only a response code of 200 with a non-null body is read. Anything else falls through to
        // checkColorWithServer.
        if (response.code() == 200) {
            final com.google.gson.Gson gson = new com.google.gson.Gson();
            final Object body = response.body();
            if (body != null) {
                try {
                    // ResponseBody.string() reads and closes the body, so it can be read only this
                    // once. A read or parse error is swallowed by the empty catch and ends at the
                    // fallback call below.
                    if (gson.fromJson(((ResponseBody) body).string(), CheckColorTier1Response.class).isExists()) {
                        fragment.reportViolation(qrCodeVac, vacCase, new AdditionalCheckResult(null, true, true, "", yellowCodeAllowed, true));
                        return;
                    }
                    fragment.checkColorWithServer(qrCodeVac, vacCase, yellowCodeAllowed);
                    return;
                }
                catch (final Exception ex) {}
            }
        }
        fragment.checkColorWithServer(qrCodeVac, vacCase, yellowCodeAllowed);
    }
}
