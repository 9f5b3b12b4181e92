/*
 * Small string helpers: emptiness checks, joining with ", ", keeping only digits, UTF-8 decoding
 * and lower-case hex encoding. join and extractDigits give "" for null, and the emptiness checks
 * treat null as empty.
 */
package ru.pelraro.utils.streams;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Iterator;

/**
 * Small string helpers shared across the app.
 */
public final class StringUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    /**
     * Same check as isEmpty: null or zero length.
     */
    public static boolean isNullOrEmpty(CharSequence value) {
        return isEmpty(value);
    }

    /**
     * The items' texts separated by ", ".
     */
    public static String join(Collection<?> items) {
        if (items == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        Iterator<?> iterator = items.iterator();
        while (iterator.hasNext()) {
            // A null item is appended as "null"; the separator goes only between items, so a list
            // of a and b gives "a, b".
            builder.append(iterator.next());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        return builder.toString();
    }

    /**
     * Only the digits of the text, in order ("+1 (23)" gives "123").
     */
    public static String extractDigits(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // isDigit also accepts digits of other Unicode scripts, and those are kept as they
            // are.
            if (Character.isDigit(c)) {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * The bytes decoded as UTF-8.
     */
    public static String fromBytes(byte[] bytes) {
        // Malformed UTF-8 sequences become the replacement character instead of throwing.
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * The bytes as lower-case hex, two characters per byte.
     */
    public static String bytesToString(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF stops sign extension: byte -1 becomes 255 and gives "ff", while
            // 0x0A gives "0a" because its high nibble 0 maps to '0'.
            int v = bytes[i] & 0xFF;
            chars[i * 2] = HEX[v >>> 4];
            chars[i * 2 + 1] = HEX[v & 0x0F];
        }
        return new String(chars);
    }
}
