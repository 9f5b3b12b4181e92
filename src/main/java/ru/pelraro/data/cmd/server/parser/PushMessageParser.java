package ru.pelraro.data.cmd.server.parser;

import android.content.Context;

import java.util.Date;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.util.push.NewMailPush;

/**
 * Builds the unread message a new-mail push tells of, from the fields the push carries (the reverse
 * of LocalPushNotifierAdapter's toPush): account, id, folder, thread, subject, snippet, sender,
 * time in milliseconds, attachment and important flags, transaction category. A push carries no
 * tag list, so the message gets no coloured tags whether or not they are on.
 */
public class PushMessageParser {

    public PushMessageParser(Context context, boolean coloredTagsEnabled) {
    }

    public MailMessage parse(NewMailPush push) {
        MailMessage message = new MailMessage();
        message.setAccountName(push.getProfileId());
        message.setId(push.getMessageId());
        message.setFolderId(push.getFolderId());
        message.setMailThreadId(push.getThreadId());
        message.setSubject(push.getSubject());
        message.setSnippet(push.getSnippet());
        message.setFrom(push.getSender());
        message.setDate(new Date(push.getTime()));
        message.setHasAttaches(push.hasAttachments());
        message.setFlagged(push.isImportant());
        message.setTransactionCategory(push.getMailCategory());
        message.setUnread(true);
        return message;
    }
}
