/*
 * Chains the steps for sending a forwarded message: form the MIME message, send it, run the
 * callback, and, when saving to Sent is enabled, append the message with the SEEN flag. Each
 * step's factory is registered to run on the result of the step before it.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import javax.mail.Flags;

import ru.pelraro.logic.content.MailboxContext;

class ForwardCommand extends CallbackSendMessageCommandGroup {

    ForwardCommand(Context context, MailboxContext mailboxContext, long messageId, ImapSendParams params) {
        super(context, mailboxContext, messageId, params);
        if (isSaveToSentEnabled(context, mailboxContext)) {
            // The append step is registered last, so it runs only on the callback step's result.
            registerFirstFactory(createFormMessageFactory())
                    .onResultRegisterFactory(createSendFactory())
                    .onResultRegisterFactory(createCallbackFactory())
                    .onResultRegisterFactory(createAppendFactory(500000L, Flags.Flag.SEEN));
        } else {
            registerFirstFactory(createFormMessageFactory())
                    .onResultRegisterFactory(createSendFactory())
                    .onResultRegisterFactory(createCallbackFactory());
        }

    }

}
