/*
 * Encrypts a string with triple DES and returns the ciphertext Base64-encoded twice. encrypt first
 * passes the passphrase to toDesKey, which MD5-hashes its GBK bytes and pads the 16-byte digest
 * with zeros to the 24 bytes DESedeKeySpec needs. encryptDesEde then encrypts the UTF-16LE bytes
 * of the text with that key, and encrypt wraps the result in two Base64 passes.
 */
package common.toos;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class CryptUtil {
    public static String defaultKey = "YOUR_CRYPT_KEY";

    private byte[] md5(String paramString) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        return MessageDigest.getInstance("MD5").digest(paramString.getBytes("GBK"));
    }

    private byte[] encryptDesEde(final String text, final byte[] desKey) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The "DESede" transformation names no mode or padding, so the provider's defaults apply.
        final DESedeKeySpec dks = new DESedeKeySpec(desKey);
        final SecretKey key = SecretKeyFactory.getInstance("DESede").generateSecret(dks);
        final Cipher cipher = Cipher.getInstance("DESede");
        // The mode 1 is Cipher.ENCRYPT_MODE.
        cipher.init(1, key);
        return cipher.doFinal(text.getBytes("UTF-16LE"));
    }

    private byte[] toDesKey(final String enKey) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        final byte[] md5Result = this.md5(enKey);
        final byte[] desKey = new byte[24];
        int i = 0;
        // An MD5 digest is always 16 bytes, so this copies positions 0–15 and the next loop fills
        // positions 16–23 with zero.
        while (i < md5Result.length && i < 24) {
            desKey[i] = md5Result[i];
            ++i;
        }
        while (i < 24) {
            desKey[i] = 0;
            ++i;
        }
        return desKey;
    }

    public String encrypt(final String text, final String enKey) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Both passes use NO_WRAP, so the result has no line breaks; for example, an 8-byte
        // ciphertext becomes 12 Base64 characters, and those become 16.
        return Base64.encodeToString(Base64.encodeToString(this.encryptDesEde(text, this.toDesKey(enKey)), Base64.NO_WRAP).getBytes(), Base64.NO_WRAP);
    }
}
