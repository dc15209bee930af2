/*
 * Dispatches on kind to a scanner, upload form or upload scan action. Any other kind does nothing.
 * The upload action copies every ScanLog row out of Realm into CaseDetail objects and groups them
 * into batch CaseInfo records behind one leading record. It sends only that leading record here
 * and passes the rest to UploadCallback. The form's counters and its success and error lists are
 * reset before sending. versionPromptShown is static, so it is shared by all CameraXFragment
 * instances.
 */
package app.ui;

import androidx.appcompat.app.AlertDialog;

import app.scan.CheckVersionClickListener;
import app.scanner.ApiClientFactory;
import app.scanner.RealmConfigFactory;
import app.scanner.ScannerUtils;
import app.upload.UploadCallback;

import com.google.gson.GsonBuilder;

import hk.gov.ogcrio.covidresultqrscanner.full.R;
import hk.gov.solvalia.covidresultqrscanner.analysis.CameraXFragment;
import hk.gov.solvalia.covidresultqrscanner.constant.AppParameters;
import hk.gov.solvalia.covidresultqrscanner.model.ScanLog;
import hk.gov.solvalia.covidresultqrscanner.model.upload.CaseDetail;
import hk.gov.solvalia.covidresultqrscanner.model.upload.CaseInfo;
import hk.gov.solvalia.covidresultqrscanner.model.upload.UploadFormDataViewModel;
import hk.gov.solvalia.covidresultqrscanner.upload.UploadFormFragment;
import hk.gov.solvalia.covidresultqrscanner.upload.UploadScanFragment;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * Runnables for three screens, chosen by kind: 2 the periodic prompt on the scanner screen to check
 * the app version, 3 uploads the scan log for the upload form's case, 4 restarts the upload scan
 * preview.
 */
public final class MainTask implements Runnable {
    public final int kind;
    public final Object target;

    public MainTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kinds not listed reach the empty default and do nothing.
        switch (kind) {
            case 2:
                CameraXFragment fragment = (CameraXFragment) target;
                // One prompt per session: versionPromptShown stays set until its button leads back to
                // the version check.
                if (!CameraXFragment.versionPromptShown && fragment.isAdded()) {
                    // The isAdded test keeps requireActivity from throwing when the fragment is
                    // detached. The flag is set before the dialog shows.
                    CameraXFragment.versionPromptShown = true;
                    // setCancelable(false) turns off back and outside taps, so the positive button
                    // is the only way to dismiss the dialog.
                    new AlertDialog.Builder(fragment.requireActivity())
                            .setMessage(R.string.periodic_version_check)
                            .setCancelable(false)
                            .setPositiveButton(R.string.check_version_now, new CheckVersionClickListener(fragment))
                            .show();
                }
                return;
            case 3: {
                UploadFormFragment form = (UploadFormFragment) target;
                UploadFormDataViewModel data = form.viewModel;
                // Every stored row is sent: the log keeps 31 days of scans.
                ArrayList<CaseDetail> details = new ArrayList<>();
                // The Realm instance is closed once the loop ends. The details keep values copied
                // out through getters.
                try (Realm realm = Realm.getInstance(RealmConfigFactory.buildRealmConfig())) {
                    for (ScanLog log : realm.where(ScanLog.class).findAll()) {
                        CaseDetail detail = new CaseDetail();
                        detail.setEncryptedData(log.getEncryptedData());
                        detail.setEncryptedAesKey(log.getEncryptedAes());
                        detail.setIv(log.getIv());
                        detail.setColor(log.getColor());
                        detail.setCheckColor(log.getCheckedColor());
                        detail.setYellowCodeAllowed(log.isYellowCodeAllowed());
                        details.add(detail);
                    }
                }
                // batchSize must be positive, or the division below throws.
                int batchSize = AppParameters.UPLOAD_BATCH_SIZE;
                // This is ceiling division. For example, 250 rows with a batch size of 100 give
                // (250 + 99) / 100 = 3 batches, and no rows give 0.
                int batches = (details.size() + batchSize - 1) / batchSize;
                long now = System.currentTimeMillis();
                // Seq 0 carries the case alone (the passcode check); seq 1..batches carry the rows.
                // All share one batchId, the submit time.
                ArrayList<CaseInfo> infos = new ArrayList<>();
                // The loop runs batches + 1 times. With no rows, only the seq 0 record is built,
                // so the case is still sent.
                for (int seq = 0; seq <= batches; seq++) {
                    CaseInfo info = new CaseInfo();
                    info.setCaseId(data.getCaseId().getValue());
                    info.setCaseSeq(data.getCaseSeq().getValue());
                    info.setVenueName(data.getVenueName().getValue());
                    info.setVenueCode(data.getVenueCode().getValue());
                    info.setContactName(data.getContactName().getValue());
                    info.setContactNo(data.getContactNo().getValue());
                    info.setOtp(data.getOtp().getValue());
                    info.setSubmitTime(now);
                    info.setBatchId(String.valueOf(now));
                    info.setBatchSeq(String.valueOf(seq));
                    // totalBatch counts only the row batches and leaves out seq 0.
                    info.setTotalBatch(batches);
                    if (seq > 0) {
                        // For example, 250 rows with a batch size of 100 give seq 1 rows 0–99, seq
                        // 2 rows 100–199, and seq 3 rows 200–249, where Math.min cuts the last
                        // slice. subList returns a view over details.
                        info.setCaseDetailList(details.subList((seq - 1) * batchSize, Math.min(seq * batchSize, details.size())));
                    }
                    infos.add(info);
                }
                // After the removal, infos holds only the row batches in seq order, and it is
                // passed to UploadCallback.
                CaseInfo first = infos.remove(0);
                // The counters and lists are reset before the request is sent, so results from an
                // earlier upload do not mix with this one.
                form.totalCount = batches;
                form.uploadedCount = 0;
                form.uploadSuccesses.clear();
                form.uploadErrors.clear();
                // By default Gson escapes characters such as < and & as unicode sequences, and
                // turning that off changes the exact text hashed below.
                String json = new GsonBuilder().disableHtmlEscaping().create().toJson(first);
                // The first argument is the hex digest from sha256Hex over the device seq followed
                // by this JSON, and the second is the device seq itself.
                ApiClientFactory.createApi(ScannerUtils.sha256Hex(form.getDeviceSeq() + json), form.getDeviceSeq())
                        .uploadBatch(first)
                        .enqueue(new UploadCallback(form, first, infos));
                return;
            }
            case 4:
                ((UploadScanFragment) target).codeScanner.startPreview();
                return;
            default:
        }
    }
}
