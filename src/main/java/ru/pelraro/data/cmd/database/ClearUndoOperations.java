/*
 * Deletes every row of the undo_operations table with one raw SQL statement and returns the number
 * of rows the DAO reports as affected.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.UndoOperation;

public class ClearUndoOperations extends DatabaseCommandBase<Void, UndoOperation, Integer> {

    public ClearUndoOperations(Context context) {
        // Takes no parameters. Null is passed as params because the delete is not filtered.
        super(context, UndoOperation.class, null);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        int rows = dao.executeRaw("DELETE FROM `undo_operations`;");
        return new AsyncDbHandler.CommonResponse<>(rows);
    }
}
