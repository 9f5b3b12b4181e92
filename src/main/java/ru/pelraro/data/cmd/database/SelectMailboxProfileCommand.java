/*
 * Reads the first MailboxProfile whose "_id" equals the string parameter. It returns that profile
 * with a count of 1, or null with a count of 0 when no row matches; if several rows match, only
 * the first is used.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailboxProfile;

public class SelectMailboxProfileCommand extends DatabaseCommandBase<String, MailboxProfile, String> {

	public SelectMailboxProfileCommand(Context context, String param) {
		super(context, MailboxProfile.class, param);
	}

	@Override
	public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
		final QueryBuilder<MailboxProfile, ?> q = dao.queryBuilder();
		q.where().eq("_id", getParams());
		final MailboxProfile mailboxProfile = q.queryForFirst();
		return new AsyncDbHandler.CommonResponse<>(mailboxProfile, mailboxProfile == null ? 0 : 1);
	}
}
