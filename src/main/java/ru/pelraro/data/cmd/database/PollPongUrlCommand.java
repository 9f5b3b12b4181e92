/*
 * Takes the PongUrl with the fewest retries out of the table: it reads the first row ordered by
 * retries ascending, deletes that row, and returns it. When the table is empty, the response
 * carries null.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.PongUrl;

public class PollPongUrlCommand extends DatabaseCommandBase<Void, PongUrl, Integer> {

    public PollPongUrlCommand(Context context) {
        super(context, PongUrl.class, null);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao<PongUrl, Integer> dao) throws SQLException {
        PongUrl pongUrl = (PongUrl) dao.queryBuilder().orderBy("retries", true).queryForFirst();
        if (pongUrl != null) {
            dao.delete(pongUrl);
        }
        return new AsyncDbHandler.CommonResponse<>(pongUrl);
    }
}
