/*
 * Declares six schema constants; declaration order fixes each one's ordinal.
 */
package hk.gov.solvalia.covidresultqrscanner.constant;

public enum QrCodeSchemaVersion {
    EVT,
    VAC,
    MEC,
    RCY,
    PVP,
    TVP
}
