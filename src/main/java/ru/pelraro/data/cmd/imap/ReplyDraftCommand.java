/*
 * Builds a reply draft: the message is formed once credentials are resolved, then saved as a draft
 * flagged SEEN and DRAFT.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import javax.mail.Flags;

import ru.pelraro.logic.content.MailboxContext;

class ReplyDraftCommand extends CallbackSendMessageCommandGroup {

    ReplyDraftCommand(Context context, MailboxContext profile, long accountId, ImapSendParams params) {
        super(context, profile, accountId, params);
        registerFirstFactory(newFormMessageCallbackAfterResolve())
                .onResultRegisterFactory(newSaveDraftCallback(500001L, Flags.Flag.SEEN, Flags.Flag.DRAFT));
    }
}
