/*
 * Inserts the given PongUrl as a new row and returns the number of rows written.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.PongUrl;

public class InsertPongUrlCommand extends DatabaseCommandBase<PongUrl, PongUrl, Integer> {

    public InsertPongUrlCommand(Context context, PongUrl parameters) {
        super(context, PongUrl.class, parameters);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        // Uses create rather than createOrUpdate, so every call attempts a fresh insert.
        int linesChanged = dao.create(getParams());
        return new AsyncDbHandler.CommonResponse<>(linesChanged);
    }
}
