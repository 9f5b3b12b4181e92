/*
 * Flags threads and their last messages in the local database while recording undo data. request
 * selects the representations of the requested threads in the folder whose length_flagged is 0 and
 * records their prior state. It then sets is_flagged on each such thread's last message if it is
 * not already flagged. Each thread's flag count is incremented by one and the flag bit is set in
 * its changes column. The response returns the combined row count together with the undo holder.
 */
package ru.pelraro.data.cmd.database.threads.mark;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.BaseThreadsAndMailsDbCmd;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.MarkOperation;

public class MarkFlagThreadsDbCmd extends MarkThreadsDbCmd {
	public MarkFlagThreadsDbCmd(Context context, Params params) {
		super(context, params);
	}

	@Override
	public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
		final QueryBuilder builder = dao.queryBuilder();
		// Only threads with no flagged messages are picked, so flagging an already-flagged thread
		// changes nothing.
		builder.where().in("_id", buildThreadIdQuery()).and().eq("length_flagged", 0);
		// Undo is recorded from the same query before any update, so it captures the state as it
		// was.
		recordUndo("mail_thread_representation", MailThreadRepresentation.class, builder);
		List<MailThreadRepresentation> threads = builder.query();
		// Messages are updated before threads. With two picked threads whose last messages include
		// one unflagged, updated is 1 + 2 = 3.
		int updated = updateMessageFlags(threads) + updateThreadFlags(threads);

		return new AsyncDbHandler.CommonResponse<>(updated, getUndoHolder());
	}

	private int updateThreadFlags(List<MailThreadRepresentation> threads) throws SQLException {
		List threadIds = new ArrayList<>();
		for (MailThreadRepresentation r : threads) {
			threadIds.add(r.getId());
		}
		final MarkOperation operation = MarkOperation.FLAG_SET;
		// The column name comes from FLAG_SET for the thread entity; the update below increments
		// it in SQL rather than writing a value read here.
		String markFieldExpression = operation.getMarkableFieldName(MailThreadRepresentation.stub());
		final UpdateBuilder<MailThreadRepresentation, ?> builder = getThreadRepresentationDao().updateBuilder();
		// The changes column has the bit at FLAG_SET's index turned on, alongside the count
		// increment, for every picked thread.
		builder
				.updateColumnExpression(markFieldExpression, " ( " + markFieldExpression + " + 1 )")
				.updateColumnExpression("changes", BaseThreadsAndMailsDbCmd.getUpdateBitStatement("changes", operation.getBitIndex(), true))
				.where().in("_id", threadIds);
		return builder.update();
	}

	private int updateMessageFlags(List<MailThreadRepresentation> threads) throws SQLException {
		final List lastMessageIds = new ArrayList<>();
		for (MailThreadRepresentation thread : threads) {
			lastMessageIds.add(thread.getLastMessageId());
		}
		// Narrows the last messages to those still unflagged, so only rows that really change are
		// recorded for undo and updated.
		final QueryBuilder flaggedMessageBuilder = buildUnflaggedQuery(lastMessageIds);
		recordUndo("mail_message", MailMessage.class, flaggedMessageBuilder);
		String markFieldExpression = MarkOperation.FLAG_SET.getMarkableFieldName(MailMessage.stub());
		final UpdateBuilder<MailMessage, ?> updateBuilder = getMessageDao().updateBuilder();
		// The update reuses the same query as an id subquery, so it targets exactly the rows
		// recorded for undo.
		updateBuilder.updateColumnValue(markFieldExpression, true)
				.where().in("_id", flaggedMessageBuilder.selectColumns("_id"));

		return updateBuilder.update();
	}

	private QueryBuilder buildUnflaggedQuery(Collection ids) throws SQLException {
		final QueryBuilder builder = getMessageDao().queryBuilder();
		builder.where()
				.in("_id", ids)
				.and()
				.eq("is_flagged", false);
		return builder;
	}
}
