/*
 * Declares a memberless abstract class, usable only as a supertype.
 */
package ru.pelraro.mailbox.cmd;

public abstract class EmptyBase {
}
