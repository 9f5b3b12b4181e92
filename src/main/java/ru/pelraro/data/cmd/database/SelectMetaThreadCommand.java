/*
 * Finds the first MetaThread whose "folder_id" equals the Long parameter. It returns that row with
 * count 1, or null with count 0 when the folder has none; if several rows match, only the first is
 * used.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MetaThread;

public class SelectMetaThreadCommand extends DatabaseCommandBase<Long, MetaThread, Integer> {

	public SelectMetaThreadCommand(Context context, Long param) {
		super(context, MetaThread.class, param);
	}

	@Override
	public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
		QueryBuilder<MetaThread, ?> q = dao.queryBuilder();
		q.where().eq("folder_id", getParams());
		final MetaThread metaThread = q.queryForFirst();
		return new AsyncDbHandler.CommonResponse<>(metaThread, metaThread == null ? 0 : 1);
	}
}
