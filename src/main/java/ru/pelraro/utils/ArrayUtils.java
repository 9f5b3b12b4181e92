/*
 * Static helpers for joining arrays and testing whether an array holds a value.
 */
package ru.pelraro.utils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ArrayUtils {

    /**
     * The result holds the elements of second first, then those of first: concatStrings({"a"},
     * "b") gives {"b", "a"}. first may be null, second may not.
     */
    public static String[] concatStrings(String[] first, String... second) {
        List list = new ArrayList();
        int size = second.length;

        Collections.addAll(list, second);

        if (first != null) {
            size += first.length;
            Collections.addAll(list, first);
        }

        return (String[]) list.toArray(new String[size]);
    }

    /**
     * When either side is null or empty, the other input array itself is returned rather than a
     * copy; otherwise the result takes a's component type, so an element of b not assignable to it
     * throws ArrayStoreException.
     */
    public static Object[] concatObjects(Object[] a, Object... b) {
        if (a == null && b == null) {
            return null;
        }
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        int lengthA = a.length;
        int lengthB = b.length;
        if (lengthA == 0) {
            return b;
        }
        if (lengthB == 0) {
            return a;
        }
        Class<?> type = a.getClass().getComponentType();
        Object[] result = (Object[]) Array.newInstance(type, lengthA + lengthB);
        System.arraycopy(a, 0, result, 0, lengthA);
        System.arraycopy(b, 0, result, lengthA, lengthB);

        return result;
    }

    /**
     * Uses Objects.equals, so a null object matches a null element; the array itself must not be
     * null.
     */
    public static boolean contains(Object[] array, Object object) {
        for (Object arrayItem : array) {
            if (Objects.equals(arrayItem, object)) {
                return true;
            }
        }
        return false;
    }
}
