/*
 * Saves an edited draft. Credentials are resolved, the message is formed and then saved flagged
 * SEEN and DRAFT. A step that deletes the old draft is registered through
 * onCompleteRegisterFactory, not on the save result.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import javax.mail.Flags;

import ru.pelraro.logic.content.MailboxContext;

class SaveDraftCommand extends CallbackSendMessageCommandGroup {

    SaveDraftCommand(Context context, MailboxContext profile, long accountId, ImapSendParams imapSendParams) {
        super(context, profile, accountId, imapSendParams);
        registerFirstFactory(newResolveCredentialsCallback())
                .onResultRegisterFactory(newFormMessageCallback())
                .onResultRegisterFactory(newSaveDraftCallback(500001L, Flags.Flag.SEEN, Flags.Flag.DRAFT))
                .onCompleteRegisterFactory(newDeleteOldDraftCallback());
    }
}
