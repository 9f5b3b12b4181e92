/*
 * Builds its Params from a MailboxContext, so callers pass only the mailbox, an optional sender
 * and the message ids. The constructor always passes true as the usePostParams flag that the other
 * commands take from their callers. Sender and ids both travel as POST fields, the ids as one
 * collection parameter.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * After the user unsubscribed from a sender and its messages were moved away, tells the server to
 * drop the karma (unsubscribe suggestion) records of those messages and of the sender when known.
 */
@UrlPath(pathSegments = {"api", "v1", "karma", "clean"})
public class CleanKarmaAfterUnsubscribeMessageCmd extends SimpleTornadoPostRequest<CleanKarmaAfterUnsubscribeMessageCmd.Params> {

    public CleanKarmaAfterUnsubscribeMessageCmd(Context context, MailboxContext mailboxContext,
            @Nullable String sender, List<String> messageIds) {
        super(context, new Params(mailboxContext, sender, messageIds), true);
    }

    public static class Params extends ServerCommandEmailParams {
        /**
         * Nullable, for the case where no sender is known; the message ids are still sent.
         */
        @Nullable
        @Param(method = HttpMethod.POST, name = "sender")
        private final String mSender;
        @Param(method = HttpMethod.POST, name = "ids", type = Param.Type.COLLECTION)
        private final List<String> mMessageIds;

        public Params(MailboxContext mailboxContext, @Nullable String sender, List<String> messageIds) {
            super(MailboxContextUtil.createAccountInfo(mailboxContext),
                    MailboxContextUtil.getFolderState(mailboxContext));
            mSender = sender;
            // Copies the list, so later changes to the caller's list alter neither the ids sent
            // nor what getMessageIds returns; a null list throws here.
            mMessageIds = new ArrayList<>(messageIds);
        }

        public List<String> getMessageIds() {
            return mMessageIds;
        }
    }
}
