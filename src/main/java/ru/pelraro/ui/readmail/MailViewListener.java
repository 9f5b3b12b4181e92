/*
 * Callbacks a mail view uses to reach its host: copying text, handling and opening links, showing
 * attachments, reloading, hiding the toolbar and querying state.
 */
package ru.pelraro.ui.readmail;

import android.view.View;

public interface MailViewListener {
    void copyText(String text);

    View getContentView();

    int getMessagesCount(boolean flag);

    void hideToolbar();

    boolean handleUrl(String url);

    boolean isMailOpened();

    void openLink(String url);

    void reload();

    void showAttachment(String attachId);
}
