/*
 * Counts the stored send-message parameter rows whose state column is not SENDING_EXCEPTION_ERROR,
 * and returns that count in a CommonResponse.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.SendMessageState;

public class GetValidSendMessageParamsCountCmd extends DatabaseCommandBase<Boolean, SendMessagePersistParamsImpl, Long> {

    public GetValidSendMessageParamsCountCmd(Context context) {
        super(context, SendMessagePersistParamsImpl.class, null);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        long count = dao.queryBuilder()
                .where()
                .ne("state", SendMessageState.SENDING_EXCEPTION_ERROR)
                .countOf();
        // countOf returns a long that is narrowed to int for the response, so a count above
        // Integer.MAX_VALUE would wrap.
        return new AsyncDbHandler.CommonResponse<>((int) count);
    }
}
