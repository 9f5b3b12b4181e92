package ru.pelraro.logic.prefetch;

import java.util.List;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.util.push.NewMailPush;

/**
 * The events the prefetcher reacts to: each one is handed to the current prefetcher state, which
 * decides what to load next.
 */
public interface PrefetchSignals {

    void onFolderChanged(MailboxContext mailboxContext, long folderId);

    void onPullToRefresh(MailboxContext mailboxContext);

    void onManualSync(MailboxContext mailboxContext);

    void onMessagesOnScreen(MailboxContext mailboxContext, List<String> messageIdList);

    void onMailOpened(MailboxContext mailboxContext, String openedMessageId);

    void onThreadOpened(MailboxContext mailboxContext, String openedMessageId);

    void onBecameActive(MailboxContext mailboxContext);

    void onCancel(MailboxContext mailboxContext);

    void onLogout(MailboxContext mailboxContext);

    void onPush(MailboxContext mailboxContext, NewMailPush mailPush);

    void onPrefetchComplete(MailboxContext mailboxContext);
}
