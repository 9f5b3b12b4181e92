/*
 * Saves a new draft by resolving credentials, forming the message and saving it flagged SEEN and
 * DRAFT, with no step that deletes an earlier draft.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import javax.mail.Flags;

import ru.pelraro.logic.content.MailboxContext;

class SaveNewDraftCommand extends CallbackSendMessageCommandGroup {

    SaveNewDraftCommand(Context context, MailboxContext profile, long accountId, ImapSendParams imapSendParams) {
        super(context, profile, accountId, imapSendParams);
        registerFirstFactory(newResolveCredentialsCallback())
                .onResultRegisterFactory(newFormMessageCallback())
                .onResultRegisterFactory(newSaveDraftCallback(500001L, Flags.Flag.SEEN, Flags.Flag.DRAFT));
    }
}
