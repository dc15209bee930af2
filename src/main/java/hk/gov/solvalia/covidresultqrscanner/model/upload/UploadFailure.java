package hk.gov.solvalia.covidresultqrscanner.model.upload;

/**
 * The server's error reply. Keys missing from the reply stay empty strings.
 */
public class UploadFailure {
    private String code = "";
    private String message = "";

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
