package ru.pelraro.mailbox.cmd;

/**
 * A command that can tell whether its work already reached the point where cancelling no longer
 * undoes it.
 */
public interface CancelableCommand extends Cancelable {
    boolean isAlreadyDone();
}
