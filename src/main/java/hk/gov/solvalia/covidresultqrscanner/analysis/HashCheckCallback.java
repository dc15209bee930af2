/*
 * Carries on the colour check that CameraXFragment.checkColorWithServer starts for one scanned
 * code. On a known hash it encrypts the full original QR string with EncInfo, signs the tier-2
 * request with sha256Hex of the device sequence plus its unescaped JSON, and sends it with the
 * same user agent. Tier2CheckCallback later reads owner, vac, vacCase and yellowAllowed back from
 * this object.
 */
package hk.gov.solvalia.covidresultqrscanner.analysis;

import android.content.SharedPreferences;

import app.scanner.ApiClientFactory;
import app.scanner.ScannerUtils;

import okhttp3.ResponseBody;

import hk.gov.solvalia.covidresultqrscanner.constant.AppParameters;
import hk.gov.solvalia.covidresultqrscanner.constant.VacCase;
import hk.gov.solvalia.covidresultqrscanner.model.EncInfo;
import hk.gov.solvalia.covidresultqrscanner.model.QrCodeVac;
import hk.gov.solvalia.covidresultqrscanner.model.violation.AdditionalCheckResult;
import hk.gov.solvalia.covidresultqrscanner.model.violation.CheckColorTier1Response;
import hk.gov.solvalia.covidresultqrscanner.model.violation.CheckColorTier2;
import hk.gov.solvalia.covidresultqrscanner.model.violation.CheckColorTier2Detail;

import java.util.Date;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the tier-1 hash lookup. An unknown hash is recorded straight away, a known hash moves on
 * to tier 2, and any error ends in reportOffline.
 */
public final class HashCheckCallback implements Callback<ResponseBody> {
  /**
   * Public so Tier2CheckCallback can read the scan context through its parent reference.
   */
  public final CameraXFragment owner;
  public final QrCodeVac vac;
  public final String userAgent;
  public final boolean yellowAllowed;
  public final VacCase vacCase;

  @Override
  public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    try {
      // These locals are filled only on the non-200 and missing-body paths, which fall through to
      // reportOffline.
      CameraXFragment fragment = null;
      QrCodeVac vac = null;
      VacCase vacCase = null;
      if (response.code() == 200) {
        Gson gson = new Gson();
        Object body = response.body();
        if (body != null) {
          // Gson gives null for an empty body text; the exception from isExists on null is caught
          // below and ends in reportOffline.
          CheckColorTier1Response responsePayload = gson.fromJson(((ResponseBody) body).string(), CheckColorTier1Response.class);
          if (responsePayload.isExists()) {
            Date startTime = new Date();
            // Tier 2 carries the encrypted full QR string, where tier 1 sent only a hash.
            EncInfo encInfo = new EncInfo(this.vac.getOriginalString());
            CheckColorTier2 checkColorTier2 = new CheckColorTier2();
            checkColorTier2.setSubmitTime(startTime.getTime());
            CheckColorTier2Detail detail = new CheckColorTier2Detail();
            detail.setEncQrCode(encInfo.getEncryptedDataB64());
            detail.setEncAes(encInfo.getEncryptedAesKeyB64());
            detail.setIv(encInfo.getIvB64());
            checkColorTier2.setCheckColor(detail);

            // Reads the owner's prefs, which onCreate must have loaded.
            SharedPreferences prefs = this.owner.prefs;
            String deviceSeq = prefs.getString("deviceSeq", "");
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.disableHtmlEscaping();
            String vhash = ScannerUtils.sha256Hex(deviceSeq + gsonBuilder.create().toJson(checkColorTier2));

            ApiClientFactory.buildApi("https://vc.evt.gov.hk/api/", vhash, deviceSeq, AppParameters.SHORT_CONNECTION_TIMEOUT, AppParameters.SHORT_READ_TIMEOUT, AppParameters.SHORT_WRITE_TIMEOUT, userAgent)
                .checkColor(checkColorTier2).enqueue(new Tier2CheckCallback(this));
            // Returning here keeps reportOffline from also running; Tier2CheckCallback finishes
            // the scan.
            return;
          } else {
            // Passes the current time, true, false and an empty colour: the same values a tier-2
            // "b" reply uses, apart from the colour.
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
      // Reached for a non-200 status or a missing body.
      CameraXFragment.reportOffline(fragment, vac, vacCase, yellowAllowed);
    } catch (Exception e) {
      e.printStackTrace();
      // Covers parse errors and any failure while building or sending the tier-2 request.
      CameraXFragment.reportOffline(owner, this.vac, this.vacCase, yellowAllowed);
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
  public void onFailure(Call<ResponseBody> call, Throwable t) {
    // A network failure ends the scan as offline.
    CameraXFragment.reportOffline(owner, this.vac, this.vacCase, yellowAllowed);
  }
}
