/*
 * Finishes the two-tier colour check. It parses the tier-2 reply with Gson and turns its result
 * letter into an AdditionalCheckResult for reportViolation, reading the fragment, code, case and
 * yellow setting from the HashCheckCallback it was built with. A non-200 status, a missing body, a
 * parse error or a network failure goes to reportOffline instead.
 */
package hk.gov.solvalia.covidresultqrscanner.analysis;

import okhttp3.ResponseBody;

import hk.gov.solvalia.covidresultqrscanner.constant.VacCase;
import hk.gov.solvalia.covidresultqrscanner.model.QrCodeVac;
import hk.gov.solvalia.covidresultqrscanner.model.violation.AdditionalCheckResult;
import hk.gov.solvalia.covidresultqrscanner.model.violation.CheckColorTier2Response;

import java.util.Date;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Maps the tier-2 colour reply onto the scan record. Every path calls reportViolation or
 * reportOffline exactly once.
 */
public final class Tier2CheckCallback implements Callback<ResponseBody> {
  /**
   * Supplies owner, vac, vacCase and yellowAllowed; this class keeps no copy of its own.
   */
  public final HashCheckCallback parent;

  @Override
  public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    CheckColorTier2Response responsePayload;
    try {
      CameraXFragment fragment = null;
      QrCodeVac vac = null;
      VacCase vacCase = null;
      if (response.code() == 200) {
        Gson gson = new Gson();
        Object body = response.body();
        if (body != null) {
          // The body text can be read once, so it is parsed straight away.
          responsePayload = gson.fromJson(((ResponseBody) body).string(), CheckColorTier2Response.class);
          AdditionalCheckResult additionalCheckResult;
          CameraXFragment targetFragment;
          QrCodeVac targetVac;
          VacCase targetCase;
          // A null result makes this switch throw, which ends in reportOffline through the catch
          // below.
          switch (responsePayload.getResult()) {
            case "r":
              // A red reply always passes the third flag as true, as the local red rejection in
              // onCodeScanned does.
              additionalCheckResult = new AdditionalCheckResult(new Date(), true, true, "r", parent.yellowAllowed, false);
              targetFragment = this.parent.owner;
              targetVac = this.parent.vac;
              targetCase = this.parent.vacCase;
              targetFragment.reportViolation(targetVac, targetCase, additionalCheckResult);
              return;
            case "y":
              // For yellow the third flag follows the setting: yellowAllowed true gives false, and
              // false gives true.
              additionalCheckResult = new AdditionalCheckResult(new Date(), true, !parent.yellowAllowed, "y", parent.yellowAllowed, false);
              targetFragment = this.parent.owner;
              targetVac = this.parent.vac;
              targetCase = this.parent.vacCase;
              targetFragment.reportViolation(targetVac, targetCase, additionalCheckResult);
              return;
            case "b":
              // A blue reply passes the third flag as false.
              additionalCheckResult = new AdditionalCheckResult(new Date(), true, false, "b", parent.yellowAllowed, false);
              targetFragment = this.parent.owner;
              targetVac = this.parent.vac;
              targetCase = this.parent.vacCase;
              targetFragment.reportViolation(targetVac, targetCase, additionalCheckResult);
              return;
            default:
              // Any other letter is stored as "u", which never makes canBeUpdated true in
              // verifyAndRecord.
              additionalCheckResult = new AdditionalCheckResult(new Date(), true, false, "u", parent.yellowAllowed, false);
              targetFragment = this.parent.owner;
              targetVac = this.parent.vac;
              targetCase = this.parent.vacCase;
              targetFragment.reportViolation(targetVac, targetCase, additionalCheckResult);
              return;
          }
        }
        // A 200 with no body lands here and is reported offline.
        fragment = this.parent.owner;
        vac = this.parent.vac;
        vacCase = this.parent.vacCase;
      } else {
        fragment = this.parent.owner;
        vac = this.parent.vac;
        vacCase = this.parent.vacCase;
      }
      CameraXFragment.reportOffline(fragment, vac, vacCase, parent.yellowAllowed);
    } catch (Exception e) {
      e.printStackTrace();
      // Covers a parse failure, a null payload and a null result letter.
      CameraXFragment.reportOffline(this.parent.owner, this.parent.vac, this.parent.vacCase, parent.yellowAllowed);
    }
  }

  @Override
  public void onFailure(Call<ResponseBody> call, Throwable t) {
    // A network failure ends the scan as offline.
    CameraXFragment.reportOffline(this.parent.owner, this.parent.vac, this.parent.vacCase, parent.yellowAllowed);
  }

  public Tier2CheckCallback(HashCheckCallback parent) {
    this.parent = parent;
  }
}
