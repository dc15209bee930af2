/*
 * Builds a QR code record from an already split field array. Positions 0–10 go into named fields,
 * and position 5 is deliberately not kept. A length of 12 means there is no download date, and the
 * last element is always the signature. The signed string is rebuilt here from every element
 * except the last.
 */
package hk.gov.solvalia.covidresultqrscanner.model;

import hk.gov.solvalia.covidresultqrscanner.constant.QrCodeSchemaVersion;

public class QrCodeEvt extends QrCode {

    /**
     * Arrays shorter than 12 elements throw ArrayIndexOutOfBoundsException.
     */
    public QrCodeEvt(QrCodeSchemaVersion schema, String[] values) {
        super(schema);
        prefix1 = values[0];
        prefix2 = values[1];
        formatVersion = values[2];
        refId = values[3];
        docType = values[4];
        // values[5] is still included in stringToBeSigned below, even though it is not stored in
        // any field here.
        iNum = null;  //deactivate for evt
        specimenCollectionDate = values[6];
        specimenType = values[7];
        testingPlatform = values[8];
        testResult = values[9];
        reportDate = values[10];
        // With 12 elements, downloadDate stays null and index 11 is the signature; with 13 or
        // more, index 11 is the date and index 12 is the signature.
        if (values.length == 12) {
            // no download date
            setDigitalSignature(values[11]);
        } else {
            downloadDate = values[11];
            setDigitalSignature(values[12]);
        }
        StringBuilder stringToBeSigned = new StringBuilder();
        // Each element is followed by "|", so the result ends with a pipe; for {"A","B","SIG"} it
        // is "A|B|".
        for (int i = 0; i < values.length-1; i ++) {
            stringToBeSigned.append(values[i]).append("|");
        }
        super.setStringToBeSigned(stringToBeSigned.toString());
    }

    @Override
    public String toString() {
        // The label printed is "QrCode1", not the class name.
        return "QrCode1{" +
                "prefix1='" + prefix1 + '\'' +
                ", prefix2='" + prefix2 + '\'' +
                ", formatVersion='" + formatVersion + '\'' +
                ", refId='" + refId + '\'' +
                ", docType='" + docType + '\'' +
                ", iNum='" + iNum + '\'' +
                ", specimenCollectionDate='" + specimenCollectionDate + '\'' +
                ", specimenType='" + specimenType + '\'' +
                ", testingPlatform='" + testingPlatform + '\'' +
                ", testResult='" + testResult + '\'' +
                ", reportDate='" + reportDate + '\'' +
                ", downloadDate='" + downloadDate + '\'' +
                ", digitalSignature='" + getDigitalSignature() + '\'' +
                ", stringToBeSigned='" + getStringToBeSigned() + '\'' +
                ", schemaVersion=" + schemaVersion +
                '}';
    }
    public String prefix1;
    public String prefix2;
    public String formatVersion;
    public String refId;

    public String docType;
    public String iNum;

    public String specimenCollectionDate;
    public String specimenType;

    public String testingPlatform;
    public String testResult;
    public String reportDate;
    public String downloadDate;

    public String getDocType() {
        return docType;
    }

    public String getDownloadDate() {
        return downloadDate;
    }

    public String getFormatVersion() {
        return formatVersion;
    }

    public String getPrefix1() {
        return prefix1;
    }

    public String getPrefix2() {
        return prefix2;
    }

    public String getRefId() {
        return refId;
    }

    public String getReportDate() {
        return reportDate;
    }

    public String getSpecimenCollectionDate() {
        return specimenCollectionDate;
    }

    public String getSpecimenType() {
        return specimenType;
    }

    public String getTestResult() {
        return testResult;
    }

    public String getTestingPlatform() {
        return testingPlatform;
    }

    public String getiNum() {
        return iNum;
    }
}
