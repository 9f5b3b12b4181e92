/*
 * Callback that does nothing, handed out when a fragment lacks the message callback interface, so
 * every load outcome is ignored.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.data.entities.MailMessageContent;

public class GetMessageEventCallbackStub implements GetMessageEventCallback {
    @Override
    public void onMessageLoaded(MailMessageContent mailMessageContent) {
        // do nothing
    }

    @Override
    public void onMessageLoadError(boolean isRetryPossible) {
        // do nothing
    }

    @Override
    public void onFolderAccessDenied() {
        // do nothing
    }

    @Override
    public void onMessageLoadStarted() {
        // do nothing
    }
}
