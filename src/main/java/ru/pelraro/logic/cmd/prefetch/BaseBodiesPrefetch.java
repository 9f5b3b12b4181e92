/*
 * Loads message bodies in the background, one after another. The constructor queues the subclass's
 * select command, and the subclass turns its result into a list of messages. Each message is then
 * fetched with GetMailMessageCmd, and only one fetch is queued at a time. After each fetch, a
 * successful body's avatar parameters go to GlideSaveAvatarsCommand, the onMessageBodyLoaded hook
 * runs, and the next body is requested.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import ru.pelraro.data.cmd.fs.GlideParamsProvider;
import ru.pelraro.data.cmd.fs.GlideSaveAvatarsCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.cmd.GetMailMessageCmd;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public abstract class BaseBodiesPrefetch extends OrdinaryPrefetch {

    /**
     * Copied into a LinkedList so heads can be removed cheaply. It stays null until the select
     * completes.
     */
    private List pendingMessages;
    private Command bodiesCommand;
    private GlideParamsProvider glideParamsProvider;

    public BaseBodiesPrefetch(Context context,
                              GlideParamsProvider glideParamsProvider,
                              MailboxContext mailboxContext,
                              Command command) {
        super(context, mailboxContext);
        this.bodiesCommand = command;
        this.glideParamsProvider = glideParamsProvider;
        addCommand(command);
    }

    /**
     * Hook called after every body fetch, whether it succeeded or failed. It is empty here so
     * package subclasses can override it.
     */
    void onMessageBodyLoaded() {
    }

    private void loadNextBody() {
        // Cancellation stops the chain before the next fetch is queued.
        if (!pendingMessages.isEmpty() && !isCancelled()) {
            GetMailMessageCmd.Params params = new GetMailMessageCmd.Params(((MailMessage) pendingMessages.remove(0)).getId(), getLogin());
            addCommand(new GetMailMessageCmd(getContext(), getMailboxContext(), params, RequestInitiator.BACKGROUND));
        }
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector selector) {
        Object result = super.onExecuteCommand(command, selector);
        // A null select result leaves pendingMessages unset and queues no fetch.
        if (command == bodiesCommand && result != null) {
            pendingMessages = new LinkedList(extractMessages(result));
            loadNextBody();
        } else if (command instanceof GetMailMessageCmd) {
            GetMailMessageCmd cmd = (GetMailMessageCmd) command;
            if (cmd.statusOK()) {
                MailMessageContent data = (MailMessageContent) ((CommandStatus.OK) cmd.getResult()).getData();
                addCommand(new GlideSaveAvatarsCommand(getContext(), glideParamsProvider.getParamsFromMessageContent(data)));
            }
            // Runs even when the fetch failed, so one bad body does not stop the rest.
            onMessageBodyLoaded();
            loadNextBody();
        }
        return result;
    }

    protected abstract List extractMessages(Object obj);
}
