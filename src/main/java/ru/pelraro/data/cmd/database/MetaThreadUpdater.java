/*
 * Refreshes stored meta thread rows and their entity references after messages or thread
 * representations change. Callers first pass items to addMessage and addRepresentation, which only
 * record ids per folder, and then call updateAll. updateAll updates the current folder's meta
 * thread first and then that of every folder with recorded ids. Each update recomputes the last
 * message id, date, last senders and domains, and the reference sort token from the newest stored
 * message, or from the newest thread representation when the folder has no messages. For recorded
 * folders, the stored server last message id is also prefixed with '-' when it is among the
 * recorded ids.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.util.LongSparseArray;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteConstraintException;

import ru.pelraro.asserter.core.AsserterConfigFactory;
import ru.pelraro.asserter.core.AsserterFactory;
import ru.pelraro.asserter.description.Descriptions;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.MailEntityReferenceMapper;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.JsonUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.StringEscapeUtils;

public class MetaThreadUpdater {

    private static final Log log = Log.getLog("MetaThreadUpdater");

    private final DaoProvider daoProvider;

    private final String accountName;
    private final long folderId;
    private final Context context;

    /**
     * Ids collected per folder id. Entries are only ever added, so a second updateAll revisits
     * every folder seen so far.
     */
    private final LongSparseArray<List<String>> messageIdsByFolder = new LongSparseArray<>();

    public MetaThreadUpdater(DaoProvider daoProvider, String accountName, long folderId, Context context) {
        this.daoProvider = daoProvider;
        this.accountName = accountName;
        this.folderId = folderId;
        this.context = context;
    }

    private List<String> messageIdsForFolder(long folderId) {
        if (messageIdsByFolder.get(folderId) == null) {
            messageIdsByFolder.put(folderId, new ArrayList<>());
        }
        return messageIdsByFolder.get(folderId);
    }

    /**
     * Uses the folder's message with the greatest _id. If there is none, it uses the account
     * thread representation in that folder with the greatest last id. If neither exists,
     * LastMessageInfo.empty() is used. Each source builds its sort token with its own SortToken
     * method.
     */
    private LastMessageInfo lastMessageInfo(long folderId) throws SQLException {
        QueryBuilder<MailMessage, String> messageQuery = messageQuery(folderId);
        MailEntityReferenceMapper.SortToken sortToken = new MailEntityReferenceMapper.SortToken();
        MailMessage message = messageQuery.queryForFirst();
        if (message != null) {
            return new LastMessageInfo(message.getMailMessageId(), message.getDate().getTime(),
                    sortToken.messageSortToken(message));
        } else {
            MailThreadRepresentation threadRepr = representationQuery(folderId).queryForFirst();
            if (threadRepr != null) {
                return new LastMessageInfo(threadRepr.getMailMessageId(), threadRepr.getDate().getTime(),
                        sortToken.threadSortToken(threadRepr));
            } else {
                return LastMessageInfo.empty();
            }
        }

    }

    private QueryBuilder queryBuilderFor(Class entityClass) {
        return daoProvider.getDao(entityClass).queryBuilder();
    }

    private UpdateBuilder updateBuilderFor(Class entityClass) {
        return daoProvider.getDao(entityClass).updateBuilder();
    }

    /**
     * Expects the folder to have an entry in the map. updateFolder is only reached for keys of
     * that map, so the get returns a list there.
     */
    private boolean containsServerLastMessage(long folderId, MetaThread metaThread) {
        return messageIdsByFolder.get(folderId).contains(metaThread.getServerLastMessageId());
    }


    /**
     * The '-' marking is added to the same update statement after the last-message columns are
     * set.
     */
    private void updateThreadForFolder(long folderId, MetaThread item, UpdateBuilder threadBuilder, UpdateBuilder refBuilder) throws SQLException {
        applyLastMessageInfo(item, threadBuilder, refBuilder, folderId);

        if (containsServerLastMessage(folderId, item)) {
            threadBuilder.updateColumnExpression("server_last_message_id", serverIdConcatExpression());
        }
    }

    private void updateThreadInCurrentFolder(MetaThread item, UpdateBuilder threadBuilder, UpdateBuilder refBuilder) throws SQLException {
        applyLastMessageInfo(item, threadBuilder, refBuilder, folderId);
    }

    // Prefixes the stored server id with '-'
    private String serverIdConcatExpression() {
        // SQLite concatenation applied to the column itself, so "42" becomes "-42", and a second
        // marking pass would give "--42".
        return String.format("'-' || `%s`", "server_last_message_id");
    }

    /**
     * Does nothing when no meta thread exists for the folder. Otherwise the matching rows are
     * recorded through the DaoProvider for undo before any change. The Updater then fills both
     * builders and the meta thread update runs. References keyed by entity_id = folderId are
     * updated only after checking how many exist.
     */
    private void updateMetaThreadRefs(long folderId, Updater updater) throws SQLException {
        QueryBuilder<MetaThread, Integer> checkQuery = queryBuilderFor(MetaThread.class);
        whereFolder(checkQuery, folderId);
        MetaThread threadForFolder = checkQuery.queryForFirst();

        QueryBuilder<MailEntityReference, Integer> queryBuilder = queryBuilderFor(MailEntityReference.class);
        whereEntity(queryBuilder, folderId);
        if (threadForFolder != null) {
            daoProvider.recordTableChange(
                    "meta_threads", MetaThread.class, checkQuery);

            UpdateBuilder<MetaThread, Integer> threadBuilder = updateBuilderFor(MetaThread.class);
            whereFolder(threadBuilder, folderId);

            UpdateBuilder<MailEntityReference, Integer> refBuilder = updateBuilderFor(MailEntityReference.class);
            whereEntity(refBuilder, folderId);
            updater.applyUpdate(threadForFolder, threadBuilder, refBuilder);
            threadBuilder.update();

            // A single reference is updated directly, and none is only logged. With several, the
            // configuration flag decides: when off, all get the same sort token; when on, all but
            // the last returned are deleted first. Constraint failures there are logged and
            // reported to the asserter instead of thrown, and the update still runs after a failed
            // delete.
            List<MailEntityReference> refs = queryBuilder.query();
            if (refs.size() == 1) {
                refBuilder.update();
            } else if (refs.isEmpty()) {
                log.w("Unable to update meta thread reference: no reference for metathread " + folderId);
            } else {
                log.w("Too many refs to meta thread: " + refs);
                boolean metathreadRefsFixEnabled = ConfigurationRepository.from(context).getConfiguration()
                        .getMetathreadRefsFixEnabled();
                AsserterConfigFactory configFactory = Locator.locate(context, AsserterConfigFactory.class);

                if (metathreadRefsFixEnabled) {
                    // Keep only the last reference
                    List<MailEntityReference> toDelete = refs.subList(0, refs.size() - 1);
                    try {
                        daoProvider.getDao(MailEntityReference.class).delete(toDelete);
                    } catch (SQLiteConstraintException e) {
                        String errorMessage = "Exception during metathread reference delete";
                        log.e(errorMessage, e);

                        AsserterFactory.create(configFactory.createByName("MetathreadRefsDelete"))
                                .fail(errorMessage, e, Descriptions.empty());
                    }
                    try {
                        refBuilder.update();
                    } catch (SQLiteConstraintException e) {
                        String errorMessage = "Exception during metathread reference update";
                        log.e(errorMessage + ": folderId=" + folderId + "; reference='" + refs.get(refs.size() - 1) + "'", e);

                        AsserterFactory.create(configFactory.createByName("MetathreadRefsUpdate"))
                                .fail(errorMessage, e, Descriptions.empty());
                    }
                } else {
                    refBuilder.update();
                }
            }
        }
    }

    /**
     * Both filters include the account, so rows with the same folder id under another account are
     * untouched. References use entity_id to hold the folder id.
     */
    private void whereFolder(StatementBuilder builder, long folderId) throws SQLException {
        builder.where().eq("account", accountName).and().eq("folder_id", folderId);
    }

    private void whereEntity(StatementBuilder builder, long entityId) throws SQLException {
        builder.where().eq("account", accountName).and()
                .eq("entity_id", entityId);
    }

    /**
     * Ordered by _id descending so that queryForFirst yields the message with the greatest _id in
     * the folder.
     */
    private QueryBuilder<MailMessage, String> messageQuery(long folderId) throws SQLException {
        QueryBuilder<MailMessage, String> messageQueryBuilder = queryBuilderFor(MailMessage.class);
        messageQueryBuilder.orderBy("_id", false).where().eq("account", accountName).and()
                .eq("mFolder", folderId);
        return messageQueryBuilder;
    }

    /**
     * Representations of this account's threads only, found through an id subquery, and ordered by
     * last id descending.
     */
    private QueryBuilder<MailThreadRepresentation, Integer> representationQuery(long folderId) throws SQLException {
        QueryBuilder<MailThread, Integer> idQueryBuilder = daoProvider
                .<MailThread, Integer>getDao(MailThread.class).queryBuilder();
        idQueryBuilder.selectColumns("id").where().eq("account", accountName);
        QueryBuilder<MailThreadRepresentation, Integer> representationQueryBuilder
                = daoProvider.<MailThreadRepresentation, Integer>getDao(MailThreadRepresentation.class).queryBuilder();
        representationQueryBuilder.orderBy("last", false).where()
                .eq("folder_id", folderId).and()
                .in("mail_thread", idQueryBuilder);
        return representationQueryBuilder;
    }

    /**
     * Recorded folders get the server-id marking; the current folder, updated through
     * updateCurrentFolder, does not. A current folder that also has recorded ids is updated twice,
     * the second time with marking.
     */
    private void updateFolder(long folderId) throws SQLException {
        updateMetaThreadRefs(folderId, (item, threadBuilder, refBuilder)
                -> updateThreadForFolder(folderId, item, threadBuilder, refBuilder));
    }

    private void updateCurrentFolder() throws SQLException {
        updateMetaThreadRefs(folderId, (item, threadBuilder, refBuilder)
                -> updateThreadInCurrentFolder(item, threadBuilder, refBuilder));
    }

    /**
     * Senders come from thread representations when threads are enabled for the meta thread's
     * account, and from plain messages otherwise, newest first in both cases. The iterator is
     * closed right after collecting, and an IOException on close is only logged. Both columns are
     * written only when at least one name was found, so otherwise the previous values remain.
     */
    private void updateLastSenders(UpdateBuilder updateBuilder, MetaThread item) throws SQLException {
        LastDomainsConfigurator configurator = new LastDomainsConfigurator();
        CloseableIterator resultIterator;
        if (ThreadPreferenceActivity.isThreadsAvailableForLogin(context, item.getAccount())) {
            resultIterator = representationQuery(item.getFolderId()).iterator();
        } else {
            resultIterator = messageQuery(item.getFolderId()).iterator();
        }
        configurator.collectLastSenders(resultIterator);

        try {
            resultIterator.close();
        } catch (IOException e) {
            log.e("Error while closing result iterator", e);
        }

        if (configurator.getNames().size() > 0) {
            // Each value is serialized first and then HTML-unescaped before it is stored.
            updateBuilder.updateColumnValue("last_domains",
                    StringEscapeUtils.unescapeHtml(JsonUtils.collectionToJsonString(configurator.getNames())));

            updateBuilder.updateColumnValue("last_senders",
                    StringEscapeUtils.unescapeHtml(MetaThread.serializeLastSenders(configurator.getLastSenders())));
        }
    }

    /**
     * Both builders are filled from one LastMessageInfo, so the meta thread and its reference take
     * their values from the same message or representation.
     */
    private void applyLastMessageInfo(MetaThread item, UpdateBuilder threadBuilder, UpdateBuilder refBuilder, long folderId) throws SQLException {
        LastMessageInfo info = lastMessageInfo(folderId);
        threadBuilder.updateColumnValue("local_last_message_id", info.messageId);
        threadBuilder.updateColumnValue("date", MetaThread.toMetaThreadDate(info.dateMillis));
        updateLastSenders(threadBuilder, item);
        refBuilder.updateColumnValue("sort_token", info.sortToken);
    }

    public void addMessage(MailMessage message) {
        messageIdsForFolder(message.getFolderId()).add(message.getMailMessageId());
    }

    /**
     * Stores the representation's last message id, the value containServerLastMessage compares
     * with the meta thread's server id.
     */
    public void addRepresentation(MailThreadRepresentation repr) {
        messageIdsForFolder(repr.getFolderId()).add(repr.getLastMessageId());
    }

    /**
     * Must follow the addMessage and addRepresentation calls for the batch. The current folder is
     * handled first, then each recorded folder by index.
     */
    public void updateAll() throws SQLException {
        updateCurrentFolder();

        for (int i = 0; i < messageIdsByFolder.size(); i++) {
            updateFolder(messageIdsByFolder.keyAt(i));
        }
    }

    /**
     * Lets updateMetaThreadRefs share the lookup, undo recording and reference handling while the
     * column changes differ per caller.
     */
    private interface Updater {

        void applyUpdate(MetaThread thread, UpdateBuilder<MetaThread, Integer> updateThreads, UpdateBuilder<MailEntityReference, Integer> refs) throws SQLException;
    }

    private static class LastMessageInfo {
        public final String messageId;
        public final long dateMillis;
        public final String sortToken;


        LastMessageInfo(String messageId, long dateMillis, String sortToken) {
            this.messageId = messageId;
            this.dateMillis = dateMillis;
            this.sortToken = sortToken;
        }

        static LastMessageInfo empty() {
            return new LastMessageInfo("", 0, "");
        }

    }

    /**
     * getDao supplies a typed DAO for every entity used here, and recordTableChange is called
     * before each meta thread update.
     */
    public interface DaoProvider {
        <T, ID> Dao<T, ID> getDao(Class<T> clazz);

        /**
         * Stores a select query which will be used to undo changes in undoable
         * dao
         *
         * @param tableName - name of table where all changes are recorded
         * @param className - class of changed tables items
         */
        <T> void recordTableChange(String tableName, Class<T> className, QueryBuilder builder) throws SQLException;
    }

    /**
     * For callers without undo: recording does nothing, and getDao is left to subclasses.
     */
    public abstract static class DaoProviderWithoutUndo implements MetaThreadUpdater.DaoProvider {
        @Override
        public <T> void recordTableChange(String tableName, Class<T> className, QueryBuilder builder) {
            //nop
        }
    }
}
