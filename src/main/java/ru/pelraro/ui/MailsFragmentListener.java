/*
 * The contract a mail list screen offers its host: selection state and counts, select-all and
 * clear, message events and list refresh.
 */
package ru.pelraro.ui;

import ru.pelraro.ui.fragments.mailbox.GetMessageEvent;

public interface MailsFragmentListener {
    boolean hasSelection();

    boolean isSelectionMode();

    void onMessageEvent(GetMessageEvent event);

    void selectAll();

    void clearSelection();

    int getSelectedCount();

    int getMessageCount();

    void refreshList();
}
