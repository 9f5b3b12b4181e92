package ru.pelraro.verify.core.utils;

/**
 * Marks a type whose values are written to and read from JSON by their {@link
 * ru.pelraro.verify.core.utils.json.SerializedName} names.
 */
public interface Gsonable {
}
