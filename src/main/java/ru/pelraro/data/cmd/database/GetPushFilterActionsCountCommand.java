/*
 * Counts all push filter action rows and returns the count as a Long in the response; no parameter
 * is needed. Unlike the other commands here, it keeps the executor selection it inherits.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.logic.pushfilters.PushFilterActionEntity;

public class GetPushFilterActionsCountCommand extends DatabaseCommandBase<Void, PushFilterActionEntity, Long> {

    public GetPushFilterActionsCountCommand(Context context) {
        super(context, PushFilterActionEntity.class, null);
    }

    @Override
    public AsyncDbHandler.CommonResponse<PushFilterActionEntity, Long> request(Dao<PushFilterActionEntity, Long> dao) throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(Long.valueOf(dao.countOf()));
    }
}
