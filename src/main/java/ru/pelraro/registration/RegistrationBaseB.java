/*
 * Declares an empty abstract class with no fields or methods.
 */
package ru.pelraro.registration;

public abstract class RegistrationBaseB {
}
