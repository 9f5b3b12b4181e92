/*
 * Given a message id, reads its stored content and then fetches the bodies of the next and
 * previous messages it links to. Each successfully fetched body then queues avatar saving. The
 * message passed in is only read, not fetched.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.fs.GlideParamsProvider;
import ru.pelraro.data.cmd.fs.GlideSaveAvatarsCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.cmd.GetMailMessageCmd;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class PrefetchNearbyBodies extends OrdinaryPrefetch {
    private final GlideParamsProvider paramsProvider;
    private final Context context;

    public PrefetchNearbyBodies(Context context, MailboxContext mailboxContext, GlideParamsProvider paramsProvider, String messageId) {
        super(context, mailboxContext);
        this.context = context;
        this.paramsProvider = paramsProvider;
        SelectMailContent selectMailContent = new SelectMailContent(context, new SelectMailContent.Params(messageId, getLogin()));
        addCommand(selectMailContent);
    }

    /**
     * Queues a background body fetch that shares this command's queue, so the fetched result comes
     * back through onExecuteCommand.
     */
    private void fetchMessageBody(String messageId) {
        GetMailMessageCmd.Params params = new GetMailMessageCmd.Params(messageId, getLogin());
        addCommand(new GetMailMessageCmd(context, getMailboxContext(), params, RequestInitiator.BACKGROUND));
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        Object result = super.onExecuteCommand(command, executorSelector);
        if (command instanceof SelectMailContent && result != null) {
            MailMessageContent content = (MailMessageContent) ((AsyncDbHandler.CommonResponse) result).getItem();
            if (content != null) {
                String nextId = content.getNextMessageId();
                // A null id and the string "0" are both treated as no neighbour; the next message
                // is queued before the previous one.
                if (nextId != null && !nextId.equals("0")) {
                    fetchMessageBody(nextId);
                }
                String prevId = content.getPrevMessageId();
                if (prevId != null && !prevId.equals("0")) {
                    fetchMessageBody(prevId);
                }
            }
        } else if (command instanceof GetMailMessageCmd && ((GetMailMessageCmd) command).statusOK()) {
            // Only bodies fetched here lead to avatar saving; the initial content lookup queues
            // none.
            MailMessageContent content = ((CommandStatus.OK<MailMessageContent>) command.getResult()).getData();
            if (content != null) {
                addCommand(new GlideSaveAvatarsCommand(getContext(), paramsProvider.getParamsFromMessageContent(content)));
            }
        }
        return result;
    }
}
