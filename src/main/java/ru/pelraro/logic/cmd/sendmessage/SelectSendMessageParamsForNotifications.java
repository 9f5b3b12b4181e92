/*
 * Fetches send-message records for notifications: every state except SENDING_EXCEPTION_ERROR, EDIT
 * and OUTDATED, highest id first, with a reduced column set. Unlike the outdated-only query, it
 * also reads send_message_type.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public class SelectSendMessageParamsForNotifications extends DatabaseCommandBase<Void, SendMessagePersistParamsImpl, Long> {

    public SelectSendMessageParamsForNotifications(Context context) {
        super(context, SendMessagePersistParamsImpl.class, null);
    }

    /**
     * Columns missing from this list stay unset on the returned entities.
     */
    private String[] getNotificationColumns() {
        return new String[]{
                "account",
                "cc",
                "bcc",
                "to",
                "subject",
                "generated_param_id",
                "state",
                "sending_error_message",
                "send_message_type"
        };
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        // Despite its name, this list holds every non-excluded state, including PENDING, SENDING
        // and the server error states.
        final List<SendMessagePersistParamsImpl> outdatedMessages = dao.queryBuilder()
                .selectColumns(getNotificationColumns())
                .orderBy("id", false)
                .where()
                .notIn("state", SendMessageState.SENDING_EXCEPTION_ERROR, SendMessageState.EDIT, SendMessageState.OUTDATED)
                .query();

        return new AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long>(outdatedMessages);
    }

}
