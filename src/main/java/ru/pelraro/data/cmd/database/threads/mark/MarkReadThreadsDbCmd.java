/*
 * Marks threads read or unread in the local database and keeps thread, folder, account and
 * meta-thread counters in step, recording undo data. For each selected thread representation,
 * applyMarkToMessages changes messages and returns how many changed. computeUnreadCount and
 * applyOperationSign turn that into a signed unread delta, which applyUnreadCount applies to the
 * thread. The thread's change bit is set when its count moved. Per-thread deltas are gathered in a
 * CountersChangesDigest and applied to the folder counters after the loop. Then the account unread
 * count is refreshed, and meta threads are rebuilt when the folder is a meta-thread folder.
 */
package ru.pelraro.data.cmd.database.threads.mark;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.MetaThreadUpdater;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.CountersChangesDigest;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.ChangesBitmask;
import ru.pelraro.util.FolderMatcherImpl;

public class MarkReadThreadsDbCmd extends MarkThreadsDbCmd {

	public MarkReadThreadsDbCmd(Context context, Params params) {
		super(context, params);
	}

	@Override
	public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
		final MarkOperation operation = getParams().getOperation();
		CountersChangesDigest senderDigest = new CountersChangesDigest();
		final QueryBuilder builder = buildThreadQuery(dao);
		// Thread rows are recorded for undo before the loop modifies and saves them.
		recordUndo("mail_thread_representation", MailThreadRepresentation.class, builder);
		int updated = 0;
		for (MailThreadRepresentation thread : (List<MailThreadRepresentation>) builder
				.query()) {
			int updatedItems = applyMarkToMessages(thread);
			int unreadDigitChange = computeUnreadCount(thread, updatedItems);
			int threadUnreadDelta = applyOperationSign(unreadDigitChange);
			// The change bit for the operation is set only when the thread's unread count really
			// changed.
			if (applyUnreadCount(thread, threadUnreadDelta)) {
				thread.setLocalChangesBitmask(new ChangesBitmask.Builder(thread.getLocalChangesBitmask()).setBit(operation.getBitIndex(), true).build().getValue());
			}

			// Counts the saved thread row plus the messages changed for it.
			updated += getThreadRepresentationDao().update(thread) + updatedItems;
			// Each thread's delta is keyed by its mail thread id and folder; zero deltas are
			// passed too.
			senderDigest.getSenderCounter().change(thread.getMailThread().getId(), thread.getFolderId(), threadUnreadDelta);
		}
		// Folder counters are changed once, from the whole digest, after every thread has been
		// processed.
		updated += applyFolderCountersChanges(senderDigest, getParams().getAccount());
		updateAccountUnreadCount(getParams().getAccount());
		// Uses the folder from params, not each thread's own folder, to decide on the meta-thread
		// rebuild.
		if ((new FolderMatcherImpl(getContext())).isMetaThread(getParams().getFolderId())) {
			updateMetaThread();
		}
		return new AsyncDbHandler.CommonResponse<>(updated, getUndoHolder());
	}

	private void updateMetaThread() throws SQLException {
		// The provider hands the updater this command's own DAOs through the interface it expects.
		MetaThreadUpdater metaThreadUpdater = new MetaThreadUpdater(new MetaThreadUpdater.DaoProviderWithoutUndo() {
			@Override
			public Dao getDao(Class daoClass) {
				return MarkReadThreadsDbCmd.this.getDao(daoClass);
			}
		}, getParams().getAccount(), getParams().getFolderId(), getContext());
		metaThreadUpdater.updateAll();
	}

	/**
	 * The UNREAD_UNSET path changes every message of the thread in the params folder and account
	 * whose field differs from the target value, and returns the number of changed rows.
	 */
	private int updateMessagesByOperation(MarkOperation operation, MailThreadRepresentation rep) throws SQLException {
		final String unreadFieldExpression = operation.getMarkableFieldName(MailMessage.stub());
		Dao dao = getDao(MailMessage.class);
		// This query is used only to record undo for exactly the rows the update below will
		// change.
		QueryBuilder messageSubquery = buildMessageSubquery(dao, buildFolderThreadQuery(rep), unreadFieldExpression, operation);
		recordUndo("mail_message", MailMessage.class, messageSubquery);
		final UpdateBuilder<MailMessage, ?> updateBuilder = dao.updateBuilder();
		updateBuilder
				.updateColumnValue(unreadFieldExpression, getParams().getOperation().getOperationResult())
				.where().in("id", buildFolderThreadQuery(rep).selectColumns("id")).and()
				.ne(unreadFieldExpression, operation.getOperationResult());
		return updateBuilder.update();
	}

	/**
	 * The UNREAD_SET path touches only the thread's last message. It returns the update's row
	 * count, or 0 when that message is missing or setValue reports no change.
	 */
	protected int updateMessageUnread(MailThreadRepresentation rep, MarkOperation operation) throws SQLException {
		QueryBuilder unreadMessagesQuery = buildLastMessageQuery(rep);
		recordUndo("mail_message", MailMessage.class, unreadMessagesQuery);

		MailMessage message = (MailMessage) unreadMessagesQuery.queryForFirst();
		if (message != null && operation.setValue(message)) {
			return getMessageDao().update(message);
		}
        return 0;
	}

	private QueryBuilder buildMessageSubquery(Dao dao, QueryBuilder threadIdQuery, String unreadField, MarkOperation operation) throws SQLException {
		final QueryBuilder builder = dao.queryBuilder();
		Where where = builder.where();

		addChangeCondition(where, threadIdQuery, unreadField, operation);
		return builder;
	}

	private void addChangeCondition(Where where, QueryBuilder threadIdQuery, String unreadField, MarkOperation operation) throws SQLException {
		where.in("id", threadIdQuery.selectColumns("id")).and()
				.ne(unreadField, operation.getOperationResult());
	}

	private QueryBuilder buildFolderThreadQuery(MailThreadRepresentation rep) throws SQLException {
		final QueryBuilder builder = getMessageDao().queryBuilder();
		builder.where().eq("mFolder", getParams().getFolderId()).and()
				.eq("mail_thread_id", rep.getMailThread().getId()).and()
				.eq("account", getParams().getAccount());
		return builder;
	}

	private QueryBuilder buildLastMessageQuery(MailThreadRepresentation rep) throws SQLException {
		final QueryBuilder builder = getMessageDao().queryBuilder();
		builder.where().eq("_id", rep.getLastMessageId()).and()
				.eq("account", getParams().getAccount());
		return builder;
	}

	private QueryBuilder buildThreadQuery(Dao dao) throws SQLException {
		final QueryBuilder builder = dao.queryBuilder();
		builder.where()
				.in("_id", buildThreadIdQuery());
		return builder;
	}

	/**
	 * For UNREAD_SET, a thread with 0 unread where no message changed still gets 1, so the thread
	 * is counted unread. For UNREAD_UNSET, the thread's whole current unread count is returned
	 * whatever number of messages changed; for example, 3 unread gives 3, which is later signed to
	 * -3 and brings the thread to 0.
	 */
	protected int computeUnreadCount(MailThreadRepresentation thread, int result) {
		switch (getParams().getOperation()) {
		case UNREAD_SET:
			if (result == 0 && thread.getUnreadCount() == 0) {
				return 1;
			}
			break;
		case UNREAD_UNSET:
			return thread.getUnreadCount();
		default:
			break;
		}
		return result;
	}

	/**
	 * UNREAD_SET keeps the value positive, UNREAD_UNSET negates it, and every other operation
	 * yields 0, so its counters never move.
	 */
	protected int applyOperationSign(int result) {
		switch (getParams().getOperation()) {
		case UNREAD_SET:
			break;
		case UNREAD_UNSET:
			result = -result;
			break;
		default:
			result = 0;
		}
		return result;
	}

	/**
	 * A delta of 0 leaves the count alone; the return value tells the caller whether the count
	 * changed.
	 */
	protected boolean applyUnreadCount(MailThreadRepresentation thread, int delta) {
		int initialCount = thread.getUnreadCount();
		if (delta != 0) {
			thread.setUnreadCount(thread.getUnreadCount() + delta);
		}
		return initialCount != thread.getUnreadCount();
	}

	/**
	 * Operations other than the two unread ones change no messages and report 0.
	 */
	protected int applyMarkToMessages(MailThreadRepresentation thread) throws SQLException {
		final MarkOperation operation = getParams().getOperation();
		switch (operation) {

		case UNREAD_SET:
			return updateMessageUnread(thread, operation);
		case UNREAD_UNSET:
			return updateMessagesByOperation(operation, thread);
		}
		return 0;
	}
}
