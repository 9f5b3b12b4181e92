/*
 * Merges the messages of one thread; the container id is the String thread id. The delegate limits
 * the base query to rows with that mail_thread_id, joined to the folders that
 * LoadThreadFoldersFilter accepts for the account. When a changed stored message is blank, it is
 * first filled from the incoming message while keeping its own thread id and folder id, and then
 * the base change handling runs.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import lombok.SneakyThrows;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.logic.content.MailPriority;

public class MergeThreadMessages extends MergeMailItems<String> {


    public MergeThreadMessages(Context context, Params<String> params) {
        super(context, params);
    }


    @Override
    protected ContentMerger.ContentMergerDelegate createDelegate(Dao dao) {
        Dao threadRepresentationDao = getDao(MailThreadRepresentation.class);
        Dao threadDao = getDao(MailThread.class);
        Dao folderDao = getDao(MailBoxFolder.class);
        return new MergerDelegate(dao, getContentDao(),
                threadRepresentationDao, threadDao, folderDao,
                new ColoredLabelsMerger(createDatabaseDaoProvider()),
                getParams().getAccount(),
                (String) getParams().getContainerId());
    }

    static class MergerDelegate extends MailsMergerDelegate {

        private final String threadId;
        private final LoadThreadFoldersFilter folderFilter;

        public MergerDelegate(Dao<MailMessage, Integer> dao,
                              Dao<MailMessageContent, Integer> contentDao,
                              Dao<MailThreadRepresentation, Integer> threadRepresentationDao,
                              Dao<MailThread, Integer> threadDao,
                              Dao<MailBoxFolder, Object> folderDao,
                              ColoredLabelsMerger coloredLabelsMerger, String account, String threadId) {
            super(dao, contentDao, threadRepresentationDao, threadDao, coloredLabelsMerger,
                    account, null, null);
            this.threadId = threadId;
            // The folder filter is built once for each delegate, from the folder DAO and the
            // account.
            folderFilter = new LoadThreadFoldersFilter(folderDao, account);
        }

        private boolean isBlank(MailMessage msg) {
            // Blank means no subject, no snippet, a null or NORMAL priority, and no sender or
            // recipients.
            return TextUtils.isEmpty(msg.getSubject()) && TextUtils.isEmpty(msg.getSnippet()) &&
                    (msg.getPriority() == null || msg.getPriority() == MailPriority.NORMAL) &&
                    msg.getFrom() == null && msg.getTo() == null;
        }

        @SneakyThrows
        @Override
        Where createBaseWhere() {
            QueryBuilder<MailMessage, Integer> qb = getDao().queryBuilder();
            Where where = qb.where();
            // The join on mFolder is added to the same builder the returned Where belongs to, so
            // only messages in filtered folders match.
            qb.join("mFolder", "_id", folderFilter.buildMailboxQuery());
            where.eq("mail_thread_id", threadId);
            return where;
        }

        @Override
        public void onElementChanged(MailMessage currentElement, MailMessage newElement, int position) {
            if (isBlank(currentElement)) {
                // The thread id and folder id are saved before mapFrom and restored after it, so
                // the filled message stays in its own thread and folder.
                String mailThreadId = currentElement.getMailThreadId();
                long folderId = currentElement.getFolderId();
                currentElement.mapFrom(newElement, currentElement);
                currentElement.setMailThreadId(mailThreadId);
                currentElement.setFolderId(folderId);
            }
            // The base handling runs in every case, whether or not the stored message was filled.
            super.onElementChanged(currentElement, newElement, position);
        }
    }
}
