/*
 * Wraps ImapLoadFoldersCommand in a command group: when the base group provides an IMAPStore, one
 * folder-listing command is queued for the profile's login. The first constructor takes the
 * activation state and the IMAP-only flag from application-wide objects and uses the default
 * strategy. The second also passes a CredentialsResolveDelegate to the base group and lets the
 * caller choose the strategy.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;

class ImapLoadFoldersCommandGroup extends ImapCommandGroup {

    private final String login;
    private final ImapLoadFoldersCommand.RequestStrategy requestStrategy;

    public ImapLoadFoldersCommandGroup(Context context, MailboxContext mailboxContext) {
        super(context, CommonDataManager.from(context).getImapActivationStateProvider(),
                ConfigurationRepository.from(context).getConfiguration().isImapOnly(),
                MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.getFolderState(mailboxContext));
        this.login = mailboxContext.getProfile().getLogin();
        requestStrategy = ImapLoadFoldersCommand.RequestStrategy.DEFAULT;
    }

    @Override
    protected void onStoreAvailable(IMAPStore store) {
        super.onStoreAvailable(store);
        // The provider info comes from the base group; ImapLoadFoldersCommand handles a null
        // value.
        addCommand(new ImapLoadFoldersCommand(getContext(), getProviderInfo(), login, store, requestStrategy));
    }

    /**
     * Same as the first constructor apart from the delegate and a caller-chosen strategy, e.g.
     * SKIP_COUNTERS to list folders without message counts.
     */
    public ImapLoadFoldersCommandGroup(Context context, MailboxContext mailboxContext, CredentialsResolveDelegate providerInfo, ImapLoadFoldersCommand.RequestStrategy requestStrategy) {
        super(context, providerInfo, CommonDataManager.from(context).getImapActivationStateProvider(),
                ConfigurationRepository.from(context).getConfiguration().isImapOnly(),
                MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.getFolderState(mailboxContext));
        this.login = mailboxContext.getProfile().getLogin();
        this.requestStrategy = requestStrategy;
    }
}
