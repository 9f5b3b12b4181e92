package ru.pelraro.utils;

public class CastUtils {

    /**
     * A null object throws from getClass(). A type mismatch throws IllegalArgumentException.
     */
    public static Object checkedCast(Object object, Class<?> clazz) {
        Class<?> baseClass = object.getClass();
        if (clazz.isAssignableFrom(baseClass)) {
            return object;
        }
        throw new IllegalArgumentException(object + " must extends " + clazz.getName());
    }

    /**
     * This makes the same check but returns null on mismatch. A null object still throws.
     */
    public static Object safeCast(Object object, Class<?> clazz) {
        Class<?> baseClass = object.getClass();
        if (clazz.isAssignableFrom(baseClass)) {
            return object;
        }
        return null;
    }
}
