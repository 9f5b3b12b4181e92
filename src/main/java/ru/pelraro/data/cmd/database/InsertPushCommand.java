/*
 * Saves the new-mail push itself with createOrUpdate, inserting or replacing its row, and returns
 * the changed-row count.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.arbiter.SyncCacheController;
import ru.pelraro.mailbox.cmd.ReusePolicy;
import ru.pelraro.util.push.NewMailPush;

public class InsertPushCommand extends DatabaseCommandBase<NewMailPush, NewMailPush, Integer> {

    public InsertPushCommand(Context context, NewMailPush parameters) {
        super(context, NewMailPush.class, parameters);
    }

    @Override
    protected ReusePolicy getReusePolicy() {
        // The reuse policy is keyed on this command together with the SyncCacheController class.
        return new ReusePolicy.ByCommand(this, SyncCacheController.class);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        int linesChanged = dao.createOrUpdate(getParams()).getNumLinesChanged();
        return new AsyncDbHandler.CommonResponse<>(linesChanged);
    }
}
