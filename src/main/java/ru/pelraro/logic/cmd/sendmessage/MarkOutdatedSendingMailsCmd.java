/*
 * Marks saved send parameters as OUTDATED once they have waited longer than an age given in
 * seconds. It does this in one UPDATE and returns the count of rows changed.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public class MarkOutdatedSendingMailsCmd extends DatabaseCommandBase<Long, SendMessagePersistParamsImpl, Long> {

    public MarkOutdatedSendingMailsCmd(Context context, long timeInSeconds) {
        // Seconds are converted to milliseconds so they can be subtracted from currentTimeMillis.
        // For example, 3600 becomes 3600000.
        super(context, SendMessagePersistParamsImpl.class, TimeUnit.SECONDS.toMillis(timeInSeconds));
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        UpdateBuilder db = dao.updateBuilder();
        // Rows that are PENDING or SENDING_EXCEPTION_ERROR and created at or before now minus that
        // age become OUTDATED. create_date is stored in milliseconds (InsertSendMessageParamsCmd).
        long dateTimeslamp = System.currentTimeMillis() - getParams().longValue();
        db.updateColumnValue("state", SendMessageState.OUTDATED);
        // Example: with now at 10000000 and an age of 3600 s the cutoff is 6400000, and a row
        // created at 6400000 qualifies because le includes equality. Rows already OUTDATED are not
        // matched, so a repeat run does not count them again.
        db.where().in("state", SendMessageState.PENDING, SendMessageState.SENDING_EXCEPTION_ERROR)
                .and()
                .le("create_date", Long.valueOf(dateTimeslamp));
        return new AsyncDbHandler.CommonResponse(db.update());
    }
}
