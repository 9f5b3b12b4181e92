/*
 * Base class for the prefetch commands. It holds the mailbox context and the folder id captured at
 * construction, plus a cancel flag. Once cancelAll sets that flag, addCommand drops every new
 * command, so subclasses that queue follow-ups from their callbacks stop growing their chains.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.serverapi.AuthorizedCommandImpl;

public class OrdinaryPrefetch extends AuthorizedCommandImpl {
    private final MailboxContext mailboxContext;
    /**
     * Atomic because cancelAll and addCommand may be called from different threads.
     */
    private AtomicBoolean cancelled = new AtomicBoolean(false);
    private long folderId;

    public OrdinaryPrefetch(CommonDataManager dataManager, MailboxContext mailboxContext) {
        // Both shorter constructors build an unauthorized command.
        this(dataManager.getApplicationContext(), mailboxContext, false);
    }

    public OrdinaryPrefetch(Context context, MailboxContext mailboxContext) {
        this(context, mailboxContext, false);
    }

    public OrdinaryPrefetch(Context context, MailboxContext mailboxContext, boolean authorize) {
        super(context, authorize, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
        this.mailboxContext = mailboxContext;
        // Read once here; later folder changes in the mailbox context are not reflected.
        folderId = mailboxContext.getFolderId();
    }

    public MailboxContext getMailboxContext() {
        return mailboxContext;
    }

    /**
     * The flag is set before the queue is cleared, so a follow-up queued by a callback during the
     * clear is refused rather than surviving it.
     */
    public void cancelAll() {
        cancelled.set(true);
        removeAllCommands();
    }

    @Override
    public void addCommand(Command command) {
        if (!cancelled.get()) {
            super.addCommand(command);
        }
    }

    public long getFolderId() {
        return folderId;
    }
}
