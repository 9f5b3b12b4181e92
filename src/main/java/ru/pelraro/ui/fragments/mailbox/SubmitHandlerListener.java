/*
 * Callback that SubmitHandlerJsBridge runs on the main thread when page script reports a prevented
 * form submit.
 */
package ru.pelraro.ui.fragments.mailbox;

public interface SubmitHandlerListener {
    void onSubmitPrevented();
}
