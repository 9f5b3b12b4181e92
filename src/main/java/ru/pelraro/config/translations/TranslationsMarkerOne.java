/*
 * An empty abstract class with no members; it cannot be instantiated.
 */
package ru.pelraro.config.translations;

public abstract class TranslationsMarkerOne {

}
