/*
 * Parses a venue QR string by fixed character positions and verifies it. It Base64-decodes the
 * tail into venue JSON read through VenueJson, then recomputes a SHA-256 hash over the venue code
 * framed by fixed text and compares it with the hash carried in that JSON. A successful
 * constructor therefore means the embedded hash matched, and any parse or verification failure
 * escapes to the caller unchanged.
 */
package hk.gov.solvalia.covidresultqrscanner.model;

import android.util.Base64;

import app.scanner.ScannerUtils;

import hk.gov.solvalia.covidresultqrscanner.model.upload.VenueJson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import com.google.gson.GsonBuilder;

public class LHSCode {

    private String prefix1;
    private String prefix2;
    private String venueCode;
    private String venueInfoB64;

    private String nameZh;
    private String nameEn;
    private String hash;

    @Override
    public String toString() {
        return "LHSCode{" +
                "prefix1='" + prefix1 + '\'' +
                ", prefix2='" + prefix2 + '\'' +
                ", venueCode='" + venueCode + '\'' +
                ", venueInfoB64='" + venueInfoB64 + '\'' +
                ", nameZh='" + nameZh + '\'' +
                ", nameEn='" + nameEn + '\'' +
                ", hash='" + hash + '\'' +
                '}';
    }

    /**
     * Reads characters 0–3 as prefix1, 5 as prefix2, 6–13 as the eight-character venue code and
     * the rest as Base64. Content shorter than 14 characters throws
     * StringIndexOutOfBoundsException.
     */
    public LHSCode(String content) {
        try {
            prefix1 = content.substring(0,4);
            prefix2 = content.substring(5,6);
            venueCode = content.substring(6,14);
            venueInfoB64 = content.substring(14);
            byte[] jsonBytes = Base64.decode(venueInfoB64, Base64.NO_WRAP);
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.disableHtmlEscaping();
            VenueJson venueJson = gsonBuilder.create().fromJson(new String(jsonBytes, "UTF-8"), VenueJson.class);

            nameEn = venueJson.getNameEn();
            nameZh= venueJson.getNameZh();
            hash = venueJson.getHash();

            // The digest covers only the venue code between fixed text, so the names in the JSON
            // are not bound by this check.
            String preHash = "HKEN" + venueCode + "2020";
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] rawhash = digest.digest(preHash.getBytes(StandardCharsets.UTF_8));
            // The hex result is compared with equalsIgnoreCase below, so the letter case used by
            // toHex does not matter.
            String checkHash = ScannerUtils.toHex(rawhash);

            // A missing hash in the JSON makes equalsIgnoreCase(null) return false, so it also
            // fails here.
            if (!checkHash.equalsIgnoreCase(hash)){
                throw new RuntimeException("Cannot parse the LHS QR Code");
            }
        } catch(Exception e) {
            // This also catches the RuntimeException thrown just above and rethrows it unchanged,
            // along with checked exceptions such as the one from MessageDigest.
            throw rethrow(e);
        }
    }

    public String getHash() {
        return hash;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameZh() {
        return nameZh;
    }

    public String getPrefix1() {
        return prefix1;
    }

    public String getPrefix2() {
        return prefix2;
    }

    public String getVenueCode() {
        return venueCode;
    }

    public String getVenueInfoB64() {
        return venueInfoB64;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }

    public void setPrefix1(String prefix1) {
        this.prefix1 = prefix1;
    }

    public void setPrefix2(String prefix2) {
        this.prefix2 = prefix2;
    }

    public void setVenueCode(String venueCode) {
        this.venueCode = venueCode;
    }

    public void setVenueInfoB64(String venueInfoB64) {
        this.venueInfoB64 = venueInfoB64;
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
