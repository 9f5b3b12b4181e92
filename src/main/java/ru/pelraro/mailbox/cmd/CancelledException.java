package ru.pelraro.mailbox.cmd;

import java.util.concurrent.CancellationException;

/**
 * Reason carried by a future that was cancelled before it produced a result.
 */
public class CancelledException extends CancellationException {
    public CancelledException() {
        super();
    }

    public CancelledException(String message) {
        super(message);
    }
}
