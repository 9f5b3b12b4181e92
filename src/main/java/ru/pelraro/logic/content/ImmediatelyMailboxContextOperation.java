package ru.pelraro.logic.content;

/**
 * An operation on the selected mails that runs at once, without a dialog to confirm it.
 */
public interface ImmediatelyMailboxContextOperation {

    void execute();
}
