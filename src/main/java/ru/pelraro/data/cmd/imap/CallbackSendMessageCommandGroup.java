package ru.pelraro.data.cmd.imap;

import android.content.Context;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.mail.Flags;
import javax.mail.internet.MimeMessage;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.settings.SentMsgImapSettingsActivity;
import ru.pelraro.logic.content.MailboxContextUtil;

/**
 * Sends or stores one message of an IMAP account as a chain of steps (resolve credentials, form
 * the MIME message, send it over SMTP, append a copy to a folder, ...). Each step's command is made
 * by its factory when the step before it ends: "onResult" steps only after an OK result,
 * "onComplete" steps after any result. A step whose factory makes no command ends the chain. The
 * group's result is the last result of the chain, or the first failure.
 */
abstract class CallbackSendMessageCommandGroup extends CommandGroup {

    /**
     * Makes the command of one step; null when the step has nothing to run.
     */
    interface CommandFactory {
        Command<?, ?> create();
    }

    /**
     * The chain built from registerFirstFactory: each call adds the step run after the last one.
     */
    final class Chain {
        private Step last;

        private Chain(Step first) {
            last = first;
        }

        Chain onResultRegisterFactory(CommandFactory factory) {
            return append(new Step(factory, false));
        }

        Chain onCompleteRegisterFactory(CommandFactory factory) {
            return append(new Step(factory, true));
        }

        Chain onResultRegisterLastFactory(CommandFactory factory) {
            return append(new Step(factory, false));
        }

        private Chain append(Step step) {
            last.next = step;
            last = step;
            return this;
        }
    }

    private static final class Step {
        final CommandFactory factory;
        final boolean onComplete;
        Step next;

        Step(CommandFactory factory, boolean onComplete) {
            this.factory = factory;
            this.onComplete = onComplete;
        }
    }

    private final Map<Command<?, ?>, Step> stepsByCommand = new IdentityHashMap<>();
    private final Context context;
    private final MailboxContext mailboxContext;
    private final long sendTimeLimit;
    private final ImapSendParams params;
    private final ImapActivationStateProvider activationStateProvider = new ImapActivationStateProviderImpl();
    private final List<Flags.Flag> appendFlags = new ArrayList<>();

    private ImapCredentials credentials;
    private MimeMessage message;

    CallbackSendMessageCommandGroup(Context context, MailboxContext mailboxContext, long sendTimeLimit, ImapSendParams params) {
        this.context = context.getApplicationContext();
        this.mailboxContext = mailboxContext;
        this.sendTimeLimit = sendTimeLimit;
        this.params = params;
    }

    Chain registerFirstFactory(CommandFactory factory) {
        Step first = new Step(factory, false);
        runStep(first);
        return new Chain(first);
    }

    private void runStep(Step step) {
        Command<?, ?> command = step.factory.create();
        if (command != null) {
            stepsByCommand.put(command, step);
            addCommand(command);
        }
    }

    @Override
    protected Object onExecuteCommand(Command<?, ?> command, ExecutorSelector selector) {
        Object result = super.onExecuteCommand(command, selector);
        if (command instanceof ResolveCredentialsCommandGroup && result instanceof CommandStatus.OK) {
            credentials = (ImapCredentials) ((CommandStatus<?>) result).getData();
        } else if (command instanceof FormMimeMessageCommand && result instanceof CommandStatus.OK) {
            message = (MimeMessage) ((CommandStatus<?>) result).getData();
        }
        Step step = stepsByCommand.remove(command);
        if (step == null) {
            return result;
        }
        boolean ok = result instanceof CommandStatus.OK;
        // A failure ends the chain with it, unless the next step runs on any result.
        if (getResult() == null || getResult() instanceof CommandStatus.OK) {
            setResult(result);
        }
        Step next = step.next;
        if (next != null && (ok || next.onComplete)) {
            runStep(next);
        }
        return result;
    }

    private String getLogin() {
        return MailboxContextUtil.getLogin(mailboxContext);
    }

    // ---- the steps ----

    CommandFactory newResolveCredentialsCallback() {
        return () -> new ResolveCredentialsCommandGroup(context, getLogin());
    }

    CommandFactory newFormMessageCallback() {
        return () -> new FormMimeMessageCommand(credentials, params, context);
    }

    /**
     * Credentials and message in one step: the form command is queued once the credentials came.
     */
    CommandFactory newFormMessageCallbackAfterResolve() {
        return () -> new ResolveAndFormCommand();
    }

    CommandFactory newSendMessageCallback() {
        return () -> new SmtpSendMessageCommand(message, credentials, sendTimeLimit);
    }

    CommandFactory newSaveSentCallback(long folderId, Flags.Flag flag) {
        return newAppendCallback(folderId, flag);
    }

    CommandFactory newSaveDraftCallback(long folderId, Flags.Flag... flags) {
        return newAppendCallback(folderId, flags);
    }

    /**
     * Removes the draft the message was written from (the sending-mode message id), if any.
     */
    CommandFactory newDeleteOldDraftCallback() {
        return () -> params.getSendingModeMessageId() == null ? null
                : new ImapDeleteMessagesCommandGroup(context, activationStateProvider, true, mailboxContext,
                        new String[]{params.getSendingModeMessageId()});
    }

    /**
     * Ends the chain; the group keeps the result of the save step.
     */
    CommandFactory newFinishAfterSaveCallback() {
        return () -> null;
    }

    /**
     * Ends the chain; the group keeps the result of the send step.
     */
    CommandFactory newFinishAfterSendCallback() {
        return () -> null;
    }

    private CommandFactory newAppendCallback(long folderId, Flags.Flag... flags) {
        return () -> {
            List<Flags.Flag> all = new ArrayList<>(appendFlags);
            for (Flags.Flag flag : flags) {
                all.add(flag);
            }
            return new ImapCheckedAppendMessageToFolderCommandGroup(context, activationStateProvider, true,
                    mailboxContext, folderId, message, all.toArray(new Flags.Flag[0]));
        };
    }

    // The same steps under the names the forward and new-message commands use.

    CommandFactory createFormMessageFactory() {
        return newFormMessageCallbackAfterResolve();
    }

    CommandFactory createPrepareMessageFactory() {
        return newFormMessageCallbackAfterResolve();
    }

    CommandFactory createSendFactory() {
        return newSendMessageCallback();
    }

    CommandFactory createSendMessageFactory() {
        return newSendMessageCallback();
    }

    CommandFactory createCallbackFactory() {
        return newFinishAfterSendCallback();
    }

    CommandFactory createAppendFactory(long folderId, Flags.Flag flag) {
        return newAppendCallback(folderId, flag);
    }

    /**
     * Stores the sent message in the sent folder, with the flags createSetFlagFactory asked for.
     */
    CommandFactory createAppendMessageFactory() {
        return newAppendCallback(500000L);
    }

    /**
     * The appended copy gets the flag: registered with the chain, before any step runs, so the
     * append step (built when it is reached) already carries it; the step itself runs nothing.
     */
    CommandFactory createSetFlagFactory(long folderId, Flags.Flag flag) {
        appendFlags.add(flag);
        return () -> null;
    }

    CommandFactory createFlaggedResultFactory() {
        return () -> null;
    }

    CommandFactory createResultFactory() {
        return () -> null;
    }

    /**
     * Sent messages are copied to the sent folder when the account's "save sent messages" setting
     * is on.
     */
    boolean shouldSaveSentMessage(Context context, MailboxContext mailboxContext) {
        return SentMsgImapSettingsActivity.isSaveSentEnabled(context, MailboxContextUtil.getLogin(mailboxContext));
    }

    boolean isSaveToSentEnabled(Context context, MailboxContext mailboxContext) {
        return shouldSaveSentMessage(context, mailboxContext);
    }

    /**
     * The copy kept in the sent folder is marked seen when it is kept at all.
     */
    boolean shouldMarkAsSeen(Context context, MailboxContext mailboxContext) {
        return shouldSaveSentMessage(context, mailboxContext);
    }

    /**
     * Resolves the credentials, then forms the message with them; its result is the form result.
     */
    private final class ResolveAndFormCommand extends CommandGroup {

        ResolveAndFormCommand() {
            addCommand(new ResolveCredentialsCommandGroup(context, getLogin()));
        }

        @Override
        protected Object onExecuteCommand(Command<?, ?> command, ExecutorSelector selector) {
            Object result = super.onExecuteCommand(command, selector);
            if (command instanceof ResolveCredentialsCommandGroup) {
                if (result instanceof CommandStatus.OK) {
                    credentials = (ImapCredentials) ((CommandStatus<?>) result).getData();
                    addCommand(new FormMimeMessageCommand(credentials, params, context));
                } else {
                    setResult(result);
                }
            } else if (command instanceof FormMimeMessageCommand) {
                if (result instanceof CommandStatus.OK) {
                    message = (MimeMessage) ((CommandStatus<?>) result).getData();
                }
                setResult(result);
            }
            return result;
        }
    }
}
