/*
 * Holds a static MD5 helper; the private constructor keeps the class from being instantiated.
 */
package com.renbevia.loginregistration.utils;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

    private Utils() {
    }

    /**
     * MD5 of the UTF-8 bytes of the text, as 32 lower-case hex digits.
     */
    public static String getMd5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(input.getBytes(Charset.forName("UTF-8")));
            // Signum 1 makes the digest a positive number, and %032x pads it, so a digest starting
            // with byte 0x0a prints as "0a…" instead of losing the leading zero.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
