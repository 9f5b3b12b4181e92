/*
 * Loads one send-message record by the id passed as the command parameter, using the shared
 * loadWithWhere helper from the parent command.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public class SelectSendMessagePersistParamsById extends LoadSendMessagePersistParamsCmd<Long> {

    public SelectSendMessagePersistParamsById(Context context, Long messageId) {
        super(context, messageId);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        // The result of loadWithWhere is wrapped as is. Unlike the first-pending query, there is
        // no account check.
        final Where whereExpression = dao.queryBuilder().where().eq("id", getParams());
        final SendMessagePersistParamsImpl paramsImpl = loadWithWhere(dao, whereExpression);
        return new AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long>(paramsImpl);
    }
}
