package hk.gov.solvalia.covidresultqrscanner.model.upload;

/** Base of the server's reply bodies; RegisterSuccess adds the registration fields. */
public class UploadResponseBase {
}
