/*
 * Fetches every send-message record in the OUTDATED state, highest id first, reading only the
 * columns a notification needs. The whole list is returned in a single response.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public class SelectOutdatedSendingMessagesForNotification extends DatabaseCommandBase<Void, SendMessagePersistParamsImpl, Long> {

    public SelectOutdatedSendingMessagesForNotification(Context context) {
        super(context, SendMessagePersistParamsImpl.class, null);
    }

    /**
     * Fields missing from this column list stay at their defaults on the returned entities, so
     * callers must not read them.
     */
    private String[] getOutdatedNotificationColumns() {
        return new String[]{
                "account",
                "cc",
                "bcc",
                "to",
                "subject",
                "generated_param_id",
                "state",
                "sending_error_message"
        };
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        // Sorting by descending id puts the highest id first. If nothing is outdated, the response
        // wraps an empty list.
        final List<SendMessagePersistParamsImpl> outdatedMessages = dao.queryBuilder().selectColumns(getOutdatedNotificationColumns())
                .orderBy("id", false)
                .where()
                .eq("state", SendMessageState.OUTDATED)
                .query();

        return new AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long>(outdatedMessages);
    }
}
