/*
 * Copies part of a mail database into a target database. It attaches the source file to the target
 * connection and runs INSERT ... SELECT statements table by table. transfer first copies each
 * entity class outside IMMUTABLE_ENTITIES, filtered by a per-class WhereClause keyed on the
 * source's account ids. It then calls copyAccountEntities, which copies a limited number of
 * message and thread references per account folder and pulls in the messages, threads, contents,
 * attachments and other rows those references reach. Later steps read ids back from target tables
 * filled by earlier steps, so the order of calls inside copyAccountEntities and
 * copyMessageDependencies matters. Cancellation and exceptions end the run with a
 * TransferResult.Failed, and a finally block detaches the source.
 */
package ru.pelraro.logic.shrink;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.j256.ormlite.table.DatabaseTableConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.cmd.database.taxi.Address;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.data.entities.InlineAttach2cid;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.data.entities.RemovedAttachedFileIndex;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.data.entities.ThreadLabel;
import ru.pelraro.data.sqlitehelper.SqliteDatabases;
import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailEntityContainerType;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.logic.content.MailEntityType;
import ru.pelraro.logic.karma.DeleteActionEntity;
import ru.pelraro.logic.karma.KarmaWhitelist;
import ru.pelraro.logic.pushfilters.PushFilterActionEntity;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.push.NewMailPush;
import ru.pelraro.utils.TimeProvider;

public class TransferImpl implements Transfer<TransferResult, SqliteHelper> {
	private static final Log LOG = Log.getLog("TransferImpl");

	/**
	 * Upper bound on rows copied from mail_entity_reference per folder and entity type, used as
	 * the LIMIT of each reference query; the public constructor sets it to 100.
	 */
	private final int batchSize;
	/**
	 * Entity classes handed to the constructor minus IMMUTABLE_ENTITIES; copyImmutableEntities
	 * copies each of them with its WhereClause from WHERE_CLAUSES.
	 */
	private final List mutableEntities;
	private final TransferParams params;
	private final Context context;

	/**
	 * Classes left out of the per-entity pass: the constructor removes them from the given set.
	 * The message, thread, attachment, address, smart reply, order item and entity reference
	 * tables among them are filled by copyAccountEntities instead.
	 */
	private static final Set IMMUTABLE_ENTITIES = new LinkedHashSet<Class<?>>();
	/**
	 * Maps an entity class to the WhereClause that filters its rows; a class with no entry gets
	 * WhereClause.EMPTY, so its whole table is copied.
	 */
	private static final Map WHERE_CLAUSES;

	public TransferImpl(Set<Class<?>> entities, TransferParams params, Context context) {
		this(100, entities, params, context);
	}

	private void copyAttachCloud(SqliteHelper sqliteHelper, String messageContentIds) throws TransferException {
		executeCopy(AttachCloud.class, sqliteHelper, buildWhereClause("messageContent IN (" + messageContentIds + ")"), 0);
	}

	private void copyAttachCloudStock(SqliteHelper sqliteHelper, String messageContentIds) throws TransferException {
		executeCopy(AttachCloudStock.class, sqliteHelper, buildWhereClause("messageContent IN (" + messageContentIds + ")"), 0);
	}

	private void copyAttachLinks(SqliteHelper sqliteHelper, String messageContentIds) throws TransferException {
		executeCopy(AttachLink.class, sqliteHelper, buildWhereClause("messageContent_id IN (" + messageContentIds + ")"), 0);
	}

	private void copyAttachMoney(SqliteHelper sqliteHelper, String messageContentIds) throws TransferException {
		// Besides rows of the copied contents, this also copies every money attachment whose
		// message_content is NULL, because a NULL never matches the IN list.
		executeCopy(AttachMoney.class, sqliteHelper, buildWhereClause("message_content IN (" + messageContentIds + ") OR message_content IS NULL"), 0);
	}

	private void copyInlineAttach2cids(SqliteHelper sqliteHelper, String messageContentIds) throws TransferException {
		executeCopy(InlineAttach2cid.class, sqliteHelper, buildWhereClause("messageContent IN (" + messageContentIds + ")"), 0);
	}

	/**
	 * Runs in two phases. First every identifier list is computed from the source database; then
	 * all copies run in one target transaction, so a cancellation or failed copy in the second
	 * phase rolls back every row that phase inserted. Entries are iterated from a HashMap, so the
	 * copy order does not follow the order of mutableEntities.
	 */
	private TransferResult copyImmutableEntities(SqliteHelper sourceDb, SqliteHelper targetDb, ShrinkTerminationCondition shrinkTerminationCondition) throws InterruptedException, TransferException {
		final Map<Class<?>, String> entityWhereIdentifiers = new HashMap<Class<?>, String>();
		Cursor accountIds = queryAccountIds(sourceDb);
		// Account ids become a quoted list such as 'acc1', 'acc2'. FOR_ACCOUNTS uses this list as
		// it stands, and the other clauses use it to select dependent ids.
		String whereIdentifiersForAccountEntities = joinIds(accountIds, EntityIdConverter.QUOTED_STRING_ID);
		for (Class entity : (List<Class<?>>) mutableEntities) {
			LOG.d("Transfer immutable entity " + entity);
			throwIfCancelled(shrinkTerminationCondition);
			WhereClause whereClause = whereClauseFor(entity);

			// EMPTY returns null here and formulates an empty WHERE, so classes without a clause
			// copy their full table.
			String whereIdentifiers = whereClause.prepareWhereIdentifiers(sourceDb, whereIdentifiersForAccountEntities, params);
			entityWhereIdentifiers.put(entity, whereIdentifiers);
		}
		SQLiteDatabase db = targetDb.getWritableDatabase();
		db.beginTransaction();
		try {
			for (Map.Entry<Class<?>, String> entry : entityWhereIdentifiers.entrySet()) {
				Class<?> entityClass = entry.getKey();
				throwIfCancelled(shrinkTerminationCondition);

				WhereClause whereClause = whereClauseFor(entityClass);
				String whereIdentifiers = entry.getValue();
				// A limit of 0 adds no LIMIT clause.
				executeCopy(entityClass, targetDb, whereClause.formulate(whereIdentifiers), 0);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return new TransferResult.Ok();
	}

	/**
	 * Matches content rows whose _id equals a copied message's _id. The account key is already
	 * quoted, giving for example WHERE (account = 'acc1') AND (_id IN ('m1', 'm2')).
	 */
	private void copyMessageContents(SqliteHelper sqliteHelper, Map messageIdsByAccount) throws TransferException {
		for (Object entry1 : messageIdsByAccount.entrySet()) {
			Map.Entry entry = (Map.Entry) entry1;
			String messageIds = (String) entry.getValue();
			String filter = "_id IN (" + messageIds + ")";
			String accountId = (String) entry.getKey();
			executeCopy(MailMessageContent.class, sqliteHelper, buildWhereClause("account = " + accountId, filter), 0);
		}
	}

	/**
	 * Must run after all messages are in the target, because it reads the target's mail_message,
	 * mail_message_content and mail_thread_representation tables to derive the ids of dependent
	 * rows. Contents, smart replies and addresses are copied outside a transaction, so each
	 * statement commits on its own. Attachments, threads and order items share one transaction,
	 * which a cancellation rolls back.
	 */
	private TransferResult copyMessageDependencies(SqliteHelper targetDb, ShrinkTerminationCondition shrinkTerminationCondition) throws InterruptedException, TransferException {
		SQLiteDatabase db = targetDb.getWritableDatabase();
		throwIfCancelled(shrinkTerminationCondition);

		Map messageIdsByAccount = loadMessageIdsByAccount(targetDb);
		copyMessageContents(targetDb, messageIdsByAccount);

		// Read after copyMessageContents, so it holds the integer ids of the contents just copied.
		// An empty table gives an empty string, and the attachment IN lists then match no rows.
		String messageContentIds = queryMessageContentIds(targetDb);
		// These ids come from the integer mail_thread column of the copied representations; they
		// select mail_thread rows by id and order items by mail_thread.
		String threadIds = queryThreadRepresentationIds(targetDb);
		copySmartReplies(targetDb, messageIdsByAccount);
		copyAddresses(targetDb, messageIdsByAccount);

		db.beginTransaction();
		try {
			throwIfCancelled(shrinkTerminationCondition);

			copyAttaches(targetDb, messageContentIds);
			copyAttachLinks(targetDb, messageContentIds);
			copyAttachMoney(targetDb, messageContentIds);
			copyAttachCloud(targetDb, messageContentIds);
			copyAttachCloudStock(targetDb, messageContentIds);
			copyInlineAttach2cids(targetDb, messageContentIds);
			copyMailThreads(targetDb, threadIds);
			copyOrderItems(targetDb, threadIds);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return new TransferResult.Ok();
	}

	/**
	 * Expects a map from quoted account to a list of quoted message _ids, for example 'acc1' ->
	 * 'm1', 'm2', which gives WHERE (account = 'acc1') AND (_id IN ('m1', 'm2')).
	 */
	private void copyMailMessages(SqliteHelper sqliteHelper, Map messageIdsByAccount) throws TransferException {
		for (Object entry1 : messageIdsByAccount.entrySet()) {
			Map.Entry entry = (Map.Entry) entry1;
			String messageIds = (String) entry.getValue();
			String filter = "_id IN (" + messageIds + ")";
			String accountId = (String) entry.getKey();
			executeCopy(MailMessage.class, sqliteHelper, buildWhereClause("account = " + accountId, filter), 0);
		}
	}

	/**
	 * Adds the messages of every thread whose representation was copied, including messages not
	 * reached through a message reference. Integer thread ids from the target's representations
	 * are mapped, via the source's mail_thread, to thread _ids grouped by account. The
	 * main.mail_message subquery skips rows whose id is already in the target, i.e. those copied
	 * by copyMailMessages.
	 */
	private void copyMessagesByThread(SqliteHelper sqliteHelper, SqliteHelper targetDb) throws TransferException {
		String representedThreadIds = queryThreadRepresentationIds(targetDb);
		Map<String, String> accountToThreadIds = loadThreadAccounts(sqliteHelper, representedThreadIds);

		for (Object entry1 : accountToThreadIds.entrySet()) {
			Map.Entry<String, String> entry = (Map.Entry) entry1;
			String threadIds = entry.getValue();
			String threadWhereClause = "mail_thread_id IN (" + threadIds + ")";
			String accountId = entry.getKey();
			executeCopy(MailMessage.class, targetDb, buildWhereClause("account = " + accountId, threadWhereClause, "id NOT IN (SELECT id FROM main.mail_message)"), 0);
		}
	}

	private void copyMailThreads(SqliteHelper sqliteHelper, String threadIds) throws TransferException {
		executeCopy(MailThread.class, sqliteHelper, buildWhereClause("id IN (" + threadIds + ")"), 0);
	}

	private void copyOrderItems(SqliteHelper sqliteHelper, String threadIds) throws TransferException {
		executeCopy(OrderItemImpl.class, sqliteHelper, buildWhereClause("mail_thread IN (" + threadIds + ")"), 0);
	}

	/**
	 * Selects which mail content is copied. For each source account and each of its folders it
	 * copies at most batchSize message references and batchSize thread references, then follows
	 * them to messages, thread representations, thread messages and finally message dependencies.
	 * Account and folder ids come from the source, but every later id list is read back from the
	 * target, so each step depends on the rows the previous one inserted.
	 */
	private TransferResult copyAccountEntities(SqliteHelper sourceDb, SqliteHelper targetDb, ShrinkTerminationCondition shrinkTerminationCondition) throws InterruptedException, TransferException {
		Cursor accountIds = queryAccountIds(sourceDb);
		SQLiteDatabase db = targetDb.getWritableDatabase();
		List messageRefQueries = new ArrayList();
		List threadRefQueries = new ArrayList();
		// The account cursor is closed even if a cancellation is thrown mid-loop; each folder
		// cursor is closed before the next cancellation check.
		try {
		while (accountIds.moveToNext()) {
			throwIfCancelled(shrinkTerminationCondition);
			String accountId = accountIds.getString(0);
			Cursor folderIds = queryFolderIds(sourceDb, accountId);
			while (folderIds.moveToNext()) {
				long folderId = folderIds.getLong(0);
				// One query per folder and type, shaped like WHERE (account = 'acc1') AND
				// (container_id = 7) AND (container_type = ...) AND (entity_type = ...) ORDER BY
				// sort_token DESC.
				String messageRefQuery = buildEntityReferenceQuery(accountId, folderId, MailEntityType.MESSAGE);
				messageRefQueries.add(messageRefQuery);

				String threadRefQuery = buildEntityReferenceQuery(accountId, folderId, MailEntityType.THREAD);
				threadRefQueries.add(threadRefQuery);
			}
			folderIds.close();
		}
		} finally {
			accountIds.close();
		}
		db.beginTransaction();
		try {
			throwIfCancelled(shrinkTerminationCondition);
			// Each query gets LIMIT batchSize, so at most batchSize references per folder and type
			// are copied, taken in sort_token order.
			copyEntityReferences(MailEntityReference.class, targetDb, messageRefQueries, batchSize);
			copyEntityReferences(MailEntityReference.class, targetDb, threadRefQueries, batchSize);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// References are read back from the target, so only the limited set just copied decides
		// which messages follow.
		Map messageRefs = loadMessageReferences(targetDb);
		copyMailMessages(targetDb, messageRefs);
		Map threadRefs = loadThreadReferences(targetDb);
		// Also takes the source, because the thread references hold thread _ids that must be
		// mapped to the integer ids used by mail_thread_representation.
		copyThreadRepresentations(sourceDb, targetDb, threadRefs);
		copyMessagesByThread(sourceDb, targetDb);
		return copyMessageDependencies(targetDb, shrinkTerminationCondition);
	}

	private void copySmartReplies(SqliteHelper sqliteHelper, Map messageIdsByAccount) throws TransferException {
		for (Object entry1 : messageIdsByAccount.entrySet()) {
			Map.Entry entry = (Map.Entry) entry1;
			String messageIds = (String) entry.getValue();
			String filter = "message_id IN (" + messageIds + ")";
			String accountId = (String) entry.getKey();
			executeCopy(SmartReply.class, sqliteHelper, buildWhereClause("account = " + accountId, filter), 0);
		}
	}

	/**
	 * The map keys are quoted accounts such as 'acc1', but queryThreadIds binds the account as a
	 * query parameter, so the quotes are stripped first. The integer ids it returns then filter
	 * representations by mail_thread.
	 */
	private void copyThreadRepresentations(SqliteHelper sqliteHelper, SqliteHelper targetDb, Map threadIdsByAccount) throws TransferException {
		for (Object entry1 : threadIdsByAccount.entrySet()) {
			Map.Entry entry = (Map.Entry) entry1;
			String accountId = stripQuotes((String) entry.getKey());
			String threadIds = (String) entry.getValue();
			String whereThreadIdentifiers = queryThreadIds(sqliteHelper, accountId, threadIds);
			executeCopy(MailThreadRepresentation.class, targetDb, buildWhereClause("mail_thread IN (" + whereThreadIdentifiers + ")"), 0);
		}
	}

	/**
	 * Each query is a full WHERE ... ORDER BY fragment, and a positive limit is appended as LIMIT
	 * after it.
	 */
	private void copyEntityReferences(Class entityClass, SqliteHelper targetDb, List queries, int limit) throws TransferException {
		for (Object query : queries) {
			executeCopy(entityClass, targetDb, (String) query, limit);
		}
	}

	/**
	 * Reverses quoteLiteral. It drops a leading and a trailing quote character and, when the
	 * leading one was a single quote, turns doubled single quotes back into one, so 'o''neil'
	 * becomes o'neil. Null or empty input is returned unchanged, and a lone quote gives an empty
	 * string.
	 */
	private String stripQuotes(String s) {
		if (TextUtils.isEmpty(s)) {
			return s;
		}
		int start = isQuote(s.charAt(0)) ? 1 : 0;
		int end = isQuote(s.charAt(s.length() - 1)) ? s.length() - 1 : s.length();
		if (start >= end) {
			return "";
		}
		String unquoted = s.substring(start, end);
		if (start == 1 && s.charAt(0) == '\'') {
			unquoted = unquoted.replace("''", "'");
		}
		return unquoted;
	}

	/**
	 * Builds a SQL string literal by doubling embedded single quotes, so o'neil becomes 'o''neil'.
	 * String.valueOf turns null into the text null, giving 'null'.
	 */
	private static String quoteLiteral(String s) {
		return "'" + String.valueOf(s).replace("'", "''") + "'";
	}

	/**
	 * Closes the cursor, as joinIds does.
	 */
	static String collectIds(Cursor ids, EntityIdConverter converter) {
		return joinIds(ids, converter);
	}

	/**
	 * Accumulates a comma-separated list per key: the first value starts the builder, and later
	 * ones are appended after ", ", so m1 then m2 gives m1, m2.
	 */
	private static void appendMapValue(Map<String, StringBuilder> map, String key, String s) {
		StringBuilder ids = (StringBuilder) map.get(key);
		if (ids == null) {
			map.put(key, new StringBuilder(s));
		} else {
			ids.append(", ").append(s);
		}
	}

	/**
	 * Runs on the target connection, where the source is attached as source. ORMLite derives the
	 * table name from the entity class, and any failure, including SQL errors, is wrapped in a
	 * TransferException naming the entity.
	 */
	private void executeCopy(Class entity, SqliteHelper targetDb, String whereClause, int limit) throws TransferException {
		SQLiteDatabase db = targetDb.getWritableDatabase();
		try {
			String tableName = DatabaseTableConfig.extractTableName(null, entity);
			String sql = buildCopySql(db, tableName, whereClause, limit);
			db.execSQL(sql);
		} catch (Exception e) {
			throw new TransferException(entity, e);
		}
	}

	/**
	 * Wraps each predicate in parentheses and joins them with AND, so "account = 'a'" and "_id IN
	 * (1)" give WHERE (account = 'a') AND (_id IN (1)); with no predicates it returns an empty
	 * string. The parentheses stop an OR inside one predicate, as in copyAttachMoney, from binding
	 * to the others.
	 */
	private String buildWhereClause(String... predicates) {
		StringBuilder clause = new StringBuilder();
		int length = predicates.length;
		if (length > 0) {
			clause.append("WHERE (");
			clause.append(predicates[0]);
			clause.append(")");
			for (int i = 1; i < length; i++) {
				clause.append(" AND (");
				clause.append(predicates[i]);
				clause.append(")");
			}
		}
		return clause.toString();
	}

	/**
	 * Cancellation is signalled as an InterruptedException, which transfer turns into a
	 * TransferResult.Failed. Any transaction open in the caller then ends without being marked
	 * successful, so it rolls back.
	 */
	private void throwIfCancelled(ShrinkTerminationCondition shrinkTerminationCondition) throws InterruptedException {
		if (!shrinkTerminationCondition.shouldContinueShrink()) {
			throw new InterruptedException();
		}
	}

	// Copies the matching rows of a table from the attached "source" database into the same table
	private String buildCopySql(SQLiteDatabase db, String tableName, String where, int limit) {
		StringBuilder sql = new StringBuilder();
		// Column names are taken from the target table, and the same set is joined for both lists,
		// so each inserted column takes the source column of the same name; the source table must
		// have every target column. Columns _id and account give INSERT INTO `t` (_id, account)
		// SELECT _id, account FROM source.`t` followed by the where text.
		Set columns = SqliteDatabases.getTableColumnNames(db, tableName);
		sql.append("INSERT INTO `").append(tableName).append("` (")
				.append(TextUtils.join(", ", columns))
				.append(") SELECT ")
				.append(TextUtils.join(", ", columns))
				.append(" FROM source.`").append(tableName).append("` ")
				.append(where)
				.append(limit > 0 ? " LIMIT " + limit : "");
		return sql.toString();
	}

	/**
	 * Returns the converted value of each row joined with ", ", or an empty string for an empty
	 * cursor, and then closes the cursor; rows 3 and 5 with INT_ID give 3, 5.
	 */
	private static String joinIds(Cursor ids, EntityIdConverter converter) {
		StringBuilder whereClause = new StringBuilder();
		if (ids.getCount() > 0) {
			ids.moveToNext();
			whereClause.append(converter.convertToString(ids));
			while (ids.moveToNext()) {
				whereClause.append(", ");
				whereClause.append(converter.convertToString(ids));
			}
		}
		ids.close();
		return whereClause.toString();
	}

	/**
	 * Reads rows of (id, account) and returns a map from quoted account to comma-separated ids.
	 * Rows (m1, acc1), (m2, acc1) and (m3, acc2) with the quoted converters give 'acc1' -> 'm1',
	 * 'm2' and 'acc2' -> 'm3'. An empty cursor gives an empty map, and the per-account copy loops
	 * then do nothing.
	 */
	private static Map groupIdsByAccount(Cursor accountAndIds, EntityIdConverter accountIdConverter, EntityIdConverter idConverter) {
		Map<String, StringBuilder> folderIds = new HashMap<String, StringBuilder>();
		if (accountAndIds.getCount() > 0) {
			while (accountAndIds.moveToNext()) {
				String accountId = accountIdConverter.convertToString(accountAndIds);
				String folderId = idConverter.convertToString(accountAndIds);
				appendMapValue(folderIds, accountId, folderId);
			}
		}
		Map<String, String> result = new HashMap<String, String>();
		for (Object folderId : folderIds.entrySet()) {
			Map.Entry<String, StringBuilder> entry = (Map.Entry) folderId;
			result.put(entry.getKey(), entry.getValue().toString());
		}
		return result;
	}

	/**
	 * Maps integer thread ids to their string _ids grouped by quoted account; copyMessagesByThread
	 * passes the source helper here.
	 */
	private Map loadThreadAccounts(SqliteHelper targetDb, String targetThreads) {
		String whereClause = "SELECT _id, account FROM mail_thread WHERE id IN (" + targetThreads + ")";
		SQLiteDatabase db = targetDb.getReadableDatabase();
		Cursor threadIds = db.rawQuery(whereClause, null);
		return groupIdsByAccount(threadIds, EntityIdConverter.QUOTED_ACCOUNT_ID, EntityIdConverter.QUOTED_STRING_ID);
	}

	/**
	 * The raw source account id is bound as a parameter, so it needs no quoting here.
	 */
	private Cursor queryFolderIds(SqliteHelper sqliteHelper, String accountId) {
		SQLiteDatabase db = sqliteHelper.getReadableDatabase();
		String query = "SELECT _id FROM folder WHERE account = ?";
		return db.rawQuery(query, new String[]{accountId});
	}

	private String queryMessageContentIds(SqliteHelper targetDb) {
		SQLiteDatabase db = targetDb.getReadableDatabase();
		Cursor messageContentIds = db.rawQuery("SELECT id FROM mail_message_content", null);
		return joinIds(messageContentIds, EntityIdConverter.INT_ID);
	}

	/**
	 * Covers every message now in the target, both those reached by references and those added
	 * through their threads.
	 */
	private Map loadMessageIdsByAccount(SqliteHelper targetDb) {
		SQLiteDatabase db = targetDb.getReadableDatabase();
		Cursor messageIds = db.rawQuery("SELECT _id, account FROM mail_message", null);
		return groupIdsByAccount(messageIds, EntityIdConverter.QUOTED_ACCOUNT_ID, EntityIdConverter.QUOTED_STRING_ID);
	}

	/**
	 * Runs on the source: for one unquoted account, maps a list of thread _ids to the integer
	 * mail_thread ids.
	 */
	private String queryThreadIds(SqliteHelper sqliteHelper, String accountId, String targetThreads) {
		SQLiteDatabase db = sqliteHelper.getReadableDatabase();
		String query = "SELECT id FROM mail_thread WHERE account = ? AND _id IN (" + targetThreads + ")";
		Cursor threadIds = db.rawQuery(query, new String[]{accountId});
		return joinIds(threadIds, EntityIdConverter.INT_ID);
	}

	/**
	 * Every call passes the source helper, so the ids listed are the source database's accounts.
	 */
	private Cursor queryAccountIds(SqliteHelper targetDb) {
		SQLiteDatabase db = targetDb.getReadableDatabase();
		return db.rawQuery("SELECT _id FROM accounts", null);
	}

	private Map loadEntityReferences(SqliteHelper targetDb, MailEntityType type) {
		SQLiteDatabase db = targetDb.getReadableDatabase();
		// The entity type is written between double quotes; the result groups entity_id values by
		// quoted account.
		String query = "SELECT entity_id, account FROM mail_entity_reference WHERE entity_type = \"" + type + "\"";
		Cursor messageReferences = db.rawQuery(query, null);
		return groupIdsByAccount(messageReferences, EntityIdConverter.QUOTED_ACCOUNT_ID, EntityIdConverter.QUOTED_STRING_ID);
	}

	private Map loadMessageReferences(SqliteHelper targetDb) {
		return loadEntityReferences(targetDb, MailEntityType.MESSAGE);
	}

	private Map loadThreadReferences(SqliteHelper targetDb) {
		return loadEntityReferences(targetDb, MailEntityType.THREAD);
	}

	/**
	 * Orders by sort_token ascending for a folder that isOutbox accepts and descending for all
	 * others, so under a LIMIT the copy keeps the first rows in that order.
	 */
	private String buildEntityReferenceQuery(String accountId, long folderId, MailEntityType entityType) {
		String accountCriterion = "account = " + quoteLiteral(accountId);
		String containerCriterion = "container_id = " + folderId;
		String containerTypeCriterion = "container_type = \'" + MailEntityContainerType.FOLDER + "'";
		String entityTypeCriterion = "entity_type = \'" + entityType + "'";
		OrderBy orderBy;
		if (ContextualMailBoxFolder.isOutbox(folderId)) {
			orderBy = OrderBy.ascending("sort_token");
		} else {
			orderBy = OrderBy.descending("sort_token");
		}

		return buildWhereClause(accountCriterion, containerCriterion, containerTypeCriterion, entityTypeCriterion) + " " + orderBy.toSql();
	}

	/**
	 * Reads the target's copied representations; both copyMessagesByThread and
	 * copyMessageDependencies call it after copyThreadRepresentations has run.
	 */
	private String queryThreadRepresentationIds(SqliteHelper targetDb) {
		SQLiteDatabase db = targetDb.getReadableDatabase();
		Cursor threadIds = db.rawQuery("SELECT mail_thread FROM mail_thread_representation", null);
		return joinIds(threadIds, EntityIdConverter.INT_ID);
	}

	private WhereClause whereClauseFor(Class entity) {
		WhereClause whereClause = WhereClause.EMPTY;
		if (WHERE_CLAUSES.containsKey(entity)) {
			whereClause = (WhereClause) WHERE_CLAUSES.get(entity);
		}
		return whereClause;
	}

	private boolean isQuote(char c) {
		return c == '"' || c == '\'';
	}

	/**
	 * Makes the source file reachable as the schema source on the target connection, which every
	 * INSERT ... SELECT in executeCopy needs. Synchronous writes are turned off and the rollback
	 * journal is kept in memory for the bulk copy; detachSourceDatabase later sets synchronous ON
	 * and journal mode DELETE.
	 */
	private void attachSourceDatabase(SqliteHelper sourceDb, SqliteHelper targetDb) {
		String sourceDatabasePath = sourceDb.getApplication().getDatabasePath(sourceDb.getDatabaseName()).getAbsolutePath();
		sourceDb.getReadableDatabase();
		if (targetDb != null) {
			SQLiteDatabase targetDatabase = targetDb.getWritableDatabase();
			targetDatabase.execSQL("PRAGMA synchronous = OFF");
			targetDatabase.rawQuery("PRAGMA journal_mode = MEMORY", null).close();
			targetDatabase.execSQL("ATTACH DATABASE '" + sourceDatabasePath + "' AS source");
		}
	}

	/**
	 * Called from the finally block in transfer, after the copy methods have ended their
	 * transactions, with the same helper that received the ATTACH.
	 */
	private void detachSourceDatabase(SqliteHelper sqliteHelper) {
		if (sqliteHelper != null) {
			SQLiteDatabase targetDb = sqliteHelper.getWritableDatabase();
			targetDb.execSQL("DETACH source");
			targetDb.execSQL("PRAGMA synchronous = ON");
			targetDb.rawQuery("PRAGMA journal_mode = DELETE", null).close();
		}
	}

	/**
	 * Addresses point to messages through msg_id, which is matched against each account's quoted
	 * message _ids.
	 */
	private void copyAddresses(SqliteHelper sqliteHelper, Map messageIdsByAccount) throws TransferException {
		for (Object entry1 : messageIdsByAccount.entrySet()) {
			Map.Entry entry = (Map.Entry) entry1;
			String messageIds = (String) entry.getValue();
			String whereClause = "msg_id IN (" + messageIds + ")";
			String accountId = (String) entry.getKey();
			executeCopy(Address.class, sqliteHelper, buildWhereClause("account = " + accountId, whereClause), 0);
		}
	}

	private void copyAttaches(SqliteHelper sqliteHelper, String messageContentIds) throws TransferException {
		executeCopy(Attach.class, sqliteHelper, buildWhereClause("mMessageContent_id IN (" + messageContentIds + ")"), 0);
	}

	@Override
	public TransferResult transfer(SqliteHelper sourceDb, SqliteHelper targetDb, ShrinkTerminationCondition shrinkTerminationCondition) {
		attachSourceDatabase(sourceDb, targetDb);
		try {
			TransferResult result = copyImmutableEntities(sourceDb, targetDb, shrinkTerminationCondition);
			if (TransferResult.isOk(result)) {
				result = copyAccountEntities(sourceDb, targetDb, shrinkTerminationCondition);
			}
			return result;
		} catch (Exception e) {
			LOG.w("Transfer failed: ", e);
			return new TransferResult.Failed(e);
		} finally {
			detachSourceDatabase(targetDb);
		}
	}

	/**
	 * Copies the given set into a new list before removing IMMUTABLE_ENTITIES, so the caller's set
	 * is not modified.
	 */
	TransferImpl(int batchSize, Set<Class<?>> entities, TransferParams params, Context context) {
		this.batchSize = batchSize;
		List<Class<?>> mutableEntities = new ArrayList<Class<?>>(entities);
		mutableEntities.removeAll(IMMUTABLE_ENTITIES);
		this.mutableEntities = mutableEntities;
		this.params = params;
		this.context = context;
	}

	static {
		IMMUTABLE_ENTITIES.add(MailMessage.class);
		IMMUTABLE_ENTITIES.add(MailMessageContent.class);
		IMMUTABLE_ENTITIES.add(MailThread.class);
		IMMUTABLE_ENTITIES.add(MailThreadRepresentation.class);
		IMMUTABLE_ENTITIES.add(Attach.class);
		IMMUTABLE_ENTITIES.add(AttachLink.class);
		IMMUTABLE_ENTITIES.add(AttachCloud.class);
		IMMUTABLE_ENTITIES.add(AttachCloudStock.class);
		IMMUTABLE_ENTITIES.add(AttachMoney.class);
		IMMUTABLE_ENTITIES.add(InlineAttach2cid.class);
		IMMUTABLE_ENTITIES.add(SmartReply.class);
		IMMUTABLE_ENTITIES.add(Address.class);
		IMMUTABLE_ENTITIES.add(OrderItemImpl.class);
		IMMUTABLE_ENTITIES.add(MailEntityReference.class);
		IMMUTABLE_ENTITIES.add(MessageLabel.class);
		IMMUTABLE_ENTITIES.add(ThreadLabel.class);
		WHERE_CLAUSES = new HashMap();
		WHERE_CLAUSES.put(MailBoxFolder.class, WhereClause.FOR_ACCOUNTS);
		WHERE_CLAUSES.put(PushFilterEntity.class, WhereClause.FOR_ACCOUNTS);
		WHERE_CLAUSES.put(PushFilterActionEntity.class, WhereClause.FOR_PUSH_FILTERS);
		WHERE_CLAUSES.put(Filter.class, WhereClause.FOR_ACCOUNTS);
		WHERE_CLAUSES.put(FilterCondition.class, WhereClause.FOR_FILTER_CONDITIONS);
		WHERE_CLAUSES.put(SendMessagePersistParamsImpl.class, WhereClause.FOR_ACCOUNTS);
		WHERE_CLAUSES.put(NewMailPush.class, WhereClause.FOR_NEW_PUSH);
		WHERE_CLAUSES.put(AttachPersistInfo.class, WhereClause.FOR_SEND_ATTACH_INFO);
		WHERE_CLAUSES.put(RemovedAttachedFileIndex.class, WhereClause.FOR_SEND_REMOVE_ATTACH_INDEX);
		WHERE_CLAUSES.put(DeleteActionEntity.class, WhereClause.FOR_ACCOUNT_KARMA_ACTION_LAST_DAYS);
		WHERE_CLAUSES.put(KarmaWhitelist.class, WhereClause.FOR_ACCOUNTS);
		WHERE_CLAUSES.put(Alias.class, WhereClause.FOR_ACCOUNTS);
		WHERE_CLAUSES.put(MetaThread.class, WhereClause.FOR_ACCOUNTS);
	}

	/**
	 * Turns the current cursor row into SQL text for an IN list. INT_ID and LONG_ID write bare
	 * numbers from column 0, and QUOTED_STRING_ID writes column 0 as a quoted literal.
	 */
	private interface EntityIdConverter {
		EntityIdConverter INT_ID = new EntityIdConverter() {
			@Override
			public String convertToString(Cursor cursor) {
				return Integer.toString(cursor.getInt(0));
			}
		};
		EntityIdConverter QUOTED_STRING_ID = new EntityIdConverter() {
			@Override
			public String convertToString(Cursor cursor) {
				return quoteLiteral(cursor.getString(0));
			}
		};
		EntityIdConverter LONG_ID = new EntityIdConverter() {
			@Override
			public String convertToString(Cursor cursor) {
				return Long.toString(cursor.getLong(0));
			}
		};
		// Reads the account from the second column of the cursor
		EntityIdConverter QUOTED_ACCOUNT_ID = new EntityIdConverter() {
			@Override
			public String convertToString(Cursor cursor) {
				return quoteLiteral(cursor.getString(1));
			}
		};

		String convertToString(Cursor cursor);
	}

	/**
	 * Each constant pairs prepareWhereIdentifiers, which takes the quoted account list and turns
	 * it into the ids a table is filtered by, with formulate, which wraps those ids in that
	 * table's WHERE clause. copyImmutableEntities calls them in that order and prepares against
	 * the source helper.
	 */
	private enum WhereClause {
		EMPTY {
			@Override
			String formulate(String whereIdentifiers) {
				return "";
			}

			@Override
			String prepareWhereIdentifiers(SqliteHelper sqLiteDatabase, String subselect, TransferParams params) {
				return null;
			}
		},
		FOR_ACCOUNTS {
			@Override
			String formulate(String whereIdentifiers) {
				return "WHERE account IN (" + whereIdentifiers + ")";
			}

			@Override
			String prepareWhereIdentifiers(SqliteHelper sqLiteDatabase, String ids, TransferParams params) {
				return ids;
			}
		},
		FOR_PUSH_FILTERS {
			@Override
			String formulate(String whereIdentifiers) {
				return "WHERE item_id IN ( " + whereIdentifiers + ")";
			}

			@Override
			String prepareWhereIdentifiers(SqliteHelper sqLiteDatabase, String ids, TransferParams params) {
				// Push filter actions follow their push filter items: the ids of items owned by
				// the listed accounts become the item_id list.
				Cursor pushFilterIds = selectIdsIfAccountExists(sqLiteDatabase, "push_filter_item", "_id", "account", ids);
				return collectIds(pushFilterIds, EntityIdConverter.LONG_ID);
			}
		},
		FOR_FILTER_CONDITIONS {
			@Override
			String formulate(String whereIdentifiers) {
				return "WHERE filter_id IN ( " + whereIdentifiers + ")";
			}

			@Override
			String prepareWhereIdentifiers(SqliteHelper sqLiteDatabase, String ids, TransferParams params) {
				Cursor filterIds = selectIdsIfAccountExists(sqLiteDatabase, "filters_table", "id", "account", ids);
				return collectIds(filterIds, EntityIdConverter.QUOTED_STRING_ID);
			}
		},
		FOR_ACCOUNT_KARMA_ACTION_LAST_DAYS {
			@Override
			String formulate(String whereIdentifiers) {
				return "WHERE _id IN ( " + whereIdentifiers + ")";
			}

			@Override
			String prepareWhereIdentifiers(SqliteHelper sLiteDatabase, String ids, TransferParams params) {
				// Keeps delete actions dated within the lookback window; a current time of
				// 90000000 with a lookback of 86400000 gives a lower bound of 3600000 on
				// delete_date.
				String fromDate = String.valueOf(params.getTimeProvider().getCurrentTimeMillis() - params.getLookbackMillis());
				SQLiteDatabase db = sLiteDatabase.getReadableDatabase();
				String query = "SELECT _id FROM delete_action WHERE account IN (" + ids + ")  AND delete_date >= ? ";
				Cursor deleteActionIds = db.rawQuery(query, new String[]{fromDate});
				return collectIds(deleteActionIds, EntityIdConverter.INT_ID);
			}
		},
		FOR_NEW_PUSH {
			@Override
			String formulate(String whereIdentifiers) {
				return "WHERE message_id IN ( " + whereIdentifiers + ")";
			}

			@Override
			String prepareWhereIdentifiers(SqliteHelper sqLiteDatabase, String ids, TransferParams params) {
				// Keeps new-mail pushes for every source message of the listed accounts, not only
				// for the messages the reference pass later copies.
				Cursor messageIds = selectIdsIfAccountExists(sqLiteDatabase, "mail_message", "_id", "account", ids);
				return collectIds(messageIds, EntityIdConverter.QUOTED_STRING_ID);
			}
		},
		FOR_SEND_ATTACH_INFO {
			@Override
			String formulate(String whereIdentifiers) {
				return "WHERE send_params_id IN ( " + whereIdentifiers + ")";
			}

			@Override
			String prepareWhereIdentifiers(SqliteHelper sqLiteDatabase, String ids, TransferParams params) {
				// Both attach tables are filtered by send_params_id, using the send parameter ids
				// of the listed accounts.
				Cursor sendParamsIds = selectIdsIfAccountExists(sqLiteDatabase, "send_message_persist_parameters", "id", "account", ids);
				return collectIds(sendParamsIds, EntityIdConverter.LONG_ID);
			}
		},
		FOR_SEND_REMOVE_ATTACH_INDEX {
			@Override
			String formulate(String whereIdentifiers) {
				return "WHERE send_params_id IN ( " + whereIdentifiers + ")";
			}

			@Override
			String prepareWhereIdentifiers(SqliteHelper sqLiteDatabase, String ids, TransferParams params) {
				Cursor sendParamsIds = selectIdsIfAccountExists(sqLiteDatabase, "send_message_persist_parameters", "id", "account", ids);
				return collectIds(sendParamsIds, EntityIdConverter.LONG_ID);
			}
		};

		abstract String formulate(String str);

		abstract String prepareWhereIdentifiers(SqliteHelper sqliteHelper, String str, TransferParams transferParams);

		/**
		 * Splices the already quoted account list into the IN clause and returns a cursor of ids
		 * for collectIds to join and close.
		 */
		protected Cursor selectIdsIfAccountExists(SqliteHelper targetDb, String tableName, String idColumn, String accountColumn, String accounts) {
			String query = "SELECT " + idColumn + " FROM " + tableName + " WHERE " + accountColumn + " IN (" + accounts + ")";
			return targetDb.getReadableDatabase().rawQuery(query, null);
		}
	}

	/**
	 * Produces the ORDER BY suffix of a reference query. NONE gives an empty string, and the other
	 * values give text such as ORDER BY sort_token DESC, taken from the enum name.
	 */
	private static class OrderBy {
		static final OrderBy EMPTY = new OrderBy("", Sort.NONE);

		static OrderBy ascending(String column) {
			return new OrderBy(column, Sort.ASC);
		}

		static OrderBy descending(String column) {
			return new OrderBy(column, Sort.DESC);
		}

		private final String column;
		private final Sort sort;

		private OrderBy(String column, Sort sort) {
			this.column = column;
			this.sort = sort;
		}

		String toSql() {
			return sort != Sort.NONE ? "ORDER BY " + column + " " + sort.name() : "";
		}

		private enum Sort {
			ASC,
			DESC,
			NONE
		}
	}

	/**
	 * Supplies the clock and lookback window that FOR_ACCOUNT_KARMA_ACTION_LAST_DAYS uses to
	 * choose delete actions.
	 */
	public static class TransferParams {
		private final TimeProvider timeProvider;
		private final long lookbackMillis;

		public TransferParams(TimeProvider timeProvider, long lookbackMillis) {
			this.timeProvider = timeProvider;
			this.lookbackMillis = lookbackMillis;
		}

		public long getLookbackMillis() {
			return lookbackMillis;
		}

		public TimeProvider getTimeProvider() {
			return timeProvider;
		}
	}
}
