/*
 * Declares an empty abstract class with no fields, constructors or methods.
 */
package ru.pelraro.data.cmd.imap;

public abstract class ImapSessionMarkerC {
}
