/*
 * Holds three strings for an encrypted payload: an encrypted AES key, an encrypted QR code and an
 * IV. There are no annotations, so a field-based JSON mapper such as Gson uses the field names as
 * keys. toString labels the output "CheckCaseDetail" and prints all three values in full.
 */
package hk.gov.solvalia.covidresultqrscanner.model.violation;

public class CheckColorTier2Detail {
    private String encAes;
    private String encQrCode;
    private String iv;

    @Override
    public String toString() {
        return "CheckCaseDetail{" +
                "encQrCode='" + encQrCode + '\'' +
                ", encAes='" + encAes + '\'' +
                ", iv='" + iv + '\'' +
                '}';
    }

    public String getEncAes() {
        return encAes;
    }

    public  String getEncQrCode() {
        return encQrCode;
    }

    public String getIv() {
        return iv;
    }

    public void setEncAes(String encAes) {
        this.encAes = encAes;
    }

    public void setEncQrCode(String encQrCode) {
        this.encQrCode = encQrCode;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }
}
