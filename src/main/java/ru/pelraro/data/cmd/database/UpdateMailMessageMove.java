/*
 * Moves a set of messages, given by id, into one destination folder for one account, and keeps
 * folder counters, per-folder thread representations, entity references and snooze dates in step
 * with the move. buildCountersDigest is the entry point, and the order of its steps matters. It
 * first purges stale destination rows, then moves the messages and computes counter deltas, then
 * creates, detaches, updates or deletes thread representations based on those deltas. Each step
 * passes the affected rows to recordUndo before changing them. MetaThreadUpdater receives the same
 * undo and DAO access through the inner DbCommandDaoProvider.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.reminder.SnoozeDateUpdater;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.CountersChangesDigest;
import ru.pelraro.logic.cmd.MailEntityReferenceMapper;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailEntityContainerType;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.logic.content.MailEntityType;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.log.Log;

public class UpdateMailMessageMove extends UpdateMailMessageBase<UpdateMailMessageMove.Params> {

	private static final Log log = Log.getLog("UpdateMailMessageMove");
	/**
	 * Created in the constructor from createDatabaseDaoProvider(); every reference lookup, insert,
	 * removal and sort-token change in this class goes through it.
	 */
	private final MailEntityReferenceRepository referenceRepository;

	public UpdateMailMessageMove(Context context, Params params, ReferenceRepoFactory referenceRepoFactory) {
		super(context, params);
		referenceRepository = referenceRepoFactory.create(createDatabaseDaoProvider());
	}

	/**
	 * Every thread step below depends on computeCountersDigest having already moved the messages,
	 * because the later queries look for them in their new folder. If the move changed nothing,
	 * the thread work is skipped and the empty digest is returned.
	 */
	@Override
	protected CountersChangesDigest buildCountersDigest(Dao dao) throws SQLException {
		log.d("UpdateMailMessageMove() params = " + getParams());
		long destinationFolderId = getParams().mFolderId;
		// In spam and trash, messages are detached from their threads instead of being grouped
		// under thread representations.
		boolean needThreadUpdate = ContextualMailBoxFolder.isSpam(destinationFolderId) || ContextualMailBoxFolder.isTrash(destinationFolderId);
		// Runs before the move, while the requested messages still sit in their old folders.
		purgeMissingMessages(dao);
		CountersChangesDigest counterChanges = computeCountersDigest(dao);
		if (counterChanges.hasChanges()) {
			LinkedList<MailMessage> unthreadedMails = new LinkedList<>();
			// In the spam or trash case this map stays empty and unthreadedMails is filled, so the
			// thread-representation steps below receive an empty key set.
			Map<String, List<MailMessage>> threadMessagesMap = groupMessagesByThread(dao, unthreadedMails,
					needThreadUpdate);
			// Must run before the representation updates so that threads new to the destination
			// folder already have a row to update.
			createThreadRepresentations(threadMessagesMap);
			resetThreadsAndStore(unthreadedMails, dao);
			refreshThreads(threadMessagesMap.keySet());
			updateThreadRepresentations(dao, counterChanges, threadMessagesMap.keySet());
			// Handles representations in other folders whose last message was one of the moved
			// ones.
			updateOtherThreadRepresentations(dao, counterChanges, threadMessagesMap.keySet());
		} else {
			log.d("UpdateMailMessageMove skipped due to absence of effect");
		}
		return counterChanges;
	}

	/**
	 * Deletes the destination folder's messages older than the newest requested message that is not in the database.
	 */
	private void purgeMissingMessages(Dao dao) throws SQLException {
		// Only the requested ids that exist for this account are returned, newest _id first.
		List<MailMessage> dbMessages = queryMessages(dao);
		// The purge runs only when at least one requested id is absent from the database: either
		// nothing was found, or fewer rows were found than ids were requested.
		if (dbMessages.isEmpty() || getParams().mMessages.length > dbMessages.size()) {
			// Arrays.asList is backed by getParams().mMessages, so the sort below reorders that
			// array in place; when this branch runs, later reads of mMessages[0] see the greatest
			// id.
			List<String> serverMails = Arrays.asList(getParams().mMessages);
			// Sorting uses String order, so "9" comes before "10".
			Collections.sort(serverMails, new Comparator<String>() {
				@Override
				public int compare(String lhs, String rhs) {
					//descending order
					return rhs.compareTo(lhs);
				}
			});
			// Example: requested "9","7","5" with "9" and "5" in the database; the scan passes "9"
			// and stops at "7", so destination messages with _id below "7" are deleted.
			for (String messageId : serverMails) {
				if (!containsMessageId(messageId, dbMessages)) {
					deleteMessagesOlderThan(messageId);
					break;
				}
			}
		}
	}

	private boolean containsMessageId(String messageId, List<MailMessage> dbMessages) {
		for (MailMessage dbMessage : dbMessages) {
			if (dbMessage.getMailMessageId().equals(messageId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Detaches the messages from their threads and makes sure each of them has a message reference.
	 */
	private void resetThreadsAndStore(List<MailMessage> unthreadedMails, Dao dao) throws SQLException {
		// Each message here already had a thread id (groupMessagesByThread skips those without
		// one); it is cleared and the row is written back.
		for (MailMessage message : unthreadedMails) {
			message.setMailThreadId(null);
			dao.update(message);
			if (referenceRepository.findByMessage(message) == null) {
				referenceRepository.insertMessage(message);
			}
		}
	}

	private void createThreadRepresentations(Map<String, List<MailMessage>> threadMessagesMap) throws SQLException {
		Dao<MailThread, Long> threadDao = getDao(MailThread.class);
		Dao<MailThreadRepresentation, Long> threadRepresentationDao = getDao(MailThreadRepresentation.class);
		Set<String> threadIds = threadMessagesMap.keySet();
		// Selects only threads that have no representation in the destination folder yet.
		List<MailThread> list = buildNotInFolderThreadQuery(threadDao, threadIds).query();
		List<Integer> representationIds = new ArrayList<>();
		for (MailThread mailThread : list) {
			// The message list comes from the same thread-id key, so each new representation is
			// built from the moved messages of its own thread.
			MailThreadRepresentation representation = new MailThreadRepresentation(mailThread, threadMessagesMap.get(mailThread.getId()));
			MailEntityReference reference = referenceRepository.insertRepresentation(representation);
			if (reference != null) {
				representationIds.add(reference.getGeneratedId());
			}
			// The reference is inserted before these counts are zeroed, so it is built from the
			// representation as the constructor filled it. The stored row starts at zero.
			representation.setMessagesCount(0);
			representation.setUnreadCount(0);
			representation.setFlaggedCount(0);
			threadRepresentationDao.create(representation);
			// Refreshing first reloads the thread from the database before it is written back.
			threadDao.refresh(mailThread);
			threadDao.update(mailThread);
		}
		// If no reference was inserted, there is nothing to record.
		if (representationIds.size() > 0) {
			Dao<MailEntityReference, Long> edao = getDao(MailEntityReference.class);
			recordUndoFull("mail_entity_reference", MailEntityReference.class, buildThreadReferenceQuery(edao, representationIds));
		}
	}

	private void deleteMessagesOlderThan(String minId) throws SQLException {
		Dao<MailMessage, Long> dao = getDao(MailMessage.class);
		DeleteBuilder<MailMessage, Long> deleteBuilder = dao.deleteBuilder();
		Where<MailMessage, Long> deleteWhere = deleteBuilder.where();
		// The delete is limited to the destination folder and the current account; the id bound is
		// strictly less than, so minId itself is kept.
		deleteWhere.eq("mFolder", getParams().mFolderId).and().eq("account", getParams().getLogin()).and().lt("_id", minId);
		int deletedCount = deleteBuilder.delete();
		log.i("Delete messages oldest than messageId = " + minId + " count " + deletedCount);
	}

	private QueryBuilder<MailEntityReference, Long> buildThreadFolderQuery(Dao<MailEntityReference, Long> dao, Collection<String> threadIds) throws SQLException {
		QueryBuilder<MailEntityReference, Long> qb = dao.queryBuilder();
		qb.where()
				.eq("entity_type", MailEntityType.THREAD)
				.and()
				.in("entity_id", threadIds.toArray())
				.and()
				.eq("container_type", MailEntityContainerType.FOLDER)
				.and()
				.eq("container_id", getParams().mFolderId);
		return qb;
	}

	/**
	 * Matches references of the requested messages that still point at another folder. Used for
	 * undo before their container is rewritten.
	 */
	private QueryBuilder<MailEntityReference, Long> buildOtherFolderReferenceQuery(Dao<MailEntityReference, Long> dao) throws SQLException {
		QueryBuilder<MailEntityReference, Long> qb = dao.queryBuilder();
		qb
				.where()
				.eq("account", getParams().getLogin())
				.and()
				.eq("entity_type", MailEntityType.MESSAGE)
				.and()
				.in("entity_id", (Object[]) getParams().mMessages)
				.and()
				.eq("container_type", MailEntityContainerType.FOLDER)
				.and()
				.ne("container_id", getParams().mFolderId);
		return qb;
	}

	/**
	 * A non-numeric container id gives 0 rather than an exception.
	 */
	private long toLongOrZero(String x) {
		long result = 0;
		try {
			result = Long.parseLong(x);
		} catch (NumberFormatException e) {
			log.d("NumberFormatException: " + e.getLocalizedMessage());
		}
		return result;
	}

	private MailMessage findMessageForReference(List<MailMessage> messages, MailEntityReference reference) {
		for (MailMessage message : messages) {
			if (reference.getEntityId().equals(message.getMailMessageId())) {
				return message;
			}
		}
		return null;
	}

	private QueryBuilder<MailMessage, Long> buildMessagesQuery(Dao<MailMessage, Long> dao) throws SQLException {
		QueryBuilder<MailMessage, Long> qb = dao.queryBuilder();
		Where<MailMessage, Long> where = qb.where();
		addMessageFilter(where);
		return qb;
	}

	private MailMessage queryMessageById(Dao<MailMessage, Long> dao, String account, String messageId) throws SQLException {
		QueryBuilder<MailMessage, Long> qb = dao.queryBuilder();
		qb.where().eq("_id", messageId).and().eq("account", account);
		return qb.queryForFirst();
	}

	/**
	 * Filters on the references' own generated ids, collected in createThreadRepresentations,
	 * rather than on entity ids.
	 */
	private QueryBuilder<MailEntityReference, Long> buildThreadReferenceQuery(Dao<MailEntityReference, Long> dao, List<Integer> representationIds) throws SQLException {
		QueryBuilder<MailEntityReference, Long> qb = dao.queryBuilder();
		qb
				.where()
				.eq("account", getParams().getLogin())
				.and()
				.eq("entity_type", MailEntityType.THREAD)
				.and()
				.eq("container_type", MailEntityContainerType.FOLDER)
				.and()
				.in("id", representationIds);
		return qb;
	}

	private QueryBuilder<MailEntityReference, Long> buildOtherThreadReferenceQuery(Dao<MailEntityReference, Long> dao, Collection<String> changeThreadIds)
			throws SQLException {
		QueryBuilder<MailEntityReference, Long> qb = dao.queryBuilder();
		qb
				.where()
				.eq("entity_type", MailEntityType.THREAD)
				.and()
				.in("entity_id", changeThreadIds.toArray())
				.and()
				.eq("container_type", MailEntityContainerType.FOLDER)
				.and()
				.ne("container_id", getParams().mFolderId);
		return qb;
	}

	private boolean hasRemainingMessages(MailThreadRepresentation tr, CountersChangesDigest counterChanges) {
		// Example: a stored count of 3 and a digest value of -3 sum to 0, so this returns false.
		return (tr.getMessagesCount() + counterChanges.getThreadCounter().getFolderCount(tr.getFolderId())) > 0;
	}

	private void updateSnoozeDates(String login, String threadId) throws SQLException {
		new SnoozeDateUpdater(login, getDao(MailMessage.class), getDao(MailThread.class)).updateThreadSnoozeDate(threadId);
	}

	private void updateLastMessageReference(MailThreadRepresentation mtr, MailMessage lastMessage)
			throws SQLException {
		MailEntityReference reference = referenceRepository.findByRepresentation(mtr);
		// Nothing changes unless both the representation's reference and a message exist.
		if (reference != null && lastMessage != null) {
			String sToken = new MailEntityReferenceMapper.SortToken().messageSortToken(lastMessage);
			referenceRepository.updateSortToken(Collections.singletonList(reference), sToken);
		}
	}

	private void updateRepresentation(Dao<MailMessage, Long> mdao, Dao<MailThread, Long> dao,
									  Dao<MailThreadRepresentation, Long> tdao, MailThreadRepresentation threadRepresentation,
									  CountersChangesDigest counterChanges) throws SQLException {
		// Looks for the newest message by _id in this representation's folder and thread.
		MailMessage lastMessage = findLatestMessageInThread(threadRepresentation, mdao);
		// When no message is found in the folder but the counters still report messages there, the
		// first requested id becomes the last message. That message is looked up by id in the
		// thread's account, not in this folder.
		if (lastMessage == null && hasRemainingMessages(threadRepresentation, counterChanges)) {
			if (getParams().mMessages.length > 0) {
				String messageIdTobeRemoved = getParams().mMessages[0];
				MailMessage messageTobeRemoved = queryMessageById(mdao, threadRepresentation.getMailThread().getAccountName(), messageIdTobeRemoved);
				updateLastMessageReference(threadRepresentation, messageTobeRemoved);
				threadRepresentation.setLastMessageId(messageIdTobeRemoved);
				tdao.update(threadRepresentation);
			}
		} else if (lastMessage == null) {
			referenceRepository.removeRepresentation(threadRepresentation);
			tdao.delete(threadRepresentation);
			MailThread mailThread = threadRepresentation.getMailThread();
			dao.refresh(mailThread);
			dao.update(mailThread);
		} else {
			updateLastMessageReference(threadRepresentation, lastMessage);
			threadRepresentation.setLastMessage(lastMessage);
			tdao.update(threadRepresentation);
		}
	}

	/**
	 * Removes the references that lie in folders without threads and point to messages that belong to a thread.
	 */
	private void updateThreadEnabledReferences(List<MailMessage> movingMessages, List<MailEntityReference> changeReferences) throws SQLException {
		// The scan is linear in both lists; only references with a matching moving message that
		// has a thread id are collected.
		List<MailEntityReference> disabledThreadReferences = new ArrayList<>();
		for (MailEntityReference ref : changeReferences) {
			// The folder is tested by the reference's current container id, parsed to a long.
			if (!MailBoxFolder.isThreadEnabled(toLongOrZero(ref.getContainerId()))) {
				final MailMessage message = findMessageForReference(movingMessages, ref);
				if ((message != null) && (message.getMailThreadId() != null)) {
					disabledThreadReferences.add(ref);
				}
			}
		}
		if (!disabledThreadReferences.isEmpty()) {
			// The whole batch is removed under the first reference's account name.
			referenceRepository.removeReferences(disabledThreadReferences, disabledThreadReferences.get(0).getAccountName());
		}
	}

	private void refreshThreads(Collection<String> changedThreadIds) throws SQLException {
		Dao<MailThread, Long> dao = getDao(MailThread.class);
		// Called after createThreadRepresentations, so the first query matches only threads that
		// still lack a destination representation; the second covers every changed thread of the
		// account.
		recordUndo("mail_thread", MailThread.class, buildNotInFolderThreadQuery(dao, changedThreadIds));
		recordUndo("mail_thread", MailThread.class, buildAccountIdsQuery(dao, changedThreadIds));
	}

	private QueryBuilder<MailThread, Long> buildAccountIdsQuery(Dao<MailThread, Long> dao, Collection<String> threadIds) throws SQLException {
		QueryBuilder<MailThread, Long> qb = dao.queryBuilder();
		qb.where().eq("account", getParams().getLogin()).and().in("_id", threadIds.toArray());
		return qb;
	}

	private Where<MailMessage, Long> addMessageFilter(Where<MailMessage, Long> where) throws SQLException {
		return where.in("_id", getParams().mMessages).and().eq("account", getParams().getLogin());
	}

	private QueryBuilder<MailThreadRepresentation, Long> buildRepresentationQuery(Dao<MailThreadRepresentation, Long> dao, QueryBuilder<MailThread, Long> subquery)
			throws SQLException {
		QueryBuilder<MailThreadRepresentation, Long> query = dao.queryBuilder();
		// Restricts to representations of the subquery's thread ids in the destination folder; the
		// caller runs the returned builder again itself.
		query.where().in("mail_thread", subquery.selectColumns("id")).and()
				.eq("folder_id", getParams().mFolderId).query();
		return query;
	}

	/**
	 * Both updates here filter on mFolder != destination, so this must run before
	 * moveMessagesToFolder or it would match nothing.
	 */
	private int updateBitmaskChanges(Dao<MailMessage, Long> dao) throws SQLException {
		String setAction = BaseThreadsAndMailsDbCmd.getUpdateBitStatement("changes", getParams().mBitIndex, true);
		long destinationFolderId = getParams().mFolderId;
		UpdateBuilder<MailMessage, Long> ub = dao.updateBuilder();
		QueryBuilder<MailMessage, Long> qb = dao.queryBuilder();
		// The same Where is attached to both the update builder and the undo query, so undo covers
		// exactly the rows that get updated.
		Where<MailMessage, Long> where = addMessageFilter(ub.where()).and().ne("mFolder", destinationFolderId);
		ub.updateColumnExpression("changes", setAction);
		ub.setWhere(where);
		qb.setWhere(where);
		recordUndo("mail_message", MailMessage.class, qb);
		int num = ub.update();
		// The returned count is the sum of both updates.
		if (!getParams().mNeedClearOtherBits) {
			return num;
		} else {
			// reset() drops the first column expression, so the Where has to be attached again.
			ub.reset();
			ub.setWhere(where);
			Map<Integer, Boolean> values = new HashMap<>();
			// For index 2, 4 or 8, the other two of these keys are cleared; for any other index
			// the map stays empty.
			switch (getParams().mBitIndex) {
				case 2:
					values.put(4, false);
					values.put(8, false);
					break;
				case 4:
					values.put(2, false);
					values.put(8, false);
					break;
				case 8:
					values.put(2, false);
					values.put(4, false);
					break;
			}
			String expression = BaseThreadsAndMailsDbCmd.buildBitUpdateExpression("changes", values);
			ub.updateColumnExpression("changes", expression);
			return num + ub.update();
		}
	}

	/**
	 * Each moved message adds one to the thread counter for its thread and one to each other
	 * counter whose matching flag it has.
	 */
	private void accumulateCounters(CountersChangesDigest counterChanges, MailMessage m, long fromFolderId, long toFolderId) {
		if (m.isUnread()) {
			counterChanges.getSenderCounter().moveThread(m.getMailThreadId(), fromFolderId, toFolderId, 1);
		}
		if (m.isFlagged()) {
			counterChanges.getReadCounter().moveThread(m.getMailThreadId(), fromFolderId, toFolderId, 1);
		}
		if (m.isPinned()) {
			counterChanges.getFlagCounter().moveThread(m.getMailThreadId(), fromFolderId, toFolderId, 1);
		}
		counterChanges.getThreadCounter().moveThread(m.getMailThreadId(), fromFolderId, toFolderId, 1);
	}

	/**
	 * The messages are read before the move, so getFolderId() still gives each message's old
	 * folder.
	 */
	protected CountersChangesDigest computeCountersDigest(Dao<MailMessage, Long> dao) throws SQLException {
		List<MailMessage> messages = queryMessages(dao);
		CountersChangesDigest counterChanges = new CountersChangesDigest();
		// Every found message is registered, even one already in the destination.
		final MetaThreadUpdater metaUpdater = new MetaThreadUpdater(new DbCommandDaoProvider(), getParams().getLogin(), getParams().mFolderId, getContext());
		for (MailMessage mailMessage : messages) {
			final long oldFolderId = mailMessage.getFolderId();
			final long newFolderId = getParams().mFolderId;
			metaUpdater.addMessage(mailMessage);
			// Messages already in the destination add no counts, so a request that moves nothing
			// yields a digest with no changes and skips the writes below.
			if (oldFolderId != newFolderId) {
				accumulateCounters(counterChanges, mailMessage, oldFolderId, newFolderId);
			}
		}
		if (counterChanges.hasChanges()) {
			if (getParams().mNeedUpdateBitmask) {
				updateBitmaskChanges(dao);
			}
			moveMessagesToFolder(dao);
		}
		// Runs whether or not anything moved.
		metaUpdater.updateAll();
		return counterChanges;
	}

	/**
	 * The returned count is not used by computeCountersDigest.
	 */
	private int moveMessagesToFolder(Dao<MailMessage, Long> dao) throws SQLException {
		long destinationFolderId = getParams().mFolderId;
		QueryBuilder<MailMessage, Long> recordQuery = dao.queryBuilder();
		// Reference updates read this query, so it must run before the folder update below, while
		// the messages still match mFolder != destination.
		addMessageFilter(recordQuery.where()).and().ne("mFolder", destinationFolderId);
		recordUndo("mail_message", MailMessage.class, recordQuery);
		updateMessageReferences(recordQuery, destinationFolderId);
		UpdateBuilder<MailMessage, Long> ub = dao.updateBuilder();
		addMessageFilter(ub.where()).and().ne("mFolder", destinationFolderId);
		ub.updateColumnValue("mFolder", destinationFolderId);
		// Messages moved into a folder without reminders lose their snooze date.
		if (!MailBoxFolder.isReminderAvailable(destinationFolderId)) {
			ub.updateColumnValue("snooze_date", 0);
		}
		return ub.update();
	}

	private void updateMessageReferences(QueryBuilder<MailMessage, Long> recordQuery, long destinationFolderId) throws SQLException {
		// Only messages that actually change folder are read here.
		List<MailMessage> movingMessages = recordQuery.query();
		List<MailEntityReference> changeReferences = new ArrayList<>();
		for (MailMessage mailMessage : movingMessages) {
			MailEntityReference reference = referenceRepository.findByMessage(mailMessage);
			if (reference != null) {
				changeReferences.add(reference);
			}
		}
		if (!changeReferences.isEmpty()) {
			Dao<MailEntityReference, Long> dao = getDao(MailEntityReference.class);
			// Recorded before updateContainerId rewrites the references.
			recordUndo("mail_entity_reference", MailEntityReference.class, buildOtherFolderReferenceQuery(dao));
			referenceRepository.updateContainerId(changeReferences, String.valueOf(destinationFolderId));
			// Runs after the container change, so references that landed in a folder without
			// threads can be dropped for threaded messages.
			updateThreadEnabledReferences(movingMessages, changeReferences);
		}
	}

	/**
	 * Handles representations of changed threads in the destination folder. Undo is recorded for
	 * them and for their thread references before updateRepresentation runs on each one.
	 */
	private void updateThreadRepresentations(Dao<MailMessage, Long> dao, CountersChangesDigest counterChanges, Set<String> changedThreadIds)
			throws SQLException {
		Dao<MailThread, Long> mdao = getDao(MailThread.class);
		Dao<MailThreadRepresentation, Long> trdao = getDao(MailThreadRepresentation.class);
		// Threads are limited to the current account through the subquery.
		QueryBuilder<MailThreadRepresentation, Long> query = buildRepresentationQuery(trdao, buildAccountIdsQuery(mdao, changedThreadIds));
		recordUndo("mail_thread_representation", MailThreadRepresentation.class, query);
		List<MailThreadRepresentation> changedThreaded = query.query();
		if (changedThreaded.size() > 0) {
			Set<String> threadIds = new HashSet<>();
			for (MailThreadRepresentation changedThreaded1 : changedThreaded) {
				String threadId = changedThreaded1.getMailThreadId();
				// Empty thread ids are skipped, so they are not added to the reference undo query.
				if (!TextUtils.isEmpty(threadId)) {
					threadIds.add(threadId);
				}
			}
			Dao<MailEntityReference, Long> edao = getDao(MailEntityReference.class);
			recordUndo("mail_entity_reference", MailEntityReference.class, buildThreadFolderQuery(edao, threadIds));
		}
		// Snooze dates are recomputed for each thread after its representation is updated.
		for (MailThreadRepresentation representation : changedThreaded) {
			updateRepresentation(dao, mdao, trdao, representation, counterChanges);
			updateSnoozeDates(getParams().getLogin(), representation.getMailThreadId());
		}
	}

	/**
	 * Same flow as updateThreadRepresentations, but for representations outside the destination
	 * folder whose last message is one of the moved ones.
	 */
	private void updateOtherThreadRepresentations(Dao<MailMessage, Long> dao, CountersChangesDigest counterChanges,
												  Set<String> changedThreadIds) throws SQLException {
		Dao<MailThread, Long> mdao = getDao(MailThread.class);
		Dao<MailThreadRepresentation, Long> rdao = getDao(MailThreadRepresentation.class);
		QueryBuilder<MailThreadRepresentation, Long> query = buildLastMessageQuery(rdao, buildAccountIdsQuery(mdao, changedThreadIds));
		recordUndo("mail_thread_representation", MailThreadRepresentation.class, query);
		List<MailThreadRepresentation> changedRepresentations = query.query();
		if (changedRepresentations.size() > 0) {
			Set<String> threadIds = new HashSet<>();
			for (MailThreadRepresentation mtr : changedRepresentations) {
				String threadId = mtr.getMailThreadId();
				if (!TextUtils.isEmpty(threadId)) {
					threadIds.add(threadId);
				}
			}
			Dao<MailEntityReference, Long> edao = getDao(MailEntityReference.class);
			recordUndo("mail_entity_reference", MailEntityReference.class, buildOtherThreadReferenceQuery(edao, threadIds));
		}
		for (MailThreadRepresentation representation : changedRepresentations) {
			updateRepresentation(dao, mdao, rdao, representation, counterChanges);
			updateSnoozeDates(getParams().getLogin(), representation.getMailThreadId());
		}
	}

	/**
	 * Matches representations whose last column holds a requested id, for threads of this account,
	 * outside the destination folder.
	 */
	private QueryBuilder<MailThreadRepresentation, Long> buildLastMessageQuery(Dao<MailThreadRepresentation, Long> dao, QueryBuilder<MailThread, Long> subquery)
			throws SQLException {
		QueryBuilder<MailThreadRepresentation, Long> qb = dao.queryBuilder();
		qb
				.where()
				.in("last", getParams().mMessages)
				.and()
				.in("mail_thread", subquery.selectColumns("id"))
				.and()
				.ne("folder_id", getParams().mFolderId);
		return qb;
	}

	private QueryBuilder<MailThread, Long> buildNotInFolderThreadQuery(Dao<MailThread, Long> dao, Collection<String> threadIds) throws SQLException {
		// The folder id is formatted with %d under Locale.US, so the raw SQL gets plain ASCII
		// digits.
		final String subquery = String.format(
				Locale.US,
				"NOT EXISTS (SELECT * FROM %s WHERE %s.%s = %d AND %s.%s = %s.%s)",
				"mail_thread_representation",
				"mail_thread_representation",
				"folder_id",
				getParams().mFolderId,
				"mail_thread",
				"id",
				"mail_thread_representation",
				"mail_thread"
		);
		QueryBuilder<MailThread, Long> qb = dao.queryBuilder();
		qb
				.where()
				.eq("account", getParams().getLogin())
				.and()
				.raw(subquery)
				.and()
				.in("_id", threadIds);
		return qb;
	}

	/**
	 * Ordering by _id descending and taking the first row gives the newest message of the thread
	 * in the representation's folder; returns null if there is none.
	 */
	private MailMessage findLatestMessageInThread(MailThreadRepresentation thread, Dao<MailMessage, Long> dao) throws SQLException {
		QueryBuilder<MailMessage, Long> qb = dao.queryBuilder();
		qb.orderBy("_id", false)
				.where()
				.eq("mail_thread_id", thread.getMailThread().getId())
				.and()
				.eq("mFolder", thread.getFolderId())
				.and()
				.eq("account", thread.getMailThread().getAccountName());
		return qb.queryForFirst();
	}

	/**
	 * Every caller gets the requested messages of this account, newest _id first.
	 */
	private List<MailMessage> queryMessages(Dao<MailMessage, Long> dao) throws SQLException {
		return buildMessagesQuery(dao).orderBy("_id", false).query();
	}

	/**
	 * Messages without a thread id are left out of both outputs.
	 */
	private Map<String, List<MailMessage>> groupMessagesByThread(Dao<MailMessage, Long> dao, List<MailMessage> result, boolean isSpamOrTrash)
			throws SQLException {
		List<MailMessage> messages = queryMessages(dao);
		Map<String, List<MailMessage>> threadMessagesMap = new HashMap<>();
		for (MailMessage mailMessage : messages) {
			if (mailMessage.getMailThreadId() == null) {
				continue;
			}
			// In spam or trash, threaded messages go to result for detaching and the returned map
			// stays empty.
			if (isSpamOrTrash) {
				result.add(mailMessage);
			} else {
				List<MailMessage> list = threadMessagesMap.get(mailMessage.getMailThreadId());
				if (list == null) {
					list = new ArrayList<>();
					threadMessagesMap.put(mailMessage.getMailThreadId(), list);
				}
				list.add(mailMessage);
			}
		}
		return threadMessagesMap;
	}

	/**
	 * The message ids are copied on construction. equals and hashCode use folder, bit index and
	 * ids but not the two bitmask flags, so params that differ only in those flags compare equal.
	 */
	public static class Params extends ServerCommandBaseParams {
		final long mFolderId;
		final String[] mMessages;
		final int mBitIndex;
		final boolean mNeedUpdateBitmask;
		final boolean mNeedClearOtherBits;

		private Params(long folderId, boolean needUpdateBitmask, boolean needClearOtherBits, int bitIndex, @NotNull String[] messages, @NotNull AccountInfo account, @Nullable FolderState state) {
			super(account, state);
			mFolderId = folderId;
			mMessages = Arrays.copyOf(messages, messages.length);
			mBitIndex = bitIndex;
			mNeedUpdateBitmask = needUpdateBitmask;
			mNeedClearOtherBits = needClearOtherBits;
		}

		/**
		 * Plain move: no bitmask update, bit index 0.
		 */
		public Params(long folderId, String[] messages, AccountInfo account, FolderState state) {
			this(folderId, false, false, 0, messages, account, state);
		}

		/**
		 * Sets the given bit and also clears the other bits.
		 */
		public Params(long folderId, int bitIndex, String[] messages, AccountInfo account, FolderState state) {
			this(folderId, true, true, bitIndex, messages, account, state);
		}

		/**
		 * Sets the given bit; needClearOtherBits controls whether the other bits are cleared.
		 */
		public Params(long folderId, int bitIndex, boolean needClearOtherBits, String[] messages, AccountInfo account, FolderState state) {
			this(folderId, true, needClearOtherBits, bitIndex, messages, account, state);
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof Params)) {
				return false;
			}
			if (!super.equals(o)) {
				return false;
			}

			Params params = (Params) o;

			if (mBitIndex != params.mBitIndex) {
				return false;
			}
			if (mFolderId != params.mFolderId) {
				return false;
			}
			if (!Arrays.equals(mMessages, params.mMessages)) {
				return false;
			}

			return true;
		}

		@Override
		public int hashCode() {
			// Follows the usual 31-multiplier scheme, with the long folder id folded to an int
			// through its high and low halves.
			int result = super.hashCode();
			result = 31 * result + (int) (mFolderId ^ (mFolderId >>> 32));
			result = 31 * result + (mMessages != null ? Arrays.hashCode(mMessages) : 0);
			result = 31 * result + mBitIndex;
			return result;
		}

		@Override
		public String toString() {
			// Only the folder id and message ids are printed.
			return "folderId=" + mFolderId + " messages=" + Arrays.toString(mMessages);
		}
	}

	/**
	 * Lets MetaThreadUpdater record changes and get DAOs through this command's own recordUndo and
	 * getDao.
	 */
	private class DbCommandDaoProvider implements MetaThreadUpdater.DaoProvider {

		@Override
		@SuppressWarnings("unchecked")
		public void recordTableChange(String tableName, Class tableType, QueryBuilder query) throws SQLException {
			UpdateMailMessageMove.this.recordUndo(tableName, tableType, query);
		}

		@Override
		public Dao getDao(Class clazz) {
			return UpdateMailMessageMove.this.getDao(clazz);
		}
	}

}
