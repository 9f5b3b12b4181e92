/*
 * A prefetch state for a new-mail push: it prefetches the body of the single message named by the
 * push. Becoming active, a folder change or a pull-to-refresh drops it in favour of
 * MailListInFolderState for the given context. When the prefetch completes, it moves on to
 * attachments for that same message if further prefetch is allowed. Otherwise it goes to the
 * smart-reply state when that feature is enabled, and advances the container if not.
 */
package ru.pelraro.logic.prefetch;

import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.fs.GlideParamsProvider;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.cmd.prefetch.PrefetchBodiesByMessageIds;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.push.NewMailPush;

public class PushMailBodyState extends PrefetcherState {

    private final NewMailPush newMailPush;
    private final GlideParamsProvider glideParamsProvider;

    public PushMailBodyState(StateContainer stateContainer,
                             CommonDataManager dataManager,
                             GlideParamsProvider glideConfigProvider,
                             MailboxContext mailboxContext,
                             NewMailPush newMailPush) {
        super(stateContainer, dataManager, mailboxContext);
        this.newMailPush = newMailPush;
        this.glideParamsProvider = glideConfigProvider;
    }

    @Override
    OrdinaryPrefetch createCommand() {
        // The push names exactly one message, so the command always receives a one-element list.
        List<String> mailIds = Collections.singletonList(newMailPush.getMessageId());
        return new PrefetchBodiesByMessageIds(getDataManager().getApplicationContext(),
                getMailboxContext(), glideParamsProvider, mailIds);
    }

    @Override
    void onBecameActive(MailboxContext mailboxContext, StateContainer.Mode mode) {
        replaceState(new MailListInFolderState(getContainer(), getDataManager(), mailboxContext));
    }

    @Override
    void onFolderChanged(MailboxContext mailboxContext, long oldFolderId, StateContainer.Mode mode) {
        replaceState(new MailListInFolderState(getContainer(), getDataManager(), mailboxContext));
    }

    @Override
    void onPrefetchComplete(MailboxContext mailboxContext) {
        if (isPrefetchAllowed()) {
            // The message id is taken from the push again, so the attachment state works on the
            // same message whose body was just fetched.
            replaceState(new MailAttachmentsState(getContainer(), getDataManager(), mailboxContext,
                    newMailPush.getMessageId()));
        } else {
             if (SmartReplyState.isSmartReplyEnabled(getDataManager().getApplicationContext())) {
                 replaceState(new SmartReplyState(getContainer(), getDataManager(), mailboxContext));
             } else {
                 advanceState(mailboxContext);
             }
        }
    }

    @Override
    void onPullToRefresh(MailboxContext mailboxContext, StateContainer.Mode mode) {
        replaceState(new MailListInFolderState(getContainer(), getDataManager(), mailboxContext));
    }
}
