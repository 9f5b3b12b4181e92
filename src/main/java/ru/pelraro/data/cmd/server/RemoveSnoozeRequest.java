/*
 * Describes the request that removes a snooze. Params hold the message id and the previous snooze
 * time in two units: seconds for the POST field, and milliseconds for the RollbackParam getters.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.cmd.reminder.SyncSnoozedMessagesCommandGroup;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Cancels the snooze of a message; the previous time (seconds) lets the server check the change.
 * The params keep the previous local time (millis) for the rollback of a refused change.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "snooze", "remove"})
public class RemoveSnoozeRequest extends SnoozeRequest<RemoveSnoozeRequest.Params> {

    public RemoveSnoozeRequest(Context context, Params params, boolean usePostParams) {
        super(context, params, usePostParams);
    }

    public static class Params extends ServerCommandEmailParams implements SyncSnoozedMessagesCommandGroup.RollbackParam {
        @Param(method = HttpMethod.POST, name = "id")
        private final String mMessageId;
        @Param(method = HttpMethod.POST, name = "prev_date")
        private final long mPrevDateSeconds;
        private final long mPrevDate;

        public Params(MailboxContext mailboxContext, DataManager dataManager, String messageId, long prevDate) {
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                    MailboxContextUtil.getFolderState(mailboxContext));
            mMessageId = messageId;
            // Integer division drops the milliseconds; for example, 1,650,000,999 ms becomes
            // 1,650,000 s. The full value stays in mPrevDate for the rollback.
            mPrevDateSeconds = prevDate / 1000;
            mPrevDate = prevDate;
        }

        @Override
        public String getMailId() {
            return mMessageId;
        }

        @Override
        public long getPrevSnoozeDate() {
            return mPrevDate;
        }
    }
}
