/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding under a 128-bit key derived by
 * PBKDF2WithHmacSHA1 from the password given to setPassword. encrypt draws a new 16-byte salt and
 * IV on each call and returns Base64 of salt, IV and ciphertext in that order; decrypt splits the
 * same layout apart and derives the key again from the stored salt. Any failure on either side
 * gives an empty string.
 */
package com.melvodex.base.util;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts short texts (stored passwords, purchase payloads) with a key made from a password:
 * AES in CBC mode under a PBKDF2 key, with a random salt and IV kept in front of the result, all
 * in Base64.
 */
public class PasswordCrypt {

    private static final int SALT_LENGTH = 16;
    private static final int IV_LENGTH = 16;
    private static final int ITERATIONS = 1000;

    /**
     * Both directions must use the same password, because decrypt derives the key again from it
     * and the stored salt.
     */
    private char[] password = new char[0];

    public void setPassword(String password) {
        this.password = password.toCharArray();
    }

    public String encrypt(String text) {
        try {
            SecureRandom random = new SecureRandom();
            byte[] salt = new byte[SALT_LENGTH];
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(salt);
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(salt), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // Layout: bytes 0 to 15 salt, 16 to 31 IV, then ciphertext; a 5-byte text pads to one
            // 16-byte block, giving 48 bytes and a 64-character Base64 string.
            byte[] out = new byte[SALT_LENGTH + IV_LENGTH + encrypted.length];
            System.arraycopy(salt, 0, out, 0, SALT_LENGTH);
            System.arraycopy(iv, 0, out, SALT_LENGTH, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, SALT_LENGTH + IV_LENGTH, encrypted.length);
            return android.util.Base64.encodeToString(out, android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** The text encrypt made with the same password; "" when it cannot be read. */
    public String decrypt(String encoded) {
        try {
            byte[] in = android.util.Base64.decode(encoded, android.util.Base64.NO_WRAP);
            // The ciphertext is at least one padded block, so input of 32 bytes or fewer holds
            // only salt and IV and cannot be decrypted.
            if (in.length <= SALT_LENGTH + IV_LENGTH) {
                return "";
            }
            byte[] salt = new byte[SALT_LENGTH];
            byte[] iv = new byte[IV_LENGTH];
            System.arraycopy(in, 0, salt, 0, SALT_LENGTH);
            System.arraycopy(in, SALT_LENGTH, iv, 0, IV_LENGTH);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(salt), new IvParameterSpec(iv));
            // A wrong password or damaged data normally fails the padding check and ends in the
            // catch below, returning "".
            byte[] plain = cipher.doFinal(in, SALT_LENGTH + IV_LENGTH, in.length - SALT_LENGTH - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private SecretKeySpec key(byte[] salt) throws Exception {
        // The iteration count and the 128-bit length both shape the key, so changing either makes
        // earlier results unreadable.
        KeySpec spec = new PBEKeySpec(password, salt, ITERATIONS, 128);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        return new SecretKeySpec(key, "AES");
    }
}
