/*
 * Returns, as a list in the response, every PendingOperation row whose "account" equals the
 * account string given at construction. An account with no operations gives an empty list.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.PendingOperation;

public class SelectPendingOperationDbCmd extends DatabaseCommandBase<String, PendingOperation, Integer> {

    public SelectPendingOperationDbCmd(Context context, String account) {
        super(context, PendingOperation.class, account);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        List<PendingOperation> resultList = dao.queryBuilder().where().eq("account", getParams()).query();
        return new AsyncDbHandler.CommonResponse<>(resultList);
    }
}
