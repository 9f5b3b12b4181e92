/*
 * Declares an empty abstract class that adds no fields or methods.
 */
package ru.pelraro.ui.fragments.mailbox;

public abstract class MailboxMarker04 {
}
