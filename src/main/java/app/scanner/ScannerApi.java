/*
 * Retrofit interface for the scanner server: each method POSTs its argument, serialized to JSON by
 * the Gson converter set in ApiClientFactory, and returns an unexecuted Call whose raw
 * ResponseBody the caller must read and close. Paths have no leading slash, so they resolve under
 * the base URL's path; with the default base URL, "registration" becomes .../api/registration.
 */
package app.scanner;

import hk.gov.solvalia.covidresultqrscanner.model.Heartbeat;
import hk.gov.solvalia.covidresultqrscanner.model.RegInfo;
import hk.gov.solvalia.covidresultqrscanner.model.upload.CaseInfo;
import hk.gov.solvalia.covidresultqrscanner.model.violation.CheckColorTier1;
import hk.gov.solvalia.covidresultqrscanner.model.violation.CheckColorTier2;
import hk.gov.solvalia.covidresultqrscanner.model.violation.CheckMecRequest;
import hk.gov.solvalia.covidresultqrscanner.model.violation.ViolationLog;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ScannerApi {
    @POST("registration")
    Call<ResponseBody> register(@Body RegInfo regInfo);

    @POST("reportViolation")
    Call<ResponseBody> reportViolation(@Body ViolationLog violationLog);

    @POST("batchupload")
    Call<ResponseBody> uploadBatch(@Body CaseInfo caseInfo);

    @POST("checkColor")
    Call<ResponseBody> checkColor(@Body CheckColorTier2 checkColor);

    @POST("check")
    Call<ResponseBody> checkCode(@Body CheckColorTier1 checkColorTier1);

    @POST("active")
    Call<ResponseBody> sendHeartbeat(@Body Heartbeat heartbeat);

    @POST("mecCheck")
    Call<ResponseBody> checkMec(@Body CheckMecRequest checkMecRequest);
}
