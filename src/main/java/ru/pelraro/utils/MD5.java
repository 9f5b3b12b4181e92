/*
 * Hashes a string with MD5 and renders the digest as lowercase hex; calcMD5 returns null for null
 * or empty input or when the algorithm is unavailable, while md5Hex throws instead.
 */
package ru.pelraro.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import ru.pelraro.util.log.Log;

public abstract class MD5 {

    private static final Log LOG = Log.getLog("MD5");

    /**
     * Вычисляет MD5 на крипто-алгоритме вернёт null, если алгоритм не найден
     *
     * @return string MD5 - hex string
     */
    private static String calcMd5Safe(String md5Target) {
        try {
            return md5Hex(md5Target);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Вычисляет MD5 на крипто-алгоритме
     *
     * @return string MD5 - hex string
     */
    public static final String md5Hex(String md5Target) throws NoSuchAlgorithmException {
        MessageDigest algorithm = MessageDigest.getInstance("MD5");
        // Bytes come from the platform default charset, so non-ASCII text may hash differently
        // where defaults differ.
        algorithm.update(md5Target.getBytes(Charset.defaultCharset()));
        byte messageDigest[] = algorithm.digest();

        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < messageDigest.length; i++) {
            // Masking with 0xFF drops the sign, so byte -1 becomes "ff"; byte 0x0A gives "a",
            // padded to "0a", so 16 digest bytes give 32 characters.
            String md5Hexed = Integer.toHexString(0xFF & messageDigest[i]);
            if (md5Hexed.length() == 1) {
                md5Hexed = '0' + md5Hexed;
            }
            hexString.append(md5Hexed);
        }
        return hexString.toString();
    }

    @Nullable
    public static String calcMD5(@Nullable String report) {
        // для пустой строки не вычисляем
        return TextUtils.isEmpty(report) ? null : MD5.calcMd5Safe(report);
    }
}
