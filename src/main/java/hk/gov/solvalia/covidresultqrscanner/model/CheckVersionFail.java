package hk.gov.solvalia.covidresultqrscanner.model;

/**
 * Version-check failure payload: the server's message, such as "Unauthentication - invalid submit
 * time".
 */
public class CheckVersionFail {
    private String message;

    public String getMessage() {
        return message;
    }
}
