package app.scan;

import d5.c0;

import hk.gov.solvalia.covidresultqrscanner.analysis.CameraXFragment;
import hk.gov.solvalia.covidresultqrscanner.constant.VacCase;
import hk.gov.solvalia.covidresultqrscanner.model.QrCodeVac;
import hk.gov.solvalia.covidresultqrscanner.model.violation.AdditionalCheckResult;
import hk.gov.solvalia.covidresultqrscanner.model.violation.CheckColorTier1Response;

import y5.b_2;
import y5.d;
import y5.v_2;

/**
 * Handles the tier-1 color check reply. Every path ends in exactly one call, reportViolation or
 * checkColorWithServer, with the same qrCodeVac, vacCase and isDuplicated.
 */
public final class VacCheckCallback implements d<c0>  {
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
    public final void b(final b_2<c0> call, final Throwable t) {
        final CameraXFragment fragment = this.fragment;
        final QrCodeVac qrCodeVac = this.qrCodeVac;
        final VacCase vacCase = this.vacCase;
        final boolean isDuplicated = this.isDuplicated;
        fragment.checkColorWithServer(qrCodeVac, vacCase, isDuplicated);
    }

    @Override
    public final void a(final b_2<c0> call, final v_2<c0> response) {
        // Only a response.a.i of 200 with a non-null body is read. Anything else falls through to
        // checkColorWithServer.
        if (response.a.i == 200) {
            final p2.j_2 gson = new p2.j_2();
            final Object body = response.b;
            if (body != null) {
                try {
                    // isExists() true reports the violation at once and skips
                    // checkColorWithServer.
                    if (gson.b(((c0) body).s(), CheckColorTier1Response.class).isExists()) {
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
