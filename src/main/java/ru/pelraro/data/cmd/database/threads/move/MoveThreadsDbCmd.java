/*
 * Moves the given threads of one account from a source folder to a destination folder in the local
 * database. request loads the threads' representations in the source folder and in the destination
 * folder and records undo snapshots. It then sorts each source row into a plain move or a
 * conflict; in a conflict, one of the thread's two rows is deleted and the other is kept and
 * moved. After applying the row groups, it moves or removes entity references and moves the
 * messages. When changesEnabled is set, it also updates folder counters, the account unread count
 * and meta threads through MetaThreadUpdater.
 */
package ru.pelraro.data.cmd.database.threads.move;

import android.content.Context;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.sqlite.database.sqlite.SQLiteException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.BaseThreadsAndMailsDbCmd;
import ru.pelraro.data.cmd.database.BaseThreadsDbCmd;
import ru.pelraro.data.cmd.database.MailEntityReferenceRepository;
import ru.pelraro.data.cmd.database.MetaThreadUpdater;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.CountersChangesDigest;
import ru.pelraro.logic.content.MailEntityContainerType;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.logic.content.MailEntityType;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.log.Log;

public class MoveThreadsDbCmd extends BaseThreadsDbCmd<MoveThreadsDbCmd.Params> {

    /**
     * Built in the constructor from the command's own DAO provider; used to find, move and remove
     * the threads' MailEntityReference rows.
     */
    private final MailEntityReferenceRepository referenceRepository;

    /**
     * Holds the command's inputs. changesEnabled decides whether the source folder is marked
     * unsynced, whether changes bits and payloads are written, and whether counters and meta
     * threads are updated afterwards.
     */
    public static class Params {
        private final String account;
        private final List<String> threadIds;
        private final long sourceFolderId;
        private final long destinationFolderId;
        private final boolean changesEnabled;

        /**
         * Leaves changesEnabled at true.
         */
        public Params(String account, List<String> threadIds, long sourceFolderId, long destinationFolderId) {
            this.account = account;
            this.threadIds = threadIds;
            this.sourceFolderId = sourceFolderId;
            this.destinationFolderId = destinationFolderId;
            this.changesEnabled = true;
        }

        public Params(String account, List<String> threadIds, long sourceFolderId, long destinationFolderId, boolean changesEnabled) {
            this.account = account;
            this.threadIds = threadIds;
            this.sourceFolderId = sourceFolderId;
            this.destinationFolderId = destinationFolderId;
            this.changesEnabled = changesEnabled;
        }

        /**
         * Compares all five fields; hashCode hashes the same five, so the two stay consistent.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            return sourceFolderId == params.sourceFolderId &&
                    destinationFolderId == params.destinationFolderId &&
                    changesEnabled == params.changesEnabled &&
                    Objects.equals(account, params.account) &&
                    Objects.equals(threadIds, params.threadIds);
        }

        @Override
        public int hashCode() {
            return Objects.hash(account, threadIds, sourceFolderId, destinationFolderId, changesEnabled);
        }
    }

    public MoveThreadsDbCmd(Context context, Params params, ReferenceRepoFactory repoFactory) {
        super(context, params);
        referenceRepository = repoFactory.create(createDatabaseDaoProvider());
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        // Moving into the same folder writes nothing and records no undo.
        if (getParams().sourceFolderId == getParams().destinationFolderId) {
            return new AsyncDbHandler.CommonResponse(0);
        }
        int result = 0;

        if (getParams().changesEnabled) {
            // Marks the source folder unsynced before any representation changes.
            result += updateFolderNotSynced();
        }

        QueryBuilder<MailThreadRepresentation, Integer> representationsBuilder = buildRepresentationByIdQuery(getParams().sourceFolderId, buildThreadsByIdsQuery(getParams().account, getParams().threadIds));
        // Snapshots the source rows before iterating, so the undo data holds their pre-move state;
        // the iterator streams the rows and is closed after the loop.
        recordUndo("mail_thread_representation", MailThreadRepresentation.class, representationsBuilder);
        CloseableIterator<MailThreadRepresentation> iterator = representationsBuilder.iterator();

        final QueryBuilder<MailThreadRepresentation, Integer> destinationQueryBuilder = buildRepresentationByIdQuery(getParams().destinationFolderId, buildThreadsByIdsQuery(getParams().account, getParams().threadIds));
        recordUndo("mail_thread_representation", MailThreadRepresentation.class, destinationQueryBuilder);
        // Destination rows are loaded fully because every source row is matched against them by
        // thread id.
        List<MailThreadRepresentation> destinationAll = destinationQueryBuilder.query();

        recordUndo("mail_thread", MailThread.class, buildThreadsByIdsQuery(getParams().account, getParams().threadIds));

        final CountersChangesDigest changesDigest = new CountersChangesDigest();
        // Plain moves are collected as source row ids. The two conflict lists hold pairs whose
        // kept row is the source row (ChangeSrcDst) or the destination row (NoChangeSrcDst).
        List<Integer> noConflictMovedRepresentations = new ArrayList<>();
        List<ConflictResolvingResult> conflictResolvedRepresentationsChangeSrcDst = new ArrayList<>();
        List<ConflictResolvingResult> conflictResolvedRepresentationsNoChangeSrcDst = new ArrayList<>();
        // srcReferences are moved to the destination later, and dstReferences are removed.
        final List<MailEntityReference> srcReferences = new ArrayList<>();
        final List<MailEntityReference> dstReferences = new ArrayList<>();

        final MetaThreadUpdater metaThreadUpdater = new MetaThreadUpdater(new DbCommandDaoProvider(), getParams().account, getParams().destinationFolderId, getContext());

        while (iterator.hasNext()) {
            MailThreadRepresentation srcRepresentation = iterator.next();

            // Linear search per source row, so the cost grows with source rows times destination
            // rows.
            MailThreadRepresentation dstRepresentation = findRepresentationByThreadId(destinationAll, srcRepresentation.getMailThread().getId());
            if (dstRepresentation != null) {
                log.w("Start resolve conflict");

                ConflictResolvingResult conflictResolvingResult = resolveConflict(srcRepresentation, dstRepresentation);
                logConflict(conflictResolvingResult.getFirst(), conflictResolvingResult.getSecond());
                // The kept row is not in the destination folder, so it is the source row. The
                // destination row will be deleted, the source row moved, and the source row's
                // reference queued to move.
                if (getParams().destinationFolderId != conflictResolvingResult.getSecond().getFolderId()) {
                    log.w("Change destanation and source");
                    conflictResolvedRepresentationsChangeSrcDst.add(conflictResolvingResult);
                    updateCountersDigest(changesDigest, conflictResolvingResult.getSecond());
                    final MailEntityReference dstReference = referenceRepository
                            .findByRepresentation(conflictResolvingResult.getSecond());
                    if (dstReference != null) {
                        log.d("Add reference to srcReferences");
                        srcReferences.add(dstReference);
                    }
                } else {
                    // Here the kept row is the destination row and the source row is deleted. In
                    // both branches the digest receives the source row: getSecond above and
                    // getFirst here.
                    conflictResolvedRepresentationsNoChangeSrcDst.add(conflictResolvingResult);
                    updateCountersDigest(changesDigest, conflictResolvingResult.getFirst());
                }
                // In either conflict case, the deleted row's reference is queued for removal.
                final MailEntityReference srcReference = referenceRepository
                        .findByRepresentation(conflictResolvingResult.getFirst());
                if (srcReference != null) {
                    log.w("Add reference to remove");
                    dstReferences.add(srcReference);
                }
            } else {
                // With no destination copy, the source row just changes folder and its reference
                // is queued to move.
                updateCountersDigest(changesDigest, srcRepresentation);
                final MailEntityReference srcReference = referenceRepository
                        .findByRepresentation(srcRepresentation);
                if (srcReference != null) {
                    srcReferences.add(srcReference);
                }
                noConflictMovedRepresentations.add(srcRepresentation.getId());
            }
            // Every source row is passed to the updater, whether it conflicts or not.
            metaThreadUpdater.addRepresentation(srcRepresentation);
        }
        iterator.closeQuietly();

        // The three groups are applied one after another, and each adds its affected row count to
        // result.
        if (!noConflictMovedRepresentations.isEmpty()) {
            log.d("updateRepresentationsNoConflict");
            result += updateRepresentationsNoConflict(dao, noConflictMovedRepresentations);
        }
        if (!conflictResolvedRepresentationsChangeSrcDst.isEmpty()) {
            log.d("updateRepresentationsWithConflictAndChangeSrcDst");
            result += updateRepresentationsConflictChangeSrcDst(dao, conflictResolvedRepresentationsChangeSrcDst);
        }
        if (!conflictResolvedRepresentationsNoChangeSrcDst.isEmpty()) {
            log.d("updateRepresentationsWithConflictAndNoChangeSrcDst");
            result += updateRepresentationsConflictNoChangeSrcDst(dao, conflictResolvedRepresentationsNoChangeSrcDst);
        }

        // References change only after the representation rows have been updated.
        updateReferences(srcReferences, dstReferences);
        result += updateMessagesFolder();

        // The digest filled in the loop is applied once here, together with the unread total and
        // meta threads, and only when changes are enabled.
        if (getParams().changesEnabled) {
            applyFolderCountersChanges(changesDigest, getParams().account);
            updateAccountUnreadCount(getParams().account);
            metaThreadUpdater.updateAll();
        }

        return new AsyncDbHandler.CommonResponse(result , getUndoHolder());
    }

    /**
     * Puts the row with the smaller lastMessageId first. When the source is smaller or the two are
     * equal, the source comes first. The first row is the one deleted later, and the second is
     * kept.
     */
    private ConflictResolvingResult resolveConflict(final MailThreadRepresentation src,
                                                    final MailThreadRepresentation dest) {
        return dest.getLastMessageId().compareTo(src.getLastMessageId()) < 0 ? new ConflictResolvingResult(
                dest, src) : new ConflictResolvingResult(src, dest);
    }

    /**
     * A null source logs nothing. A null destination logs only the source fields.
     */
    private void logConflict(MailThreadRepresentation srcRepresentation, MailThreadRepresentation dstRepresentation) {
        if (srcRepresentation == null) {
            return;
        }
        log.d("Message ID [Source]: " + srcRepresentation.getMailMessageId());
        log.d("Generated ID [Source]: " + srcRepresentation.getGeneratedId());
        log.d("Folder ID [Source]: " + srcRepresentation.getFolderId());
        log.d("Mail thread ID [Source]: " + srcRepresentation.getMailThreadId());

        if (dstRepresentation == null) {
            return;
        }

        log.d("Message ID [Dest]: " + dstRepresentation.getMailMessageId());
        log.d("Generated ID [Dest]: " + dstRepresentation.getGeneratedId());
        log.d("Folder ID [Dest]: " + dstRepresentation.getFolderId());
        log.d("Mail thread ID [Dest]: " + dstRepresentation.getMailThreadId());

        MailThread srcMailThread = srcRepresentation.getMailThread();
        MailThread dstMailThread = dstRepresentation.getMailThread();

        if (srcMailThread != null && dstMailThread != null) {
            if (!srcMailThread.equals(dstMailThread)) {
                log.w("Soucre and destanation mail thread are not equals");
                log.w("soucreMailThread: " + srcMailThread);
                log.w("destanationMailThread: " + dstMailThread);
            } else {
                log.d("Soucre and destanation mail thread are equals");
            }
        }
    }

    /**
     * Records this thread's move from source to destination in two counters: the thread counter
     * with the row's message count, and the sender counter with its unread count.
     */
    private void updateCountersDigest(CountersChangesDigest changesDigest, MailThreadRepresentation representation) {
        changesDigest.getThreadCounter()
                .moveThread(representation.getMailThread().getId(), getParams().sourceFolderId,
                        getParams().destinationFolderId, representation.getMessagesCount());
        changesDigest.getSenderCounter()
                .moveThread(representation.getMailThread().getId(), getParams().sourceFolderId,
                        getParams().destinationFolderId, representation.getUnreadCount());
    }

    /**
     * Removes every 'destination;' token from the column and appends 'source;'. Example:
     * destination 7, source 3 and payload '7;12;' give '12;3;'.
     */
    private String buildRemoveFolderExpression(String fieldName, long destinationFolder, long sourceFolder) {
        String first = String.valueOf(destinationFolder) + ";";
        String second = String.valueOf(sourceFolder) + ";";
        return "( ( REPLACE(" + fieldName + ", '" + first + "',  ''))" + " || '" + second + "')";
    }

    /**
     * The subquery correlates on mail_thread_representation.mail_thread, so it looks only at the
     * updated row's thread in the two folders.
     */
    private String buildFolderSumExpression(String fieldName, long destinationFolder, long sourceFolder) {
        return "( " + fieldName +
                " + (SELECT rep1." + fieldName +
                    " FROM mail_thread_representation AS rep1 " +
                    " WHERE last IN (SELECT MIN(last)" +
                        " FROM mail_thread_representation AS rep" +
                        " WHERE  rep.mail_thread = mail_thread_representation.mail_thread AND " +
                        " rep.folder_id IN (" + destinationFolder + ", " + sourceFolder + "))))";
    }

    // Adds the counter of the earliest representation among both folders to the column
    private void updateCounterColumn(UpdateBuilder updateBuilder, String fieldName) throws SQLException {
        updateBuilder.updateColumnExpression(fieldName,
                buildFolderSumExpression(fieldName, getParams().destinationFolderId, getParams().sourceFolderId));
    }

    /**
     * Joins two payloads with every 'destination;' token removed and appends 'source;'. When isMin
     * is true the payload from srcColumnName comes first, otherwise the row's own payload does.
     * Example: destination 7, source 3, own '5;', selected '7;9;' and isMin true give '9;5;3;'.
     */
    private String buildConflictExpression(String fieldName, long destinationFolder, long sourceFolder, String srcColumnName, boolean isMin) {
        final String srcString = String.valueOf(destinationFolder) + ";";
        final String dstString = String.valueOf(sourceFolder) + ";";
        final String srcRep = "(REPLACE((" + srcColumnName + "), '" + srcString + "',  '') ";
        final String dstRep = "( REPLACE(" + fieldName + ", '" + srcString + "',  '')) ";

        return (isMin ? srcRep : dstRep) + " || " + (isMin ? dstRep : srcRep) + " || '" + dstString + "')";
    }

    /**
     * Undo query for updateMessagesFolder; whereThreadsInFolder gives it the same filter.
     */
    private QueryBuilder<MailMessage, Integer> buildThreadsInFolderQuery(Dao dao) throws SQLException {
        QueryBuilder<MailMessage, Integer> builder = dao.queryBuilder();
        Where<MailMessage, Integer> where = builder.where();

        whereThreadsInFolder(where);

        return builder;
    }

    /**
     * Moves the threads' messages from the source folder to the destination. The where clause
     * repeats whereThreadsInFolder, so the snapshot covers exactly the rows updated.
     */
    private int updateMessagesFolder() throws SQLException {
        Dao<MailMessage, Integer> threadsDao = getDao(MailMessage.class);

        recordUndo("mail_message", MailMessage.class, buildThreadsInFolderQuery(threadsDao));
        UpdateBuilder<MailMessage, Integer> updateBuilder = threadsDao.updateBuilder();
        Where<MailMessage, Integer> where = updateBuilder.updateColumnValue("mFolder", getParams().destinationFolderId).where();
        where.eq("account", getParams().account).and()
                .eq("mFolder", getParams().sourceFolderId).and()
                .in("mail_thread_id", getParams().threadIds).prepare();

        return executeUpdate(updateBuilder);
    }

    /**
     * When changes are enabled, sets bit 4 of changes and strips or appends folder tokens in
     * changes_payload with buildRemoveFolderExpression. Then it moves the listed rows to the
     * destination by _id.
     */
    private int updateRepresentationsNoConflict(Dao dao, List<Integer> srcRepIds)
            throws SQLException {

        final UpdateBuilder threadsUpdateBuilder = dao.updateBuilder();

        if (getParams().changesEnabled) {
            final String changesUpdateExpression = BaseThreadsAndMailsDbCmd.getUpdateBitStatement("changes", 4, true);
            final String changesPayloadExpression = buildRemoveFolderExpression("changes_payload", getParams().destinationFolderId, getParams().sourceFolderId);
            threadsUpdateBuilder.updateColumnExpression("changes", changesUpdateExpression);
            threadsUpdateBuilder.updateColumnExpression("changes_payload", changesPayloadExpression);
        }


        threadsUpdateBuilder.updateColumnValue("folder_id", getParams().destinationFolderId);
        clearSnoozeDateIfUnavailable();
        //noinspection unchecked
        threadsUpdateBuilder.where().in("_id", srcRepIds);

        return executeUpdate(threadsUpdateBuilder);
    }

    /**
     * Pairs a conflicting thread's two rows: first is deleted, and second is kept, merged and
     * moved by updateRepresentationsWithConflict.
     */
    private static class ConflictResolvingResult {
        private final MailThreadRepresentation secondRepresentation;
        private final MailThreadRepresentation firstRepresentation;

        public ConflictResolvingResult(final MailThreadRepresentation srcRep,
                                       final MailThreadRepresentation dstRep) {
            this.firstRepresentation = srcRep;
            this.secondRepresentation = dstRep;
        }

        MailThreadRepresentation getFirst() {
            return firstRepresentation;
        }

        MailThreadRepresentation getSecond() {
            return secondRepresentation;
        }
    }

    /**
     * Ids of the kept rows, which updateRepresentationsWithConflict updates and moves.
     */
    private static List<Integer> toDestinationIds(List<ConflictResolvingResult> representationsWithConflict) {
        final List<Integer> ids = new ArrayList<>();
        for (ConflictResolvingResult r : representationsWithConflict) {
            ids.add(r.getSecond().getId());
        }
        return ids;
    }

    /**
     * Ids of the first rows, which are deleted. These are representation ids, not thread ids.
     */
    private static List<Integer> toThreadIds(List<ConflictResolvingResult> representationsWithConflict) {
        final List<Integer> ids = new ArrayList<>();
        for (ConflictResolvingResult r : representationsWithConflict) {
            ids.add(r.getFirst().getId());
        }
        return ids;
    }

    /**
     * The kept row is the source row, so the payload to merge is read from the destination
     * folder's row, and passing true puts that payload first.
     */
    private int updateRepresentationsConflictChangeSrcDst(Dao dao, List<ConflictResolvingResult> representationsWithConflict)
            throws SQLException {
        String changesPayloadExpression = buildRepresentationSelect("changes_payload", getParams().destinationFolderId, getParams().sourceFolderId);

        return updateRepresentationsWithConflict(dao, representationsWithConflict, changesPayloadExpression, true);
    }

    /**
     * The kept row is the destination row, so the payload comes from the source folder's row, and
     * passing false places it after the row's own payload.
     */
    private int updateRepresentationsConflictNoChangeSrcDst(Dao dao, List<ConflictResolvingResult> representationsWithConflict)
            throws SQLException {
        final String changesPayloadExpression = buildRepresentationSelect("changes_payload", getParams().sourceFolderId, getParams().destinationFolderId);

        return updateRepresentationsWithConflict(dao, representationsWithConflict, changesPayloadExpression, false);
    }

    /**
     * mail_thread_representation.mail_thread refers to the row being updated, so this reads the payload of the
     * same thread's row in folder first.
     */
    private static String buildRepresentationSelect(String changesPayload, long first, long second) {
        return " SELECT rep." + changesPayload +
                " FROM mail_thread_representation AS rep " +
                " WHERE rep.mail_thread = mail_thread_representation.mail_thread AND rep.folder_id = '" + String.valueOf(first) + "' ";
    }

    /**
     * Runs three steps in a fixed order. The first update adds counters and merges payloads
     * through subqueries that read the pair's other row, so it must run before that row is
     * deleted. Next the first rows are deleted, and last the kept rows get bit 4 and the
     * destination folder. The returned count covers only the delete and the final move.
     */
    private int updateRepresentationsWithConflict(Dao dao, List<ConflictResolvingResult> representationsWithConflict, String chagesPayloadBuiltExpression, boolean isSrcDstChange)
            throws SQLException {
        int result = 0;
        UpdateBuilder threadsUpdateBuilder = dao.updateBuilder();
        updateCounterColumn(threadsUpdateBuilder, "length_unread");
        updateCounterColumn(threadsUpdateBuilder, "length_flagged");
        updateCounterColumn(threadsUpdateBuilder, "messages_count");

        if (getParams().changesEnabled) {
            final String changesPayloadExpression = buildConflictExpression("changes_payload", getParams().destinationFolderId, getParams().sourceFolderId, chagesPayloadBuiltExpression, isSrcDstChange);
            threadsUpdateBuilder.updateColumnExpression("changes_payload", changesPayloadExpression);
        }

        final List<Integer> destinationIds = toDestinationIds(representationsWithConflict);
        threadsUpdateBuilder.where().in("_id", destinationIds);

        executeUpdate(threadsUpdateBuilder);

        // The delete has to follow the update above, because that update's subqueries read these
        // rows.
        DeleteBuilder deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().in("_id", toThreadIds(representationsWithConflict));
        result += deleteBuilder.delete();

        // move the kept representations to the destination folder
        UpdateBuilder updateBuilder = dao.updateBuilder();
        if (getParams().changesEnabled) {
            updateBuilder.updateColumnExpression("changes",
                    BaseThreadsAndMailsDbCmd.getUpdateBitStatement("changes", 4, true));
        }
        updateBuilder.updateColumnValue("folder_id", getParams().destinationFolderId);
        updateBuilder.where().in("_id", destinationIds);
        result += executeUpdate(updateBuilder);

        return result;
    }

    private void clearSnoozeDateIfUnavailable() throws SQLException {
        if (!MailBoxFolder.isReminderAvailable(getParams().destinationFolderId)) {
            getDao(MailThread.class).updateBuilder().updateColumnValue("snooze_date", 0);
        }
    }

    /**
     * Snapshots the account's source folder row, then sets is_synced to false using the same where
     * clause.
     */
    private int updateFolderNotSynced() throws SQLException {
        final Dao<MailBoxFolder, Long> dao = getDao(MailBoxFolder.class);
        final QueryBuilder<MailBoxFolder, Long> folderBuilder = dao.queryBuilder();
        final Where<MailBoxFolder, Long> where = folderBuilder.where().eq("account", getParams().account)
                .and().in("_id", getParams().sourceFolderId);
        recordUndo("folder", MailBoxFolder.class, folderBuilder);
        final UpdateBuilder<MailBoxFolder, Long> updateBuilder = dao.updateBuilder();
        updateBuilder.setWhere(where);
        updateBuilder.updateColumnValue("is_synced", false);
        return executeUpdate(updateBuilder);
    }

    /**
     * Logs the full SQL of a failing update and rethrows, so the caller still receives the
     * SQLiteException.
     */
    private int executeUpdate(UpdateBuilder updateBuilder) throws SQLException {
        try {
            return updateBuilder.update();
        } catch (SQLiteException e) {
            log.e("Failed to update with query: " + updateBuilder.prepareStatementString());
            throw e;
        }
    }

    /**
     * Returns the first row whose thread id equals id, or null when none matches.
     */
    private MailThreadRepresentation findRepresentationByThreadId(List<MailThreadRepresentation> list, String id) {
        for (MailThreadRepresentation r : list) {
            if (r.getMailThread().getId().equals(id)) {
                return r;
            }
        }
        return null;
    }

    private void whereThreadsInFolder(Where<MailMessage, Integer> where) throws SQLException {
        where.eq("account", getParams().account).and().eq("mFolder", getParams().sourceFolderId).and().
                in("mail_thread_id", getParams().threadIds);
    }

    /**
     * Undo query for updateReferences: the account's thread references for these threads held by
     * folders other than the destination.
     */
    private QueryBuilder<MailEntityReference, Integer> buildReferencesQuery() throws SQLException {
        final QueryBuilder<MailEntityReference, Integer> builder = this.<MailEntityReference, Integer>getDao(MailEntityReference.class).queryBuilder();
        builder.where()
                .eq("account", getParams().account)
                .and().eq("entity_type", MailEntityType.THREAD)
                .and().in("entity_id", getParams().threadIds)
                .and().eq("container_type", MailEntityContainerType.FOLDER)
                .and().ne("container_id", getParams().destinationFolderId);
        return builder;
    }

    /**
     * References of kept source rows (add) move to the destination when
     * MailBoxFolder.isThreadEnabled accepts it and are removed otherwise. References of deleted
     * rows (remove) are always removed. An undo snapshot is recorded only when add is non-empty.
     */
    private void updateReferences(final List<MailEntityReference> add,
                                  final List<MailEntityReference> remove)
            throws SQLException {
        if (!add.isEmpty()) {
            recordUndo("mail_entity_reference", MailEntityReference.class,
                    buildReferencesQuery());
            if (!MailBoxFolder.isThreadEnabled(getParams().destinationFolderId)) {
                referenceRepository.removeReferences(add, getParams().account);
            } else {
                referenceRepository.updateContainerId(add,
                        String.valueOf(getParams().destinationFolderId));
            }
        }
        if (!remove.isEmpty()) {
            referenceRepository.removeReferences(remove, getParams().account);
        }
    }

    /**
     * Lets MetaThreadUpdater get DAOs and record undo snapshots through this command's getDao and
     * recordUndo, so its changes go into the undo holder that request returns.
     */
    private class DbCommandDaoProvider implements MetaThreadUpdater.DaoProvider {

        @Override
        public void recordTableChange(String tableName, Class clazz, QueryBuilder builder)
                throws SQLException {
            recordUndo(tableName, clazz, builder);
        }

        @Override
        public Dao getDao(Class type) {
            return MoveThreadsDbCmd.this.getDao(type);
        }
    }

    private static final Log log = Log.getLog("MoveThreadsDbCmd");
}
