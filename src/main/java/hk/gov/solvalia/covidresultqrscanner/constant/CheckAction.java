/*
 * Declares six named constants with no fields or methods, compared by identity.
 */
package hk.gov.solvalia.covidresultqrscanner.constant;

public enum CheckAction {
    INTERNET,
    UPDATE,
    CHECK_REMINDER,
    APP_UPDATE_REMINDER,
    NONE,
    NEWER
}
