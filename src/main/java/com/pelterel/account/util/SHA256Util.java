/*
 * Hashes a password with its salt into a hex string.
 */
package com.pelterel.account.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA256Util {

    /** Lower-case hex SHA-256 of pwd followed by salt (UTF-8). */
    public static String sha_password_text_by_salt(String pwd, String salt) {
        try {
            // The salt is appended, not prepended: pwd "a" and salt "b" hash the string "ab".
            byte[] d = MessageDigest.getInstance("SHA-256").digest((pwd + salt).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(d.length * 2);
            for (byte b : d) {
                // Masking with 0xff keeps negative bytes two digits wide, so -1 prints "ff" and
                // the 32-byte digest always gives 64 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
