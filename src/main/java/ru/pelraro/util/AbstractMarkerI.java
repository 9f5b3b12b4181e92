/*
 * Declares an empty abstract class with no fields or methods.
 */
package ru.pelraro.util;

public abstract class AbstractMarkerI {}
