/*
 * Narrows the mail merge done by MailsMergerDelegate to the messages of one folder. Every
 * constructor argument except the folder id goes to the base class, and createBaseWhere is
 * overridden so the base query matches only rows whose mFolder column equals that id.
 */
package ru.pelraro.data.cmd.database;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;

class SingleFolderMessagesMergerDelegate extends MailsMergerDelegate {

    private long mFolderId;

    public SingleFolderMessagesMergerDelegate(Dao<MailMessage, Integer> mailDao,
                                              Dao<MailMessageContent, Integer> messageContentDao,
                                              Dao<MailThreadRepresentation, Integer> threadDao,
                                              Dao<MailThread, Integer> mailThreadDao,
                                              ColoredLabelsMerger merger,
                                              String login,
                                              Long folderId,
                                              @Nullable String clientThreadId,
                                              @Nullable String clientMailId) {
        super(mailDao, messageContentDao, threadDao, mailThreadDao, merger, login, clientThreadId, clientMailId);
        // folderId is unboxed here, so a null argument throws NullPointerException.
        mFolderId = folderId;
    }

    @Override
    Where createBaseWhere() {
        try {
            // A fresh query builder is created on each call, so each caller gets its own Where and
            // can add conditions without affecting other callers.
            Where<MailMessage, Integer> baseSelect = getDao().queryBuilder().where();
            baseSelect.eq("mFolder", mFolderId);
            return baseSelect;
        } catch (Throwable e) {
            // A checked SQLException from the builder is rethrown as is, not wrapped, even though
            // createBaseWhere declares no checked exceptions.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
