/*
 * Declares an empty abstract class with no fields or methods.
 */
package ru.pelraro.registration.validator;

public abstract class AbstractValidatorMarker {
}
