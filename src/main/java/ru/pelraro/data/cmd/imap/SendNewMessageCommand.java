/*
 * Sets up a send as a fixed chain of steps, each registered on the result of the one before:
 * prepare the message, send it, append it, then finish with a result step.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import javax.mail.Flags;

import ru.pelraro.logic.content.MailboxContext;

class SendNewMessageCommand extends CallbackSendMessageCommandGroup {

    SendNewMessageCommand(Context context, MailboxContext mailboxContext, long timeStamp, ImapSendParams params) {
        super(context, mailboxContext, timeStamp, params);
        // When shouldMarkAsSeen is true, an extra SEEN flag step runs after the append and the
        // chain ends with the flagged result factory. Otherwise the chain ends with the plain
        // result factory, so the two branches differ only in those last steps.
        if (shouldMarkAsSeen(context, mailboxContext)) {
            registerFirstFactory(createPrepareMessageFactory()).onResultRegisterFactory(createSendMessageFactory())
                    .onResultRegisterFactory(createAppendMessageFactory())
                    .onResultRegisterFactory(createSetFlagFactory(500000L, Flags.Flag.SEEN))
                    .onResultRegisterLastFactory(createFlaggedResultFactory());
        } else {
            registerFirstFactory(createPrepareMessageFactory()).onResultRegisterFactory(createSendMessageFactory())
                    .onResultRegisterFactory(createAppendMessageFactory())
                    .onResultRegisterLastFactory(createResultFactory());
        }
    }
}
