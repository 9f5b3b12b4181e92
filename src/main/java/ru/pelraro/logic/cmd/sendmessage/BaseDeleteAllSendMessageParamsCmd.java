/*
 * Deletes every send-parameter row whose filter column equals the command's parameter, together
 * with its attachment info and removed-attachment index rows. request collects the matching row
 * ids, removes the child rows by send_params_id, then deletes the parent rows by id. Subclasses
 * only choose the column compared with the parameter.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.data.entities.RemovedAttachedFileIndex;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public abstract class BaseDeleteAllSendMessageParamsCmd<P> extends DatabaseCommandBase<P, SendMessagePersistParamsImpl, Long> {

    public BaseDeleteAllSendMessageParamsCmd(Context context, P param) {
        super(context, SendMessagePersistParamsImpl.class, param);
    }

    /**
     * Column compared with getParams(), so the parameter's type must match what that column
     * stores.
     */
    protected abstract String getFilterColumn();

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        Dao removedIndexDao = getDao(RemovedAttachedFileIndex.class);
        Dao attachInfoDao = getDao(AttachPersistInfo.class);
        List<Long> ids = new ArrayList<Long>();
        // Only the id column is selected, since these rows serve just as id holders.
        List<SendMessagePersistParamsImpl> idHolders = dao.queryBuilder().selectColumns("id")
                .where().eq(getFilterColumn(), getParams()).query();
        for (SendMessagePersistParamsImpl holder : idHolders) {
            ids.add(holder.getId());
        }
        // Children go first, so no attachment or index row is left pointing at a deleted parent.
        deleteWhereIn(attachInfoDao, "send_params_id", ids);
        deleteWhereIn(removedIndexDao, "send_params_id", ids);
        // The response carries the number of parent rows that deleteIds reports as removed.
        return new AsyncDbHandler.CommonResponse(dao.deleteIds(ids));
    }

    private void deleteWhereIn(Dao dao, String fieldName, List<Long> ids) throws SQLException {
        DeleteBuilder db = dao.deleteBuilder();
        db.where().in(fieldName, ids);
        db.delete();
    }
}
