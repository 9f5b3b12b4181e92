package ru.pelraro.mailbox.cmd;

/**
 * Declares an abstract class without members, meant only for extending.
 */
public abstract class PlaceholderBase {
}
