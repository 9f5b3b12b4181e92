/*
 * Declares an empty abstract type, usable only as a supertype.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

public abstract class NewMailItem {
}
