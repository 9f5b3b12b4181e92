/*
 * Clears the flag mark on the given threads of one account. It first loads the folders that hold
 * the affected messages and passes each one to MailboxAccessChecker. Only then does it clear the
 * markable field, first on the matching mail_message rows and then on thread representation rows.
 * Each update first records an undo snapshot whose query repeats the update's filter; the snapshot
 * must run before the update, because afterwards the filter would no longer select the changed
 * rows. Which representation rows change depends on whether
 * MailThreadRepresentation.isOutlawFolder accepts the parameters' folder.
 */
package ru.pelraro.data.cmd.database.threads.mark;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.BaseThreadsAndMailsDbCmd;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.MailboxAccessChecker;

public class MarkUnFlagThreadsDbCmd extends MarkThreadsDbCmd {

    public MarkUnFlagThreadsDbCmd(Context context, Params params, MailboxContext mailboxContext) {
        super(context, params, mailboxContext);
    }

    /**
     * Reads the DataManager from the application object, so the application context must be a
     * MailApplication or the cast fails.
     */
    private DataManager getDataManager() {
        return ((MailApplication) getContext().getApplicationContext()).getDataManager();
    }

    @SuppressWarnings("unchecked")
    protected void checkFolderAccess(List<MailBoxFolder> folders) {
        final MailboxAccessChecker accessChecker = createAccessChecker();
        for (MailBoxFolder mailBoxFolder : folders) {
            accessChecker.checkFolders(mailBoxFolder);
        }
    }

    private MailboxAccessChecker createAccessChecker() {
        return new MailboxAccessChecker(getContext(), getMailboxContext(), getDataManager());
    }

    /**
     * Snapshots the messages the filter selects, then sets the operation's markable field to false
     * on the same rows. The ne-false clause keeps already cleared messages out of both the
     * snapshot and the update. Returns the number of updated rows.
     */
    private int unflagMessages() throws SQLException {
        final String markableFieldName = getParams().getOperation().getMarkableFieldName(MailMessage.stub());

        recordUndo("mail_message", MailMessage.class, buildMessagesQuery(markableFieldName));

        final UpdateBuilder<MailMessage, Integer> messagesUpdateBuilder = getMessageDao().updateBuilder();
        Where<MailMessage, Integer> where = messagesUpdateBuilder.updateColumnValue(markableFieldName, false).where();

        applyMarkableFilter(markableFieldName, where);

        return messagesUpdateBuilder.update();
    }

    /**
     * Writes value into the markable field of the threads' representations that sit outside the
     * parameters' folder. buildUnflagMessagesQuery builds the undo query from the same
     * applyUnflagWhere filter, so the snapshot and the update select identical rows as long as the
     * snapshot runs first.
     */
    private int unflagRepresentations(int value) throws SQLException {
        final String markableFieldName = getParams().getOperation().getMarkableFieldName(MailThreadRepresentation.stub());

        recordUndo("mail_thread_representation", MailThreadRepresentation.class, buildUnflagMessagesQuery(markableFieldName, value));

        final UpdateBuilder<MailThreadRepresentation, Integer> updateBuilder =
                getThreadRepresentationDao().updateBuilder();
        updateBuilder.updateColumnValue(markableFieldName, value);

        Where<MailThreadRepresentation, Integer> where = updateBuilder.where();

        applyUnflagWhere(where,markableFieldName, value);

        return updateBuilder.update();
    }

    /**
     * Finds the folders this operation touches, without writing anything. A subquery selects
     * mFolder of the matching messages, the folder query keeps folders whose _id is in it, and the
     * list goes to checkFolderAccess.
     */
    private void loadAffectedFolders() throws SQLException {
        QueryBuilder<MailMessage, Integer> messagesQuery = getMessageDao().queryBuilder();
        Where<MailMessage, Integer> messageWhere = messagesQuery.where();
        String markableFieldName = getParams().getOperation().getMarkableFieldName(MailMessage.stub());

        applyMarkableFilter(markableFieldName, messageWhere);

        QueryBuilder<MailBoxFolder, Integer> folderQueryBuilder = this.<MailBoxFolder, Integer>getDao(MailBoxFolder.class).queryBuilder();
        folderQueryBuilder.where().in("_id", messagesQuery.selectColumns("mFolder"));

        final List<MailBoxFolder> allFoldersResult = folderQueryBuilder.query();
        checkFolderAccess(allFoldersResult);
    }

    /**
     * Sets the FLAG_UNSET bit in changes and writes unflagValue into the markable field for the
     * threads' representations in the parameters' folder. When withoutTrash is true, the filter
     * also drops folder 950, the trash folder and folders 500001 and 500006.
     * buildRepresentationQuery gets the same flag so its undo rows match.
     */
    private int unflagThreadRepresentations(int unflagValue, boolean withoutTrash) throws SQLException {
        final String changesValue = BaseThreadsAndMailsDbCmd.getUpdateBitStatement("changes",
                MarkOperation.FLAG_UNSET.getBitIndex(), true);
        final String markableFieldName = MarkOperation.FLAG_UNSET.getMarkableFieldName(MailThreadRepresentation.stub());

        recordUndo("mail_thread_representation", MailThreadRepresentation.class, buildRepresentationQuery(withoutTrash));

        final UpdateBuilder<MailThreadRepresentation, Integer> updateBuilder = getThreadRepresentationDao().updateBuilder();
        updateBuilder.updateColumnExpression("changes", changesValue);
        updateBuilder.updateColumnValue(markableFieldName, unflagValue);

        Where<MailThreadRepresentation, Integer> where = updateBuilder.where();
        applyThreadsFilter(where, withoutTrash);

        return updateBuilder.update();
    }


    /**
     * Undo query for unflagMessages, built on the same table with the same applyMarkableFilter
     * clauses.
     */
    private QueryBuilder<MailMessage, Integer> buildMessagesQuery(String markableFieldName) throws SQLException {
        QueryBuilder<MailMessage, Integer> builder = getMessageDao().queryBuilder();
        Where<MailMessage, Integer> where = builder.where();

        applyMarkableFilter(markableFieldName, where);

        return builder;
    }

    /**
     * Builds a representation query with the applyUnflagWhere filter; unflagRepresentations uses
     * it as its undo snapshot.
     */
    private QueryBuilder<MailThreadRepresentation, Integer> buildUnflagMessagesQuery(String markableFieldName, int unflagValue) throws SQLException {
        QueryBuilder<MailThreadRepresentation, Integer> builder = getThreadRepresentationDao().queryBuilder();
        Where<MailThreadRepresentation, Integer> where = builder.where();

        applyUnflagWhere(where, markableFieldName, unflagValue);

        return builder;
    }

    private QueryBuilder<MailThreadRepresentation, Integer> buildRepresentationQuery(boolean unflagOnly) throws SQLException {
        QueryBuilder<MailThreadRepresentation, Integer> representationsBuilder = getThreadRepresentationDao().queryBuilder();
        Where<MailThreadRepresentation, Integer> where = representationsBuilder.where();

        applyThreadsFilter(where, unflagOnly);

        return representationsBuilder;
    }

    /**
     * Keeps messages of the parameters' account whose mail_thread_id is one of the ids and whose
     * field is not false. The access check, the undo query and the update all share it, so all
     * three see the same messages.
     */
    private void applyMarkableFilter(String markableFieldName, Where<MailMessage, Integer> where) throws SQLException {
        where.eq("account", getParams().getAccount()).and().in("mail_thread_id", getParams().getIds()).and().ne(markableFieldName, Boolean.FALSE);
    }

    /**
     * Limits to representations of the threads outside the parameters' folder, then drops folder
     * 950, the trash folder, 500001 and 500006. The final clause skips rows whose field already
     * equals unflagValue, so a repeated run updates nothing.
     */
    private void applyUnflagWhere(Where<MailThreadRepresentation, Integer> where, String markableFieldName, int unflagValue) throws SQLException {
        where.in("_id", buildRepresentationsExcludingFolder(getParams().getIds(), getParams().getFolderId()).selectColumns("_id"));


        where.and().ne("folder_id", 950L).and().ne("folder_id", MailBoxFolder.trashFolderId());

        where.and().ne("folder_id", 500001L);
        where.and().ne("folder_id", 500006L);

        where.and().ne(markableFieldName, unflagValue);
    }

    /**
     * Representations in the parameters' folder whose mail_thread is among the ids selected by
     * buildThreadsQuery.
     */
    private QueryBuilder<MailThreadRepresentation, Integer> buildRepresentationsByThreadsQuery(List<String> ids) throws SQLException {
        QueryBuilder<MailThread, String> queryBuilder = buildThreadsQuery(ids, getParams().getAccount());
        QueryBuilder<MailThreadRepresentation, Integer> representationsQuery = this.<MailThreadRepresentation, Integer>getDao(MailThreadRepresentation.class).queryBuilder();
        representationsQuery.where().in("mail_thread", queryBuilder).and().
                eq("folder_id", getParams().getFolderId());
        return representationsQuery;
    }

    /**
     * Always limits to the rows from buildRepresentationsByThreadsQuery; the folder exclusions are
     * added only when unflagOnly is true.
     */
    private void applyThreadsFilter(Where<MailThreadRepresentation, Integer> where, boolean unflagOnly) throws SQLException {
        where.in("_id",  buildRepresentationsByThreadsQuery(getParams().getIds()).selectColumns("_id"));
        if (unflagOnly) {
            where
                    .and().ne("folder_id", 950L)
                    .and().ne("folder_id", MailBoxFolder.trashFolderId())

                    .and().ne("folder_id", 500001L)
                    .and().ne("folder_id", 500006L);
        }
    }

    /**
     * Uses the same thread subquery as buildRepresentationsByThreadsQuery but keeps rows whose
     * folder_id differs from folderId, that is, the threads' copies in other folders.
     */
    private QueryBuilder<MailThreadRepresentation, Integer> buildRepresentationsExcludingFolder(List<String> ids, long folderId) throws SQLException {
        QueryBuilder<MailThread, String> queryBuilder = buildThreadsQuery(ids, getParams().getAccount());
        QueryBuilder<MailThreadRepresentation, Integer> representationsQuery = this.<MailThreadRepresentation, Integer>getDao(MailThreadRepresentation.class).queryBuilder();

        representationsQuery.where().in("mail_thread", queryBuilder).and()
                .ne("folder_id", folderId);

        return representationsQuery;
    }

    /**
     * Selects only the id column of the account's threads whose _id is in ids, so callers can use
     * it as an IN subquery on mail_thread.
     */
    private QueryBuilder<MailThread, String> buildThreadsQuery(List<String> ids, String account) throws SQLException {
        QueryBuilder<MailThread, String> builder = this.<MailThread, String>getDao(MailThread.class).queryBuilder();
        builder.selectColumns("id").where().eq("account", account).and().in("_id", ids);
        return builder;
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        try {
            loadAffectedFolders();
            unflagMessages();
            int result = 0;

            // If isOutlawFolder accepts the folder, only the rows in that folder change, with no
            // folder exclusions. Otherwise the rows in the folder are updated with the exclusions,
            // and the copies in other folders are cleared as well.
            boolean withoutTrash = MailThreadRepresentation.isOutlawFolder(getParams().getFolderId());
            if (!withoutTrash) {
                result += unflagThreadRepresentations(0, true);
                result += unflagRepresentations(0);
            } else {
                result += unflagThreadRepresentations(0, false);
            }
            // result sums the representation updates; the count from unflagMessages is not part of
            // it.
            return new AsyncDbHandler.CommonResponse<>(result, getUndoHolder());
        } catch (AccessibilityException e) {
            e.printStackTrace();
            // The exception travels inside the response instead of being thrown, so callers must
            // check the response for an error.
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }
}
