/*
 * Produces random strings from a fresh SecureRandom on each call: either length random bytes
 * passed through StringUtils.bytesToString, or length characters drawn from a 62-symbol
 * alphanumeric alphabet.
 */
package ru.pelraro.utils;

import java.security.SecureRandom;

import ru.pelraro.utils.streams.StringUtils;

public class RandomStringGenerator {

    public static String generateRandomBytesString(int length) {
        SecureRandom random = new SecureRandom();
        byte aArray[] = new byte[length];
        random.nextBytes(aArray);
        return StringUtils.bytesToString(aArray);
    }

    /**
     * Each character is an independent nextInt(62) pick, so all symbols are equally likely; length
     * 0 gives "", and a negative length makes the StringBuilder constructor throw.
     */
    public static String generateString(int length) {
        final String alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        final int n = alphabet.length();

        SecureRandom secureRandom = new SecureRandom();

        StringBuilder sb = new StringBuilder (length);
        for (int i = 0; i < length; i++)
            sb.append (alphabet.charAt (secureRandom.nextInt(n)));

        return sb.toString ();
    }
}
