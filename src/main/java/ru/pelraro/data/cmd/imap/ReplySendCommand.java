/*
 * Sends a reply by resolving credentials, forming and sending the message, and then finishing.
 * Each step is registered to run on the previous step's result.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import javax.mail.Flags;

import ru.pelraro.logic.content.MailboxContext;

class ReplySendCommand extends CallbackSendMessageCommandGroup {

    ReplySendCommand(Context context, MailboxContext profile, long accountId, ImapSendParams imapSendParams) {
        super(context, profile, accountId, imapSendParams);
        // When shouldSaveSentMessage allows it, a copy flagged SEEN is saved after sending, and
        // the finish step waits for that save. Otherwise the group finishes right after sending.
        if (shouldSaveSentMessage(context, profile)) {
            registerFirstFactory(newResolveCredentialsCallback())
                    .onResultRegisterFactory(newFormMessageCallback())
                    .onResultRegisterFactory(newSendMessageCallback())
                    .onResultRegisterFactory(newSaveSentCallback(500000L, Flags.Flag.SEEN))
                    .onResultRegisterFactory(newFinishAfterSaveCallback());
        } else {
            registerFirstFactory(newResolveCredentialsCallback())
                    .onResultRegisterFactory(newFormMessageCallback())
                    .onResultRegisterFactory(newSendMessageCallback())
                    .onResultRegisterFactory(newFinishAfterSendCallback());
        }
    }
}
