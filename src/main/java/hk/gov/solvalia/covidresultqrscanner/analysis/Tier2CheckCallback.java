package hk.gov.solvalia.covidresultqrscanner.analysis;

import d5.c0;

import hk.gov.solvalia.covidresultqrscanner.constant.VacCase;
import hk.gov.solvalia.covidresultqrscanner.model.QrCodeVac;
import hk.gov.solvalia.covidresultqrscanner.model.violation.AdditionalCheckResult;
import hk.gov.solvalia.covidresultqrscanner.model.violation.CheckColorTier2Response;

import java.util.Date;

import p2.j_2;

import y5.b_2;
import y5.v_2;

/**
 * Maps the tier-2 colour reply onto the scan record. Every path calls reportViolation or
 * retryReport exactly once.
 */
public final class Tier2CheckCallback implements y5.d<c0> {
  public final HashCheckCallback parent;

  @Override
  public void a(b_2<c0> call, v_2<c0> response) {
    CheckColorTier2Response responsePayload;
    try {
      CameraXFragment fragment = null;
      QrCodeVac vac = null;
      VacCase vacCase = null;
      if (response.a.i == 200) {
        j_2 gson = new j_2();
        Object body = response.b;
        if (body != null) {
          responsePayload = gson.b(((c0) body).s(), CheckColorTier2Response.class);
          AdditionalCheckResult additionalCheckResult;
          CameraXFragment targetFragment;
          QrCodeVac targetVac;
          VacCase targetCase;
          // A null result makes this switch throw, which ends in retryReport through the catch
          // below.
          switch (responsePayload.getResult()) {
            case "r":
              // Red always counts as a violation.
              additionalCheckResult = new AdditionalCheckResult(new Date(), true, true, "r", parent.yellowAllowed, false);
              targetFragment = this.parent.owner;
              targetVac = this.parent.vac;
              targetCase = this.parent.vacCase;
              targetFragment.reportViolation(targetVac, targetCase, additionalCheckResult);
              return;
            case "y":
              // Yellow counts as a violation only when yellow codes are not allowed.
              additionalCheckResult = new AdditionalCheckResult(new Date(), true, !parent.yellowAllowed, "y", parent.yellowAllowed, false);
              targetFragment = this.parent.owner;
              targetVac = this.parent.vac;
              targetCase = this.parent.vacCase;
              targetFragment.reportViolation(targetVac, targetCase, additionalCheckResult);
              return;
            case "b":
              additionalCheckResult = new AdditionalCheckResult(new Date(), true, false, "b", parent.yellowAllowed, false);
              targetFragment = this.parent.owner;
              targetVac = this.parent.vac;
              targetCase = this.parent.vacCase;
              targetFragment.reportViolation(targetVac, targetCase, additionalCheckResult);
              return;
            default:
              // Any other reply is stored as checked colour "u", which matches none of
              // verifyAndRecord's colour rules, so canBeUpdated stays false.
              additionalCheckResult = new AdditionalCheckResult(new Date(), true, false, "u", parent.yellowAllowed, false);
              targetFragment = this.parent.owner;
              targetVac = this.parent.vac;
              targetCase = this.parent.vacCase;
              targetFragment.reportViolation(targetVac, targetCase, additionalCheckResult);
              return;
          }
        }
        // Reached when the status is 200 but the body is empty.
        fragment = this.parent.owner;
        vac = this.parent.vac;
        vacCase = this.parent.vacCase;
      } else {
        fragment = this.parent.owner;
        vac = this.parent.vac;
        vacCase = this.parent.vacCase;
      }
      CameraXFragment.retryReport(fragment, vac, vacCase, parent.yellowAllowed);
    } catch (Exception e) {
      e.printStackTrace();
      CameraXFragment.retryReport(this.parent.owner, this.parent.vac, this.parent.vacCase, parent.yellowAllowed);
    }
  }

  @Override
  public void b(b_2<c0> call, Throwable t) {
    CameraXFragment.retryReport(this.parent.owner, this.parent.vac, this.parent.vacCase, parent.yellowAllowed);
  }

  public Tier2CheckCallback(HashCheckCallback parent) {
    this.parent = parent;
  }
}
