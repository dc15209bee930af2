/*
 * Runs a deferred action on a target object whose type must match the kind, because each branch
 * casts the target and throws ClassCastException on a mismatch. The send branch copies the form's
 * five text fields into a RegInfo and queues the request. The other branches only restart a
 * scanner's preview.
 */
package app.ui;

import app.registration.RegistrationResponseCallback;
import app.scanner.ApiClientFactory;

import hk.gov.solvalia.covidresultqrscanner.constant.AppParameters;
import hk.gov.solvalia.covidresultqrscanner.model.RegInfo;
import hk.gov.solvalia.covidresultqrscanner.registration.RegistrationFormFragment;
import hk.gov.solvalia.covidresultqrscanner.registration.RegistrationScanFragment;
import hk.gov.solvalia.covidresultqrscanner.settings.ScanCodeFragment;

/**
 * Delayed work for the registration and scan-code screens; kind picks it: 1 sends the registration
 * form, 2 restarts the registration scanner's preview, 3 restarts the scan-code screen's preview.
 */
public final class DelayedTask implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Any kind other than 1 or 2, not only 3, falls to the scan-code branch.
        switch (kind) {
            case 1:
                RegistrationFormFragment fragment = (RegistrationFormFragment) target;
                // The device has no token yet, so the call carries no Authorization header.
                RegInfo info = new RegInfo();
                info.setApiKey(AppParameters.PK_API);
                info.setDeviceType("Android");
                info.setVenueName(fragment.binding.venueName.getText().toString());
                info.setVenueCode(fragment.binding.venueCode.getText().toString());
                info.setContactName(fragment.binding.contactName.getText().toString());
                info.setContactTel(fragment.binding.contactTel.getText().toString());
                info.setContactEmail(fragment.binding.contactEmail.getText().toString());
                // The request is queued, so run returns before any reply arrives.
                // RegistrationResponseCallback receives both the fragment and the RegInfo that was
                // sent.
                ApiClientFactory.createApi(null, null).register(info)
                        .enqueue(new RegistrationResponseCallback(fragment, info));
                return;
            case 2:
                ((RegistrationScanFragment) target).codeScanner.startPreview();
                return;
            default:
                ((ScanCodeFragment) target).codeScanner.startPreview();
        }
    }
}
