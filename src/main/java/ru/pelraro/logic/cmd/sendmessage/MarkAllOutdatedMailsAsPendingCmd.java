/*
 * Moves every send-parameter row in state OUTDATED back to PENDING in one UPDATE and returns the
 * number of rows changed. It takes no parameters, so the base receives null.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public class MarkAllOutdatedMailsAsPendingCmd extends DatabaseCommandBase<Void, SendMessagePersistParamsImpl, Long> {

    public MarkAllOutdatedMailsAsPendingCmd(Context context) {
        super(context, SendMessagePersistParamsImpl.class, null);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        UpdateBuilder db = dao.updateBuilder();
        // Rows that MarkOutdatedSendingMailsCmd turned OUTDATED all become PENDING, whether they
        // were PENDING or SENDING_EXCEPTION_ERROR before. For example, three outdated rows give a
        // count of 3.
        db.updateColumnValue("state", SendMessageState.PENDING);
        db.where().eq("state", SendMessageState.OUTDATED);
        return new AsyncDbHandler.CommonResponse(db.update());
    }
}
