package ru.pelraro.mailbox.cmd;

/**
 * Hears each member command of a group as it finishes, with that command's result.
 */
public interface SingleCommandCallback {
    void onSingleComplete(Command command, Object result);
}
