package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.logic.cmd.reminder.SyncSnoozedMessagesCommandGroup;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Sets the time (seconds) a snoozed message comes back; the previous time lets the server check
 * the change is based on the current state. The params keep the previous local time (millis) for
 * the rollback of a refused change.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "snooze", "update"})
public class UpdateSnoozeRequest extends SnoozeRequest<UpdateSnoozeRequest.Params> {

    public UpdateSnoozeRequest(Context context, Params params, boolean usePostParams) {
        super(context, params, usePostParams);
    }

    public static class Params extends ServerCommandEmailParams implements SyncSnoozedMessagesCommandGroup.RollbackParam {
        @Param(method = HttpMethod.POST, name = "id")
        private final String mMessageId;
        @Param(method = HttpMethod.POST, name = "date")
        private final long mDate;
        @Param(method = HttpMethod.POST, name = "prev_date")
        private final long mPrevDateSeconds;
        private final long mPrevDate;

        public Params(AccountInfo accountInfo, @Nullable FolderState folderState, String messageId, long date,
                long prevDate) {
            super(accountInfo, folderState);
            mMessageId = messageId;
            mDate = date / 1000;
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
