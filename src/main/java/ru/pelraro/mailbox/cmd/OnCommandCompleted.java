/*
 * Single-method callback that receives a Command; having one method, it fits a lambda.
 */
package ru.pelraro.mailbox.cmd;

public interface OnCommandCompleted {
    void onCommandComplete(Command command);
}
