/*
 * Declares an empty abstract class that can only be subclassed.
 */
package ru.pelraro.mailbox.cmd;

public abstract class BlankBase {
}
