/*
 * Declares an empty abstract class with no fields or methods.
 */
package ru.pelraro;

public abstract class MailAbstractAccount {
}
