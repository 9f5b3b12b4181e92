/*
 * Clears the status_undo flag on the pending sync action matching the params' id and login,
 * recording undo data for those rows first. The response carries the number of rows changed
 * together with the undo holder that recordUndo filled.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.sync.PendingSyncAction;

public class UpdateUndoStatusPendingSyncCommand extends DatabaseCommandBase<PendingSyncAction, PendingSyncAction, Integer> {
    public UpdateUndoStatusPendingSyncCommand(Context context, PendingSyncAction params) {
        super(context, PendingSyncAction.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<PendingSyncAction, Integer> request(Dao<PendingSyncAction, Integer> dao) throws SQLException {
        QueryBuilder<PendingSyncAction, Integer> pendingActionsQueryBuilder = dao.queryBuilder();
        // This Where, built on the query builder, is reused for the update, so the undo record and
        // the update cover the same rows.
        Where<PendingSyncAction, Integer> where = pendingActionsQueryBuilder.where()
                .in("id", getParams().getId())
                .and()
                .eq("login", getParams().getLogin());
        // Called before update() runs, with the table name and the query that selects the rows
        // about to change.
        recordUndo("pending_sync_actions", PendingSyncAction.class, pendingActionsQueryBuilder);
        UpdateBuilder<PendingSyncAction, Integer> updateBuilder = dao.updateBuilder();
        updateBuilder.setWhere(where);
        updateBuilder.updateColumnValue("status_undo", false);
        int changed = updateBuilder.update();
        return new AsyncDbHandler.CommonResponse<>(changed, getUndoHolder());
    }
}
