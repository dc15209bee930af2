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
 * Handles the tier-1 color check reply. Every path ends in exactly one call, reportViolation or
 * checkColorWithServer, with the same qrCodeVac, vacCase and isDuplicated.
 */
public final class VacCheckCallback implements Callback<ResponseBody>  {
    public final CameraXFragment fragment;
    public final boolean isDuplicated;
    public final QrCodeVac qrCodeVac;
    public final VacCase vacCase;

    public VacCheckCallback(final CameraXFragment fragment, final boolean isDuplicated, final QrCodeVac qrCodeVac, final VacCase vacCase) {
        this.fragment = fragment;
        this.isDuplicated = isDuplicated;
        this.qrCodeVac = qrCodeVac;
        this.vacCase = vacCase;
    }

    /**
     * On failure the scan is not dropped. It falls back to checkColorWithServer.
     */
    @Override
    public final void onFailure(final Call<ResponseBody> call, final Throwable t) {
        final CameraXFragment fragment = this.fragment;
        final QrCodeVac qrCodeVac = this.qrCodeVac;
        final VacCase vacCase = this.vacCase;
        final boolean isDuplicated = this.isDuplicated;
        fragment.checkColorWithServer(qrCodeVac, vacCase, isDuplicated);
    }

    @Override
    public final void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
        // Only a response.a.i of 200 with a non-null body is read. Anything else falls through to
        // checkColorWithServer.
        if (response.code() == 200) {
            final com.google.gson.Gson gson = new com.google.gson.Gson();
            final Object body = response.body();
            if (body != null) {
                try {
                    // isExists() true reports the violation at once and skips
                    // checkColorWithServer.
                    if (gson.fromJson(((ResponseBody) body).string(), CheckColorTier1Response.class).isExists()) {
                        final CameraXFragment fragment = this.fragment;
                        final QrCodeVac qrCodeVac = this.qrCodeVac;
                        final VacCase vacCase = this.vacCase;
                        final String string = "";
                        final boolean isDuplicated = this.isDuplicated;
                        fragment.reportViolation(qrCodeVac, vacCase, new AdditionalCheckResult(null, true, true, string, isDuplicated, true));
                        return;
                    }
                    final CameraXFragment fragment2 = this.fragment;
                    final QrCodeVac qrCodeVac2 = this.qrCodeVac;
                    final VacCase vacCase2 = this.vacCase;
                    final boolean isDuplicated2 = this.isDuplicated;
                    fragment2.checkColorWithServer(qrCodeVac2, vacCase2, isDuplicated2);
                    return;
                }
                catch (final Exception ex) {}
            }
        }
        final CameraXFragment fragment3 = this.fragment;
        final QrCodeVac qrCodeVac3 = this.qrCodeVac;
        final VacCase vacCase3 = this.vacCase;
        final boolean isDuplicated3 = this.isDuplicated;
        fragment3.checkColorWithServer(qrCodeVac3, vacCase3, isDuplicated3);
    }
}
