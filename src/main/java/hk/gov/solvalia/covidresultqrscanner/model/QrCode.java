/*
 * Serves as the abstract, Serializable base for scanned QR codes. It fixes the schema version at
 * construction and holds the signature and the exact string it covers, which subclasses set while
 * parsing. Its fields are public as well as exposed through getters and setters, so either path
 * can change them.
 */
package hk.gov.solvalia.covidresultqrscanner.model;

import hk.gov.solvalia.covidresultqrscanner.constant.QrCodeSchemaVersion;

import java.io.Serializable;

public abstract class QrCode implements Serializable {
    public QrCode(QrCodeSchemaVersion schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    /**
     * Set only by the constructor, but public, so any code can replace it afterwards.
     */
    public QrCodeSchemaVersion schemaVersion;
    public String digitalSignature;
    public String stringToBeSigned;

    public String getDigitalSignature() {
        return digitalSignature;
    }

    public QrCodeSchemaVersion getSchemaVersion() {
        return schemaVersion;
    }

    public String getStringToBeSigned() {
        return stringToBeSigned;
    }

    public void setDigitalSignature(String digitalSignature) {
        this.digitalSignature = digitalSignature;
    }

    public void setStringToBeSigned(String stringToBeSigned) {
        this.stringToBeSigned = stringToBeSigned;
    }
}
