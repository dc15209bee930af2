/*
 * Handles the reply to the first upload request and then sends one request per batch. On HTTP 200
 * it stores the venue name and code in the fragment's preferences. Unless the fragment's total
 * count is zero, it then serializes each CaseInfo, builds an API client keyed by a SHA-256 hex of
 * the device sequence plus that JSON, and enqueues the upload. Each batch reply raises the
 * fragment's uploaded count, adds to its success or error list and calls updateProgress. Any other
 * first status, or a network failure, goes to showFailure.
 */
package app.upload;

import android.content.SharedPreferences;
import android.util.Log;

import app.scanner.ApiClientFactory;
import app.scanner.ScannerUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import hk.gov.solvalia.covidresultqrscanner.model.upload.CaseInfo;
import hk.gov.solvalia.covidresultqrscanner.model.upload.UploadFailure;
import hk.gov.solvalia.covidresultqrscanner.model.upload.UploadSuccess;
import hk.gov.solvalia.covidresultqrscanner.upload.UploadFormFragment;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UploadCallback implements Callback<ResponseBody> {
    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        String message = "";
        String code = "";

        // Only exactly 200 counts as success here; other 2xx codes take the failure branch.
        if (response.code() == 200) {
            SharedPreferences.Editor editor = this.fragment.preferences.edit();

            editor.putString("venueName", this.info.getVenueName());
            editor.putString("venueCode", this.info.getVenueCode());
            // apply writes the preferences asynchronously, so the batch uploads below do not wait
            // for the disk write.
            editor.apply();

            // With a zero total no batch is sent and progress is updated at once. Otherwise the
            // loop sends every element of infos, which must all be CaseInfo or the loop's cast
            // throws ClassCastException.
            if (this.fragment.totalCount == 0) {
                UploadFormFragment.updateProgress(this.fragment);
            } else {
                for (CaseInfo batch : (List<CaseInfo>) this.infos) {
                    GsonBuilder builder = new GsonBuilder();
                    // With HTML escaping off, characters such as < and & stay literal in the JSON
                    // instead of becoming Unicode escapes, which changes the text that goes into
                    // the hash.
                    builder.disableHtmlEscaping();
                    String json = builder.create().toJson(batch);

                    // The first argument is the SHA-256 hex of the device sequence followed by
                    // this batch's JSON, so any change to the serialization settings above changes
                    // the value passed.
                    ApiClientFactory.createApi(
                            ScannerUtils.sha256Hex(this.fragment.getDeviceSeq() + json),
                            this.fragment.getDeviceSeq())
                            .uploadBatch(batch)
                            .enqueue(new Callback<ResponseBody>() {
                                @Override
                                public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    UploadFormFragment fragment = UploadCallback.this.fragment;
                                    // The count rises before the status is examined, so a finished
                                    // batch is counted here whatever its status, or in onFailure
                                    // when the call itself fails.
                                    fragment.uploadedCount++;

                                    switch (response.code()) {
                                        case 200: {
                                            Gson parser = new Gson();

                                            try {
                                                ResponseBody body = response.body();

                                                // A parsed body goes to uploadSuccesses. A missing body
                                                // or a read error records an empty UploadFailure
                                                // instead.
                                                if (body != null) {
                                                    String source = body.string();
                                                    UploadSuccess success = parser.fromJson(source, UploadSuccess.class);

                                                    UploadCallback.this.fragment.uploadSuccesses.add(success);
                                                } else {
                                                    UploadCallback.this.fragment.uploadErrors.add(new UploadFailure());
                                                    Log.e("CODE_SCANNER", "Cannot find response body with status code 200.");
                                                }
                                            } catch (IOException exception) {
                                                UploadCallback.this.fragment.uploadErrors.add(new UploadFailure());
                                                exception.printStackTrace();
                                            }

                                            break;
                                        }
                                        // A 400 reply carries its details in the error body. If
                                        // that body is absent or cannot be read, an empty
                                        // UploadFailure is recorded so the error list still gets
                                        // an entry for this batch.
                                        case 400: {
                                            Gson parser = new Gson();

                                            try {
                                                ResponseBody errorBody = response.errorBody();

                                                if (errorBody != null) {
                                                    String source = errorBody.string();
                                                    UploadFailure failure = parser.fromJson(source, UploadFailure.class);

                                                    UploadCallback.this.fragment.uploadErrors.add(failure);
                                                } else {
                                                    UploadCallback.this.fragment.uploadErrors.add(new UploadFailure());
                                                    Log.e("CODE_SCANNER", "Cannot find response body with status code 400.");
                                                }
                                            } catch (IOException exception) {
                                                UploadCallback.this.fragment.uploadErrors.add(new UploadFailure());
                                                exception.printStackTrace();
                                            }

                                            break;
                                        }
                                        // Any other status, including other 2xx codes, is recorded
                                        // as a failure with no details.
                                        default: {
                                            fragment.uploadErrors.add(new UploadFailure());
                                            Log.e("CODE_SCANNER", "Unknown response code");
                                            break;
                                        }
                                    }

                                    UploadFormFragment.updateProgress(UploadCallback.this.fragment);
                                }

                                @Override
                                public final void onFailure(Call<ResponseBody> call, Throwable t) {
                                    UploadFormFragment fragment = UploadCallback.this.fragment;
                                    // A network error on a batch is counted and recorded like an
                                    // error reply, so progress still advances for it.
                                    fragment.uploadedCount++;
                                    fragment.uploadErrors.add(new UploadFailure());
                                    Log.e("CODE_SCANNER", t.toString());

                                    UploadFormFragment.updateProgress(UploadCallback.this.fragment);
                                }
                            });
                }
            }
        } else {
            // code and message stay empty when there is no error body or when reading or parsing
            // it fails. A null result from Gson, as for an empty body, throws on getCode and is
            // caught below as well.
            try {
                Gson parser = new Gson();
                ResponseBody errorBody = response.errorBody();

                if (errorBody != null) {
                    String source = errorBody.string();
                    UploadFailure failure = parser.fromJson(source, UploadFailure.class);

                    code = failure.getCode();
                    message = failure.getMessage();
                }
            } catch (Exception exception) {
                Log.e("CODE_SCANNER", exception.toString());
            }

            UploadFormFragment.showFailure(this.fragment, code, message);
        }
    }

    /**
     * The fragment holds the shared counters and result lists that every batch callback updates.
     */
    public final UploadFormFragment fragment;
    /**
     * Source of the venue name and code saved on success.
     */
    public final CaseInfo info;
    /**
     * Raw list of CaseInfo batches, sent one by one after the first request succeeds.
     */
    public final List infos;

    public UploadCallback(UploadFormFragment fragment, CaseInfo info, List infos) {
        this.fragment = fragment;
        this.info = info;
        this.infos = infos;
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        UploadFormFragment.showFailure(this.fragment, "", "");
    }
}
