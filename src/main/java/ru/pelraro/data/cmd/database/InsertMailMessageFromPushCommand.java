/*
 * Turns a new-mail push into a stored MailMessage and keeps thread, folder and account counters in
 * step with it. request parses the push, then looks up any existing message and any thread
 * representation. It either creates the message and raises unread counts, or stops with a report
 * when the stored copy sits in trash, spam or folder -1. A message with a thread id is then
 * attached to a thread representation, created if missing, whose counters and last message are
 * updated; a message without one goes straight to the reference repository. Each path that gets
 * that far ends by updating meta threads for the message's account and folder.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Collections;

import ru.pelraro.asserter.asserters.Asserter;
import ru.pelraro.asserter.core.AsserterConfigFactory;
import ru.pelraro.asserter.core.AsserterFactory;
import ru.pelraro.asserter.description.Description;
import ru.pelraro.asserter.description.Descriptions;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.parser.PushMessageParser;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogCollector;
import ru.pelraro.util.push.NewMailPush;
import ru.pelraro.utils.Locator;

public class InsertMailMessageFromPushCommand extends DatabaseCommandBase<NewMailPush, MailMessage, Integer> {

    private final Log log = Log.getLog("InsertMailMessageFromPushCommand");
    /**
     * Built in the constructor from this command's DAO provider; it receives each newly created
     * thread representation and every message stored without a thread id.
     */
    private final MailEntityReferenceRepository referenceRepository;

    public InsertMailMessageFromPushCommand(Context context, NewMailPush parameters, ReferenceRepoFactory refRepositoryFactory) {
        super(context, MailMessage.class, parameters);
        referenceRepository = refRepositoryFactory.create(createDatabaseDaoProvider());
    }

    /**
     * Matches on account and _id together, so a message with the same id under another account is
     * not treated as already stored; returns null when nothing matches.
     */
    private MailMessage findMessage(Dao dao, MailMessage message) throws SQLException {

        return (MailMessage) dao.queryBuilder().where().eq("account", message.getAccountName()).and().eq("_id", message.getId()).queryForFirst();
    }

    private MailThread findThread(String threadId, String accountName) throws SQLException {
        return (MailThread) getDao(MailThread.class).queryBuilder().where().eq("_id", threadId).and().eq("account", accountName).queryForFirst();
    }

    /**
     * Returns null when the thread id is null or no thread row exists. The representation is
     * matched by the push's folder id, not the message's, and by the thread's generated key rather
     * than its string id.
     */
    private MailThreadRepresentation findThreadRepresentation(Dao dao, String threadId, String accountName) throws SQLException {

        if (threadId == null) {
            return null;
        }
        MailThread thread = findThread(threadId, accountName);
        if (thread == null) {
            return null;
        }
        return (MailThreadRepresentation) dao.queryBuilder()
                .where().eq("folder_id", getParams().getFolderId())
                .and().eq("mail_thread", thread.getGeneratedId())
                .queryForFirst();
    }

    /**
     * Read-modify-write through CommonDataManager: a stored count of 4 becomes 5.
     */
    private void incrementAccountUnreadCount(String accountName) {
        CommonDataManager dataManager = CommonDataManager.from(getContext());
        int unreadCount = dataManager.getAccountUnreadCount(accountName);
        dataManager.setUnreadCount(getContext(), accountName, unreadCount + 1);
    }

    /**
     * Expects the thread row to exist; insertMessageIntoThread calls it only after
     * createThreadRepresentation has created any missing thread.
     */
    private void incrementThreadMessagesCount(MailMessage message) throws SQLException {
        MailThread thread = findThread(message.getMailThreadId(), message.getAccountName());
        thread.setMessagesCount(thread.getMessagesCount() + 1);
        getDao(MailThread.class).update(thread);
    }

    /**
     * Raises the message count, then raises unread by one only if that would not exceed the new
     * message count. For example, 2 messages and 2 unread become 3 and 3, while 3 messages with 4
     * unread become 4 messages and unread stays at 4.
     */
    private void incrementRepresentationCounters(Dao dao, String threadId, String accountName) throws SQLException {
        MailThreadRepresentation representation = findThreadRepresentation(dao, threadId, accountName);
        representation.setMessagesCount(representation.getMessagesCount() + 1);
        int unreadCount = representation.getUnreadCount() + 1;
        if (unreadCount <= representation.getMessagesCount()) {
            representation.setUnreadCount(unreadCount);
        }
        dao.update(representation);
    }

    /**
     * A missing thread is created with a zero message count and the message's priority. The
     * representation starts with zero messages, the unread flag set and the message's date;
     * updateThreadCounters raises the counts afterwards, so the first message yields 1 message and
     * 1 unread.
     */
    private MailThreadRepresentation createThreadRepresentation(Dao dao, MailMessage message) throws SQLException {
        MailThread thread = findThread(message.getMailThreadId(), message.getAccountName());
        if (thread == null) {
            thread = new MailThread();
            thread.setAccountName(message.getAccountName());
            thread.setMessagesCount(0);
            thread.setPriority(message.getPriority());
            thread.setId(message.getMailThreadId());
            getDao(MailThread.class).createOrUpdate(thread);
        }
        MailThreadRepresentation representation = new MailThreadRepresentation();
        representation.setMailThread(thread);
        representation.setFolderId(message.getFolderId());
        representation.setMessagesCount(0);
        representation.setUnread(true);
        representation.setDate(message.getDate());
        dao.createOrUpdate(representation);
        // Reloads the thread from the database after the representation has been written.
        getDao(MailThread.class).refresh(thread);
        return representation;
    }

    private boolean isColoredTagsEnabled() {
        return ConfigurationRepository.from(getContext()).getConfiguration().getColoredTagsConfig().isEnabled();
    }

    private boolean isThreadingDisabled(String login) {
        return !ThreadPreferenceActivity.isThreadsAvailableForLogin(getContext(), login);
    }

    /**
     * Reports through an asserter configured under "ReceivedPushAfterMessageWasShown" and attaches
     * the log collector's contents as the description.
     */
    private void logPushAfterMessageShown() {
        Asserter asserter = AsserterFactory.create(Locator.from(getContext())
                .locate(AsserterConfigFactory.class).createByName("ReceivedPushAfterMessageWasShown"));
        Description description = Descriptions.composite(Collections.<Description>singletonList(Descriptions.log(Locator.from(getContext()).locate(LogCollector.class))));
        asserter.report("Message was shown, and after that push received", new RuntimeException("Message was shown, and after that push received"), description);
    }

    /**
     * If no folder matches this id and account, neither the folder count nor the account unread
     * count changes; otherwise both go up by one.
     */
    private void incrementFolderUnreadCount(Dao dao, long folderId, String accountName) throws SQLException {
        MailBoxFolder folder = findFolder(dao, folderId, accountName);
        if (folder != null) {
            folder.setUnreadMessagesCount(folder.getUnreadMessagesCount() + 1);
            dao.update(folder);
            incrementAccountUnreadCount(accountName);
        }
    }

    /**
     * Sets the unread flag even when the message was already stored; insertMessageIntoThread
     * ignores the returned response.
     */
    private AsyncDbHandler.CommonResponse updateRepresentationLastMessage(Dao dao, MailThreadRepresentation representation, MailMessage message) throws SQLException {
        representation.setLastMessage(message);
        representation.setUnread(true);
        int linesChanged = dao.update(representation);
        return new AsyncDbHandler.CommonResponse<>(linesChanged);
    }

    private void updateMetaThread(String accountName, long folderId) throws SQLException {
        // The anonymous provider sends every DAO lookup back to this command's getDao, so the
        // updater uses the same DAOs as the rest of the request.
        MetaThreadUpdater updater = new MetaThreadUpdater(new MetaThreadUpdater.DaoProviderWithoutUndo() {
            @Override
            public <T, ID> Dao<T, ID> getDao(Class<T> tClass) {
                return InsertMailMessageFromPushCommand.this.getDao(tClass);
            }
        }, accountName, folderId, getContext());
        updater.updateAll();
    }

    /**
     * Order matters. A missing representation is created and registered first, because
     * updateThreadCounters reads it back from the database. The last message is set only after the
     * counter check, so that check compares against the previous last message.
     */
    private void insertMessageIntoThread(MailMessage message, boolean isExist, Dao dao, MailThreadRepresentation threadRepresentation) throws SQLException {
        boolean isRepresentationExist = threadRepresentation != null;
        if (!isRepresentationExist) {
            threadRepresentation = createThreadRepresentation(dao, message);
            referenceRepository.insertRepresentation(threadRepresentation);
        }
        updateThreadCounters(dao, message, isExist, isRepresentationExist);
        updateRepresentationLastMessage(dao, threadRepresentation, message);
    }

    private void updateThreadCounters(Dao dao, MailMessage message, boolean isExist, boolean isRepresentationExist) throws SQLException {
        MailThreadRepresentation threadRepresentation = findThreadRepresentation(dao, message.getMailThreadId(), message.getAccountName());
        String lastMessageIdInThread = threadRepresentation.getLastMessageId();

        // Counts rise only for a message that was not already stored, and then only if the
        // representation was just created or its last message is a different one. For a new
        // representation the short-circuit skips the comparison with its last message id.
        if (!isExist && (!isRepresentationExist || !lastMessageIdInThread.equals(message.getId()))) {
            incrementThreadMessagesCount(message);
            incrementRepresentationCounters(dao, message.getMailThreadId(), message.getAccountName());
        }
    }

    private MailBoxFolder findFolder(Dao dao, long folderId, String accountName) throws SQLException {
        return (MailBoxFolder) dao.queryBuilder().where()
                .eq("_id", folderId).and()
                .eq("account", accountName).queryForFirst();
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        // The colored-tags setting from configuration is passed to the parser.
        PushMessageParser parser = new PushMessageParser(getContext(), isColoredTagsEnabled());
        MailMessage message = parser.parse(getParams());
        Dao threadRepresentationDao = getDao(MailThreadRepresentation.class);
        // Looked up before any insert, so it reflects the state before this push.
        MailThreadRepresentation threadRepresentation = findThreadRepresentation(threadRepresentationDao, message.getMailThreadId(), message.getAccountName());
        MailMessage messageFromFinder = findMessage(dao, message);
        boolean isMessageInDatabase = false;
        if (messageFromFinder == null) {
            log.i("No message in database");
            // With threading off for this login and no existing representation, the thread id is
            // cleared so the message takes the thread-less branch below.
            if (isThreadingDisabled(message.getAccountName()) && threadRepresentation == null) {
                message.setMailThreadId(null);
            }
            dao.create(message);
            incrementFolderUnreadCount(getDao(MailBoxFolder.class), message.getFolderId(), message.getAccountName());
        } else {
            // A stored message in trash, spam or folder -1 is left as it is: the event is reported
            // and a response with null and 0 is returned without touching any counter.
            boolean isTrash = ContextualMailBoxFolder.isTrash(messageFromFinder.getFolderId());
            boolean isSpam = ContextualMailBoxFolder.isSpam(messageFromFinder.getFolderId());
            boolean isDeleted = messageFromFinder.getFolderId() == -1;
            if (isTrash || isSpam || isDeleted) {
                log.i("Message already in database, isTrash: " + isTrash + ", isSpam " + isSpam + ", isDeleted " + isDeleted);
                logPushAfterMessageShown();
                return new AsyncDbHandler.CommonResponse<>(null, 0);
            }
            // A message already stored in another folder is not created again. It still passes
            // through thread handling, with counter increments suppressed.
            isMessageInDatabase = true;
        }
        if (message.getMailThreadId() != null) {
            insertMessageIntoThread(message, isMessageInDatabase, threadRepresentationDao, threadRepresentation);
        } else {
            referenceRepository.insertMessage(message);
        }
        updateMetaThread(message.getAccountName(), message.getFolderId());
        // Every path that reaches here, including the already-stored case, returns the parsed
        // message with a count of 1.
        return new AsyncDbHandler.CommonResponse<>(message, 1);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // Runs on the single-command executor selected by the "SYNC" key.
        return selector.getSingleCommandExecutor("SYNC");
    }
}
