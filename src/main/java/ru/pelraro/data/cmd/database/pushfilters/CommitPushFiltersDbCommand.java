/*
 * Deletes every stored push filter action whose _id is at most the given counter and returns the
 * number of rows removed.
 */
package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.pushfilters.PushFilterActionEntity;

public class CommitPushFiltersDbCommand extends DatabaseCommandBase<Long, PushFilterActionEntity, Integer> {

    public CommitPushFiltersDbCommand(Context context, Long counter) {
        super(context, PushFilterActionEntity.class, counter);
    }

    private Long currentParams() {
        return getParams();
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao<PushFilterActionEntity, Integer> dao) throws SQLException {
        DeleteBuilder<PushFilterActionEntity, Integer> deleteBuilder = dao.deleteBuilder();
        // The bound is inclusive: with counter 5, rows with _id 5 or less are deleted and a row
        // with _id 6 stays.
        deleteBuilder.where().le("_id", currentParams());
        int result = deleteBuilder.delete();
        return new AsyncDbHandler.CommonResponse<>(result);
    }
}
