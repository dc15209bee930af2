/*
 * Encrypts a string with a hybrid scheme when the object is built. A fresh AES-256 key encrypts
 * the UTF-8 data in CBC mode, and that AES key is then encrypted with RSA under a public key
 * embedded in the code. The resulting wrapped key, IV and ciphertext are each stored as Base64
 * without line breaks, and a receiver needs all three to recover the data.
 */
package hk.gov.solvalia.covidresultqrscanner.model;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

public class EncInfo {
    private String encryptedAesKeyB64;
    private String ivB64;
    private String encryptedDataB64;
    /**
     * Keeps the plaintext input alongside the encrypted parts.
     */
    private String data;

    public EncInfo(String data) {

        this.data = data;

        try {
            // Creates a new AES key for every instance, so encrypting the same data twice gives
            // different output.
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(256);
            Key aesKey = keyGenerator.generateKey();

            Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            // No IV is passed, so in encrypt mode the cipher generates one, and it is read back
            // with getIV below.
            aesCipher.init(Cipher.ENCRYPT_MODE, aesKey);
            byte[] cipherText = aesCipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            byte[] iv = aesCipher.getIV();

            encryptedDataB64 = Base64.encodeToString(cipherText, Base64.NO_WRAP);
            ivB64 = Base64.encodeToString(iv, Base64.NO_WRAP);

            // The RSA public key, as Base64 X.509 SubjectPublicKeyInfo bytes; the matching private
            // key is needed to unwrap the AES key.
            String key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuSPCkjCm5EaWOSXTfwYmL5zgg3IlwJoBxFtGtw2Xp/Rqo4qlGkUvQMGnu6jLBxIQAMVNXJCmKgo0NpkUUko8wAc42Cc38NR3mvJbGxI5mic9gJP2DWRJRfUiuaKm5BcVAECQ4OWP5vAjTf2z5a/281W3KGW0jFADgSG+jxjO0Tx27n3Duq8+/mHvKYWtP6Swpxd7g0K+/5VxY6955rR6l7NlUjTsFD9qVMcJ7OX0PYkBznIQ2yhYEV0/vSEY37psGDbcJXLRwA++r4tcqOLjtmz20qIvisYhm6pilq4ok7jQuM1TFCGQNoFt4SCZNzBTtxq+DmwCJDcNbEMce16UCwIDAQAB";
            byte[] publicBytes = Base64.decode(key, Base64.NO_WRAP);
            X509EncodedKeySpec spec = new X509EncodedKeySpec(publicBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(spec);

            Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // RSA wraps only the raw AES key bytes, 32 of them for a 256-bit key, never the data
            // itself.
            byte[] encryptedBytes = rsaCipher.doFinal(aesKey.getEncoded());
            encryptedAesKeyB64 = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);

        } catch (Exception ex) {
            // Any failure, including a NullPointerException from null data, becomes this one
            // RuntimeException, and the original cause is dropped.
            throw new RuntimeException("Cannot encrypt the data!");
        }
    }

    public String getData() {
        return data;
    }

    public String getEncryptedAesKeyB64() {
        return encryptedAesKeyB64;
    }

    public String getEncryptedDataB64() {
        return encryptedDataB64;
    }

    public String getIvB64() {
        return ivB64;
    }

}
