package hk.gov.solvalia.covidresultqrscanner.model.upload;

/** The JSON inside a venue (LHS) QR code: the venue's English and Chinese names and its hash. */
public class VenueJson {
    private String nameEn;
    private String nameZh;
    private String hash;

    public String getNameEn() {
        return nameEn;
    }

    public String getNameZh() {
        return nameZh;
    }

    public String getHash() {
        return hash;
    }
}
