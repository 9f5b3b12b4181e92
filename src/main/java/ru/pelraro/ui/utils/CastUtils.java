/*
 * Checks at runtime that an object is an instance of a class, returning it unchanged or throwing
 * IllegalArgumentException.
 */
package ru.pelraro.ui.utils;

public class CastUtils {

    public static Object cast(Object object, Class<?> castTo) {
        if (!castTo.isAssignableFrom(object.getClass())) {
            throw new IllegalArgumentException(object + " must extends " + castTo.getName());
        }
        return object;
    }
}
