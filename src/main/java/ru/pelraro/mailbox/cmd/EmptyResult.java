package ru.pelraro.mailbox.cmd;

/**
 * Result of a command that succeeds without data.
 */
public class EmptyResult {
    @Override
    public boolean equals(Object o) {
        return o instanceof EmptyResult;
    }

    @Override
    public int hashCode() {
        return EmptyResult.class.hashCode();
    }
}
