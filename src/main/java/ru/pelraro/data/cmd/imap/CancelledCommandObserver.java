package ru.pelraro.data.cmd.imap;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ProgressListener;

/**
 * Progress listener that stops a running transfer once its command is cancelled: the next progress
 * report throws CancelledCommandException out of the write.
 */
public class CancelledCommandObserver<T> implements ProgressListener<T> {

    private final Command<?, ?> command;

    public CancelledCommandObserver(Command<?, ?> command) {
        this.command = command;
    }

    @Override
    public void updateProgress(T progress) {
        if (command.isCancelled()) {
            throw new CancelledCommandException();
        }
    }

    public static class CancelledCommandException extends RuntimeException {
        public CancelledCommandException() {
            super("command cancelled");
        }
    }
}
