package hk.gov.solvalia.covidresultqrscanner.model.upload;

/**
 * The server's reply to an accepted batch. UploadCallback only counts it, so no field is read.
 */
public class UploadSuccess {
}
