/*
 * Declares a two-valued outcome type with SUCCESS and FAILURE constants.
 */
package hk.gov.solvalia.covidresultqrscanner.constant;

public enum ResponseType {
    SUCCESS,
    FAILURE
}
