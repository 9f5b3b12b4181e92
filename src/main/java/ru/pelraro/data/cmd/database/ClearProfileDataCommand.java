/*
 * Wipes every locally stored row tied to one mailbox profile's login across messages, attachments,
 * message contents, folders, threads, thread representations, push filters with their actions, and
 * aliases. Message ids are collected first because attachments and contents are matched by those
 * ids and not by account. Each helper builds one ORMLite delete filtered by the login and returns
 * its row count, and request adds up the counts. Entity references for messages and threads are
 * cleared through the reference repository before the matching rows are deleted.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;

import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailEntityType;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilterActionEntity;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.util.ReferenceRepoFactory;

public class ClearProfileDataCommand extends DatabaseCommandBase<MailboxProfile, MailboxProfile, String> {
    /**
     * Created in the constructor from createDatabaseDaoProvider, so reference cleanup reads DAOs
     * through the same provider, custom or static, as this command's own getDao calls.
     */
    private final MailEntityReferenceRepository referenceRepository;

    public ClearProfileDataCommand(Context context, MailboxProfile profile, ReferenceRepoFactory repoFactory) {
        super(context, MailboxProfile.class, profile);
        referenceRepository = repoFactory.create(createDatabaseDaoProvider());
    }

    /**
     * Attachments are matched on their message content id against the message ids, and also on
     * account, so rows of another login that share an id are kept.
     */
    private int deleteAttaches(List<String> messageIds) throws SQLException {
        DeleteBuilder deleteBuilder = getDao(Attach.class).deleteBuilder();
        deleteBuilder.where()
                .in("mMessageContent_id", messageIds)
                .and()
                .eq("account", getParams().getLogin());
        return deleteBuilder.delete();
    }

    private int deleteFolders() throws SQLException {
        DeleteBuilder deleteBuilder = getDao(MailBoxFolder.class).deleteBuilder();
        deleteBuilder.where()
                .eq("account", getParams().getLogin());
        return deleteBuilder.delete();
    }

    /**
     * Content rows are matched by their own id against the message ids, so this relies on a
     * content row sharing its message's id.
     */
    private int deleteMessageContents(List<String> messageIds) throws SQLException {
        DeleteBuilder deleteBuilder = getDao(MailMessageContent.class).deleteBuilder();
        deleteBuilder.where()
                .in("id", messageIds)
                .and()
                .eq("account", getParams().getLogin());
        return deleteBuilder.delete();
    }

    private int deleteMessages() throws SQLException {
        // Reference entries are removed before the message rows. Their count is not added to the
        // result.
        referenceRepository.removeByAcc(MailEntityType.MESSAGE, getParams().getLogin());
        Dao<MailMessage, String> messageDao = getDao(MailMessage.class);
        DeleteBuilder<MailMessage, String> deleteBuilder = messageDao.deleteBuilder();
        deleteBuilder.where().eq("account", getParams().getLogin());
        return deleteBuilder.delete();
    }

    /**
     * Actions have no account column here, so the profile's filters are loaded first and their ids
     * select the actions. This must run before deletePushFilters, or the lookup would find no
     * filters.
     */
    private int deletePushFilterActions() throws SQLException {
        Dao<PushFilterEntity, String> filtersDao = getDao(PushFilterEntity.class);
        List<PushFilterEntity> userFilters = filtersDao.queryBuilder()
                .where()
                .eq("account", getParams().getLogin())
                .query();
        // The converter maps each loaded filter to the id value compared against the action's
        // item_id column.
        Collection filterUids = CollectionUtils.collect(userFilters, FilterAccessor.CONVERTER_FILTERS_TO_ID);
        DeleteBuilder actionDeleteBuilder = getDao(PushFilterActionEntity.class).deleteBuilder();
        Where where = actionDeleteBuilder.where();
        where.in("item_id", filterUids);
        return actionDeleteBuilder.delete();
    }

    private int deletePushFilters() throws SQLException {
        DeleteBuilder deleteBuilder = getDao(PushFilterEntity.class).deleteBuilder();
        Where where = deleteBuilder.where();
        where.eq("account", getParams().getLogin());
        return deleteBuilder.delete();
    }

    /**
     * Deletes representations whose thread belongs to this login through a correlated EXISTS
     * subquery on the thread table.
     */
    private int deleteThreadRepresentations() throws SQLException {
        DeleteBuilder deleteBuilder = getDao(MailThreadRepresentation.class).deleteBuilder();

        QueryBuilder filterBuilder = getDao(MailThread.class).queryBuilder();
        filterBuilder.where()
                .eq("account", getParams().getLogin())
                .and()
                .raw(String.format(Locale.US, "%s = %s.%s", "id", "mail_thread_representation", "mail_thread"));

        // The subquery only matches while the thread rows still exist, so this must run before
        // deleteThreads.
        deleteBuilder.where().exists(filterBuilder);
        return deleteBuilder.delete();
    }

    private int deleteThreads() throws SQLException {
        // Thread references are cleared before the thread rows, as in deleteMessages.
        referenceRepository.removeByAcc(MailEntityType.THREAD, getParams().getLogin());
        DeleteBuilder deleteBuilder = getDao(MailThread.class).deleteBuilder();
        deleteBuilder.where().eq("account", getParams().getLogin());
        return deleteBuilder.delete();
    }

    private int deleteAliases() throws SQLException {
        DeleteBuilder builder = getDao(Alias.class).deleteBuilder();
        builder.where().eq("account", getParams().getLogin());
        return builder.delete();
    }

    /**
     * Selects only the id column for this login, so each raw result row is a one-element array
     * holding the id at index zero. An account with no messages gives an empty list.
     */
    List<String> getMailsIdList() throws SQLException {
        Dao<MailMessage, String> messageDao = getDao(MailMessage.class);
        List<String> idList = new ArrayList<>();

        QueryBuilder<MailMessage, String> messagesIdBuilder = messageDao.queryBuilder();
        messagesIdBuilder.selectColumns("id").where()
                .eq("account", getParams().getLogin());

        // The builder is turned into its SQL string and run raw, which returns string arrays and
        // does not map full MailMessage objects.
        GenericRawResults queryRaw = messageDao.queryRaw(messagesIdBuilder.prepareStatementString());
        List<String[]> results = queryRaw.getResults();
        for (String[] line : results){
            idList.add(line[0]);
        }
        return idList;
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        // Ids must be read before deleteMessages runs, since afterwards no message rows remain to
        // supply them.
        List<String> mailsIdList = getMailsIdList();
        // Java evaluates the operands left to right, so the order of this sum is the order of the
        // deletes: attaches and contents, then messages, then representations before threads, and
        // filter actions before filters.
        int deletedRowsCount = deleteAttaches(mailsIdList) + deleteMessageContents(mailsIdList)
                + deleteMessages() + deleteFolders() + deleteThreadRepresentations() + deleteThreads()
                + deletePushFilterActions() + deletePushFilters() + deleteAliases();
        return new AsyncDbHandler.CommonResponse<>(deletedRowsCount);
    }
}
