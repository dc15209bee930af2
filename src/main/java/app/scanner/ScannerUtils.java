package app.scanner;

import android.content.Context;
import android.util.Log;
import android.webkit.WebSettings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

public final class ScannerUtils {

    /**
     * Needs at least four characters after cleaning, or substring throws. Example: "a123(4)56"
     * becomes "A123456", then "***3456".
     */
    public static String maskQrCode(String qrcode) {
        String cleanQrCode = qrcode.trim().toUpperCase();
        // Strips "(" and ")" before masking, so they do not count towards the length.
        cleanQrCode = cleanQrCode.replaceAll("[\\()]", "");

        String starMaskedCleanQrCode = "";
        if (cleanQrCode.length() > 4) {
            for (int i = 0; i < cleanQrCode.length() - 4; i++) {
                starMaskedCleanQrCode += "*";
            }
        }
        // Only the last four characters are left unmasked
        return starMaskedCleanQrCode + cleanQrCode.substring(cleanQrCode.length() - 4);
    }

    /**
     * Name masking feature, support both western and eastern name.
     * The surname is kept; every other name part keeps only its first letter,
     * the rest of it is replaced by '*'.
     */
    public static String maskName(String person) {
        person = person.trim();

        // About the Western/Eastern name splitter
        // For Western naming style, we will split with first recognized space
        // For Eastern naming style, we will split with first comma
        // If both are found, whichever comes first decides the style

        int commaIndex = person.indexOf(",");
        int spaceIndex = person.indexOf(" ");
        String surname, firstName;
        // A name with neither comma nor space is returned unmasked and uncapitalised.
        if (commaIndex < 0 && spaceIndex < 0) {
            return person;
        } else if (commaIndex >= 0 && spaceIndex >= 0) {
            if (commaIndex < spaceIndex) {
                // First case, it's Eastern style
                surname = person.substring(0, commaIndex).trim();
                if (surname.length() < person.length()) {
                    // The split keeps the comma at the start of firstName. It becomes an empty
                    // part below and adds nothing.
                    firstName = person.substring(commaIndex).trim();
                } else {
                    firstName = "";
                }
            } else {
                // Second case, it's Western style
                surname = person.substring(0, spaceIndex).trim();
                if (surname.length() < person.length()) {
                    {
                        firstName = person.substring(spaceIndex).trim();
                    }
                } else {
                    firstName = "";
                }
            }
        } else {
            // Next two cases handle missing one
            // If a comma is found, we assume it is Eastern style
            if (commaIndex >= 0) {
                // First case, it's Eastern style
                surname = person.substring(0, commaIndex).trim();
                if (surname.length() < person.length()) {
                    firstName = person.substring(commaIndex).trim();
                } else {
                    firstName = "";
                }
            } else {
                // Second case, it's Western style
                surname = person.substring(0, spaceIndex).trim();
                if (surname.length() < person.length()) {
                    {
                        firstName = person.substring(spaceIndex).trim();
                    }
                } else {
                    firstName = "";
                }
            }
        }


        // We uppercase the surname and remove commas, whitespace, underscores and hyphens
        String newName = surname.toUpperCase().replaceAll("[,\\s_-]", "");

        if (!firstName.equals("")) {
            // Repeated spaces give empty parts, which the length check below skips. Example:
            // "CHAN, TAI  MAN" gives "CHANT**M**".
            String[] names = firstName.trim().split(" ");
            for (int i = 0; i < names.length; i++) {
                names[i] = names[i].toUpperCase();
                names[i] = names[i].replaceAll("[,\\s_-]", "");
            }

            for (int i = 0; i < names.length; i++) {
                String abbrev = "";
                if (names[i].length() > 0) {
                    abbrev += names[i].substring(0, 1);
                    for (int j = 1; j < names[i].length(); j++)
                        abbrev = abbrev.concat("*");
                }
                newName = newName.concat(abbrev);
            }
        }

        return newName;
    }

    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHex(byte[] binaryData) {
        char[] chars = new char[binaryData.length * 2];
        for (int i = 0; i < binaryData.length; i++) {
            // Masking to 0..255 prevents sign extension, so byte -1 gives 255, which is written
            // "FF".
            int v = binaryData[i] & 0xFF;
            chars[i * 2] = HEX_DIGITS[v >>> 4];
            chars[i * 2 + 1] = HEX_DIGITS[v & 0xF];
        }
        return new String(chars);
    }

    /**
     * Returns TC for a Chinese default locale, EN otherwise
     */
    public static String getLanguageCode() {
        // Only a tag starting with "zh" (for example "zh-hant-hk") gives TC, and every other
        // locale gives EN.
        String languageTag = Locale.getDefault().toLanguageTag().toLowerCase();

        if (languageTag.indexOf("zh") == 0)  // we do not differentiate between Traditional and Simplified Chinese
            return "TC";
        else                                            // default to use English if the language is not Chinese
            return "EN";
    }

    /**
     * Builds the message telling how often a QR code was scanned within the given minutes
     */
    public static String scanMessage(int count, int time, String language) {
        // Matching is case-sensitive, so only exactly "en" selects English. The plural "s" is
        // added only above 1, so 0 reads "0 time".
        if (language.equals("en")) {
            return String.format("This QR Code has been scanned for %d time%s during the past %d minute%s",
                    count, count > 1 ? "s" : "", time, (time > 1 ? "s" : ""));
        } else {
            // This format takes the minutes before the count, the reverse of the English order.
            return String.format("\u6b64\u4e8c\u7dad\u78bc\u5728\u904e\u53bb%d\u5206\u9418\u5167\u5df2\u6383\u7784%d\u6b21",
                    time, count);
        }
    }

    public static String getSanitizedUserAgent(Context context) {
        String userAgent;
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            // When WebView's user agent cannot be read, the JVM http.agent property is used
            // instead.
            userAgent = System.getProperty("http.agent");
        }

        // Loop through each char in the useragent string and escape those not valid in an HTTP header
        StringBuffer newUserAgent = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);

            if (c > '\u001f' && c < '\u007f') {
                newUserAgent.append(c);
            } else {
                newUserAgent.append(String.format("\\u%04x", (int) c));
            }
        }
        return newUserAgent.toString();
    }

    /**
     * Return lowercase hex string of the salted SHA-256 hash
     */
    public static String hashWithSalt(String data) {
        // Suffix with salt
        String saltData = data + "SALT_PLACEHOLDER";
        // On failure this returns null, while sha256Hex returns an empty string, so callers must
        // handle each differently.
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(saltData.getBytes(StandardCharsets.UTF_8));
            return toHex(hash).toLowerCase();
        } catch (Exception e) {
            Log.e("CODE_SCANNER", "Failed to hash string with prefix and suffix");
            return null;
        }
    }

    /**
     * Returns 64 lowercase hex characters for the UTF-8 bytes of data.
     */
    public static String sha256Hex(String data) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(data.getBytes(StandardCharsets.UTF_8));
            return toHex(hash).toLowerCase();
        } catch (Exception e) {
            Log.e("CODE_SCANNER", e.toString());
            return "";
        }
    }
}
