/*
 * Casts to a given class after checking assignability: checkedCast throws IllegalArgumentException
 * on a mismatch, safeCast returns null instead; both call getClass first, so a null object throws
 * NullPointerException.
 */
package ru.pelraro.utils;

public class CastUtils {

    public static <T> T checkedCast(Object object, Class<T> clazz) {
        Class<?> baseClass = object.getClass();
        if (clazz.isAssignableFrom(baseClass)) {
            return clazz.cast(object);
        }
        throw new IllegalArgumentException(object + " must extends " + clazz.getName());
    }

    public static <T> T safeCast(Object object, Class<T> clazz) {
        Class<?> baseClass = object.getClass();
        if (clazz.isAssignableFrom(baseClass)) {
            return clazz.cast(object);
        }
        return null;
    }
}
