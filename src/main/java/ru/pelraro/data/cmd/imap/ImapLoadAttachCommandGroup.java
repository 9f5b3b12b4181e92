/*
 * Fetches an attachment in two steps. A CheckAttachReceivedCommand, placed at the front of the
 * queue, looks for a copy that was already received. An ImapLoadAttachCommand that downloads the
 * attachment is queued once the IMAP store becomes available. onExecuteCommand inspects each
 * finished step: an error-free check result becomes the group result and the queued commands are
 * cleared, while any download result is taken as the group result as it is. The progress listener
 * given to the constructor is attached to the download command.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryVirtual;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ProgressListener;

class ImapLoadAttachCommandGroup extends ImapCommandGroup implements AttachRequest.Command {
    private final Context context;
    private final ProgressListener progressListener;
    private final MailboxContext mailboxContext;
    private final Params params;

    private static class Params implements AttachRequest.Params {

        private final String from;

        private final String msgId;

        private final String fileName;

        private final MailAttacheEntry attach;

        @Override
        public MailAttacheEntry getAttach() {
            return attach;
        }

        @Override
        public String getFileName() {
            return fileName;
        }

        @Override
        public String getFrom() {
            return from;
        }

        @Override
        public String getMsgId() {
            return msgId;
        }

        private Params(String from, String msgId, String fileName, MailAttacheEntry attach) {
            this.from = from;
            this.msgId = msgId;
            this.fileName = fileName;
            this.attach = attach;
        }
    }

    public ImapLoadAttachCommandGroup(Context context, ImapActivationStateProvider stateProvider, boolean isImapOnly, MailboxContext mailboxContext, String from, String msgId, Attach attach, ProgressListener progressListener) {
        super(context, stateProvider, isImapOnly, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
        this.context = context;
        this.mailboxContext = mailboxContext;
        this.progressListener = progressListener;
        // The stored Attach entity is wrapped in a MailAttacheEntryVirtual so both steps can use
        // the MailAttacheEntry form; its full name is copied out as the file name.
        params = new Params(from, msgId, attach.getFullName(), new MailAttacheEntryVirtual(attach));
        // Placed at the front so the local check runs before anything else in the queue.
        addCommandAtFront(new CheckAttachReceivedCommand(context, mailboxContext, params));
    }

    @Override
    public AttachRequest.Params getParams() {
        return params;
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector selector) {
        Object result = super.onExecuteCommand(command, selector);
        if (command instanceof CheckAttachReceivedCommand) {
            // Only an AttachRequest.Result without an error counts as found; any other result
            // leaves the queue alone, so the download can still run.
            if (result instanceof AttachRequest.Result && ((AttachRequest.Result) result).getError() == null) {
                setResult(new CommandStatus.OK<Object>(result));
                // Clearing the queue after setting the result ends the group with the file that
                // was already received.
                removeAllCommands();
            }

        } else if (command instanceof ImapLoadAttachCommand) {
            // Whatever the download returns, error or success, becomes the group result.
            setResult(result);
        }
        return result;
    }

    @Override
    protected void onStoreAvailable(IMAPStore store) {
        super.onStoreAvailable(store);
        // New command Params are built from the group's params, so the attach hash is computed
        // from the virtual entry; the profile login is passed as the account name.
        ImapLoadAttachCommand command = new ImapLoadAttachCommand(context, new ImapLoadAttachCommand.Params(params.getFrom(), params.getMsgId(), params.getAttach()),
                store, mailboxContext.getProfile().getLogin());
        command.addObserver(progressListener);
        addCommand(command);
    }
}
