/*
 * Keeps the fields of an upload form as LiveData in an Android ViewModel, so the values outlive
 * configuration changes and the UI can observe them. Each getter creates its holder on first
 * access, init replaces all seven holders at once, reset writes empty strings into them, and the
 * save methods push new values. The save methods and reset use the holders directly, so init or
 * the matching getter must run first.
 */
package hk.gov.solvalia.covidresultqrscanner.model.upload;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class UploadFormDataViewModel extends ViewModel {
    private MutableLiveData<String> caseIdMutable;
    private MutableLiveData<String> caseSeqMutable;
    private MutableLiveData<String> venueNameMutable;
    private MutableLiveData<String> venueCodeMutable;
    private MutableLiveData<String> contactNameMutable;
    private MutableLiveData<String> contactNoMutable;
    private MutableLiveData<String> otpMutable;

    /**
     * Returns the holder typed as read-only LiveData, so observers cannot write to it. It is
     * created on first access, so a getter called before init still returns a usable object.
     */
    public LiveData<String> getCaseId() {
        if(caseIdMutable == null) {
            caseIdMutable = new MutableLiveData<>();
        }
        return caseIdMutable;
    }

    public LiveData<String> getCaseSeq() {
        if(caseSeqMutable == null) {
            caseSeqMutable = new MutableLiveData<>();
        }
        return caseSeqMutable;
    }

    public LiveData<String> getContactName() {
        if(contactNameMutable == null) {
            contactNameMutable = new MutableLiveData<>();
        }
        return contactNameMutable;
    }

    public LiveData<String> getContactNo() {
        if(contactNoMutable == null) {
            contactNoMutable = new MutableLiveData<>();
        }
        return contactNoMutable;
    }

    public LiveData<String> getOtp() {
        if(otpMutable == null) {
            otpMutable = new MutableLiveData<>();
        }
        return otpMutable;
    }

    public LiveData<String> getVenueCode() {
        if(venueCodeMutable == null){
            venueCodeMutable = new MutableLiveData<>();
        }
        return venueCodeMutable;
    }

    public LiveData<String> getVenueName() {
        if(venueNameMutable == null) {
            venueNameMutable = new MutableLiveData<>();
        }
        return venueNameMutable;
    }

    /**
     * Creates new holders even where holders already exist. Observers attached to the earlier
     * holders then stop receiving updates, so call this before views subscribe.
     */
    public void init() {
        caseIdMutable = new MutableLiveData<>();
        caseSeqMutable = new MutableLiveData<>();
        venueNameMutable = new MutableLiveData<>();
        venueCodeMutable = new MutableLiveData<>();
        contactNameMutable = new MutableLiveData<>();
        contactNoMutable = new MutableLiveData<>();
        otpMutable = new MutableLiveData<>();
    }

    /**
     * Sets every field to "" rather than null, so observers see an empty form. It throws
     * NullPointerException if any holder was never created by init or its getter.
     */
    public void reset() {
        caseIdMutable.setValue("");
        caseSeqMutable.setValue("");
        venueNameMutable.setValue("");
        venueCodeMutable.setValue("");
        contactNameMutable.setValue("");
        contactNoMutable.setValue("");
        otpMutable.setValue("");
    }

    public void saveCaseId(String value) {
        // Stores the case id upper-cased under the default locale, e.g. "ab123" becomes "AB123". A
        // null value throws NullPointerException here, while the other save methods store null as
        // given.
        caseIdMutable.setValue(value.toUpperCase());
    }

    public void saveCaseSeq(String value) {
        // MutableLiveData.setValue must be called on the main thread, and this holds for every
        // save method and for reset.
        caseSeqMutable.setValue(value);
    }

    public void saveContactName(String value) {
        contactNameMutable.setValue(value);
    }

    public  void saveContactNo(String value) {
        contactNoMutable.setValue(value);
    }

    public void saveOtp(String value) {
        otpMutable.setValue(value);
    }

    public void saveVenueCode(String value) {
        venueCodeMutable.setValue(value);
    }

    public void saveVenueName(String value) {
        venueNameMutable.setValue(value);
    }



}
