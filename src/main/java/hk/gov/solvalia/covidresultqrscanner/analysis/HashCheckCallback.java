package hk.gov.solvalia.covidresultqrscanner.analysis;

import android.content.SharedPreferences;

import app.scanner.ApiClientFactory;
import app.scanner.ScannerUtils;

import d5.c0;

import hk.gov.solvalia.covidresultqrscanner.constant.VacCase;
import hk.gov.solvalia.covidresultqrscanner.model.EncInfo;
import hk.gov.solvalia.covidresultqrscanner.model.QrCodeVac;
import hk.gov.solvalia.covidresultqrscanner.model.violation.AdditionalCheckResult;
import hk.gov.solvalia.covidresultqrscanner.model.violation.CheckColorTier1Response;
import hk.gov.solvalia.covidresultqrscanner.model.violation.CheckColorTier2;
import hk.gov.solvalia.covidresultqrscanner.model.violation.CheckColorTier2Detail;

import java.util.Date;

import p2.j_2;
import p2.k_2;

import y5.b_2;
import y5.v_2;

/**
 * Handles the tier-1 hash lookup. An unknown hash is recorded straight away, a known hash moves on
 * to tier 2, and any error ends in retryReport.
 */
public final class HashCheckCallback implements y5.d<c0> {
  public final CameraXFragment owner;
  public final QrCodeVac vac;
  public final String userAgent;
  public final boolean yellowAllowed;
  public final VacCase vacCase;

  @Override
  public void a(b_2<c0> call, v_2<c0> response) {
    try {
      CameraXFragment fragment = null;
      QrCodeVac vac = null;
      VacCase vacCase = null;
      if (response.a.i == 200) {
        j_2 gson = new j_2();
        Object body = response.b;
        if (body != null) {
          CheckColorTier1Response responsePayload = gson.b(((c0) body).s(), CheckColorTier1Response.class);
          // Only a hash the server knows triggers tier 2, which sends the full original QR string
          // encrypted.
          if (responsePayload.isExists()) {
            Date startTime = new Date();
            EncInfo encInfo = new EncInfo(this.vac.getOriginalString());
            CheckColorTier2 checkColorTier2 = new CheckColorTier2();
            checkColorTier2.setSubmitTime(startTime.getTime());
            CheckColorTier2Detail detail = new CheckColorTier2Detail();
            detail.setEncQrCode(encInfo.getEncryptedDataB64());
            detail.setEncAes(encInfo.getEncryptedAesKeyB64());
            detail.setIv(encInfo.getIvB64());
            checkColorTier2.setCheckColor(detail);

            SharedPreferences prefs = this.owner.prefs;
            String deviceSeq = prefs.getString("deviceSeq", "");
            k_2 gsonBuilder = new k_2();
            gsonBuilder.i = false;
            // The hash covers deviceSeq plus the JSON of the tier-2 body, so it is computed after
            // the body is complete.
            String vhash = ScannerUtils.hashRequest(deviceSeq + gsonBuilder.a().f(checkColorTier2));

            ApiClientFactory.buildApi("https://vc.evt.gov.hk/api/", vhash, deviceSeq, 2, 2, 2, userAgent)
                .d(checkColorTier2).v(new Tier2CheckCallback(this));
            return;
          } else {
            // The hash is unknown to the server: the result is recorded with the check time, with
            // an empty checked colour.
            AdditionalCheckResult additionalCheckResult = new AdditionalCheckResult(new Date(), true, false, "", yellowAllowed, false);
            CameraXFragment targetFragment = this.owner;
            QrCodeVac targetVac = this.vac;
            VacCase targetCase = this.vacCase;
            targetFragment.reportViolation(targetVac, targetCase, additionalCheckResult);
            return;
          }
        } else {
          fragment = this.owner;
          vac = this.vac;
          vacCase = this.vacCase;
        }
      } else {
        fragment = this.owner;
        vac = this.vac;
        vacCase = this.vacCase;
      }
      // Reached on a non-200 status or an empty body.
      CameraXFragment.retryReport(fragment, vac, vacCase, yellowAllowed);
    } catch (Exception e) {
      e.printStackTrace();
      CameraXFragment.retryReport(owner, this.vac, this.vacCase, yellowAllowed);
    }
  }

  public HashCheckCallback(CameraXFragment owner, QrCodeVac vac, String userAgent, boolean yellowAllowed, VacCase vacCase) {
    this.owner = owner;
    this.vac = vac;
    this.userAgent = userAgent;
    this.yellowAllowed = yellowAllowed;
    this.vacCase = vacCase;
  }

  @Override
  public void b(b_2<c0> call, Throwable t) {
    CameraXFragment.retryReport(owner, this.vac, this.vacCase, yellowAllowed);
  }
}
