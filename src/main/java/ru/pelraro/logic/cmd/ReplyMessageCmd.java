/*
 * Builds and sends a reply to a stored message in one authorized command. The constructor queues
 * GetMailMessageCmd for the message id. When that fetch finishes with OK content, onExecuteCommand
 * fills SendMessagePersistParamsImpl as a REPLY with a quoted HTML body, the reply-to recipient, a
 * reply subject and copied inline attachments. It then queues the transport's send command with
 * those params.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;

import java.util.ArrayList;
import java.util.Collection;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.InlineAttach2cid;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailboxProfileExtKt;
import ru.pelraro.data.entities.SendInlineAttach2cid;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.ui.fragments.mailbox.newmail.ReplyMailFragment;
import ru.pelraro.util.SubjectBuilder;

public class ReplyMessageCmd extends AuthorizedCommandImpl {

    private final String replyToMessageId;
    private final String replyPrefix;

    public ReplyMessageCmd(Context context, MailboxContext mailboxContext, String replyToMessageId, String replyPrefix) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
        this.replyToMessageId = replyToMessageId;
        this.replyPrefix = replyPrefix;
        // Everything else waits for this fetch to complete in onExecuteCommand.
        GetMailMessageCmd.Params params = new GetMailMessageCmd.Params(replyToMessageId, getLogin());
        addCommand(new GetMailMessageCmd(context, mailboxContext, params, RequestInitiator.MANUAL));
    }

    private Collection copyInlineAttachesForSend(Collection inlineAttach2cids, SendMessagePersistParamsImpl persistParams) {
        // The collection must be non-null because its size is read first; each copy gets id 0 and
        // keeps the link-from and cid-to values.
        Collection sendInlineAttach2cids = new ArrayList(inlineAttach2cids.size());
        for (InlineAttach2cid inlineAttach2cid : (Collection<InlineAttach2cid>) inlineAttach2cids) {
            SendInlineAttach2cid sendInlineAttach2cid = new SendInlineAttach2cid(0, inlineAttach2cid.getAttachLinkFrom(), inlineAttach2cid.getCidTo());
            // Each copy points back to the params that will own it, so the caller passes the same
            // params it then sets them on.
            sendInlineAttach2cid.setSendMessagePersistParams(persistParams);
            sendInlineAttach2cids.add(sendInlineAttach2cid);
        }
        return sendInlineAttach2cids;
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executor) {
        Object result = super.onExecuteCommand(command, executor);
        if ((command instanceof GetMailMessageCmd) && ((GetMailMessageCmd) command).statusOK()) {
            CommandStatus.OK messageContentResult = (CommandStatus.OK) command.getResult();
            MailMessageContent content = (MailMessageContent) messageContentResult.getData();
            // Null content after an OK fetch sends nothing and leaves the fetch result in place.
            if (content != null) {
                MailboxContext mailboxContext = ((GetMailMessageCmd) command).getMailboxContext();
                String from = mailboxContext.getProfile().getLogin();
                SendMessagePersistParamsImpl persistParams = SendMessagePersistParamsImpl.createInstance();
                persistParams.setSendMessageType(SendMessageType.REPLY);
                persistParams.setSendMessageReason(SendMessageReason.NEW_MAIL);
                persistParams.setSendingModeMessageId(replyToMessageId);
                // The prefix and quoted reply text are plain text; wrapping them in a
                // SpannableString for Html.toHtml turns them into HTML, escaping characters such
                // as < and &.
                persistParams.setMessageBodyHtml(Html.toHtml(new SpannableString(replyPrefix + ReplyMailFragment.buildReplyText(getContext(), content, from))));
                persistParams.setTo(content.getReplyTo());
                persistParams.setLogin(from);
                // The localized empty-subject string is given as the default before reply() is
                // applied.
                persistParams.setSubject(new SubjectBuilder(content.getSubject()).withDefaultSubject(getContext().getString(com.my.mail.R.string.mailbox_mailmessage_empty_subject)).reply().build());
                persistParams.setInlineAttaches2cid(copyInlineAttachesForSend(content.getInlineAttaches2cid(), persistParams));
                // The profile's transport builds the send command, with null as its last argument,
                // and it runs as a child of this command.
                Command sendCommand = MailboxProfileExtKt.createTransport(mailboxContext).createSendCommand(getContext(), mailboxContext, persistParams, null);
                addCommand(sendCommand);
            }
        }
        return result;
    }
}
