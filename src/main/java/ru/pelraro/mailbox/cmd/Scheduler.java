package ru.pelraro.mailbox.cmd;

/**
 * Decides on which thread an observer callback runs.
 */
public interface Scheduler {
    void schedule(Runnable runnable);
}
