/*
 * What a fragment implements to hear that a message load started, succeeded, failed or met a
 * denied folder.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.data.entities.MailMessageContent;

public interface GetMessageEventCallback {
    void onMessageLoaded(MailMessageContent mailMessageContent);

    void onMessageLoadError(boolean isRetryPossible);

    void onFolderAccessDenied();

    void onMessageLoadStarted();
}
