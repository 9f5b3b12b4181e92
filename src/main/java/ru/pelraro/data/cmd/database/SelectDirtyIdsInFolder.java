/*
 * Collects the distinct ids of changed records in one folder for an account, returned as a String
 * array. `IdType` pairs an entity class with a raw SQL template, and `Params` carries the folder
 * id, the `IdType` and the mailbox context. The constructor takes the entity class for the base
 * command from the `IdType`. `request` fills the template with the folder id and the escaped
 * login, then runs it as a raw query.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.logic.content.MailboxContext;

public class SelectDirtyIdsInFolder<T, ID> extends DatabaseCommandBase<SelectDirtyIdsInFolder.Params<T>, T, ID> {
    public SelectDirtyIdsInFolder(Context context, Params<T> params) {
        super(context, params.getIdType().getEntityClass(), params);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        // quotes are doubled because the login is inserted into a quoted SQL literal
        List<String[]> result = dao.queryRaw(String.format(
                Locale.US,
                getParams().getIdType().getQueryTemplate(),
                getParams().getFolderId(),
                String.valueOf(getParams().getMailboxContext().getProfile().getLogin()).replace("'", "''")
        )).getResults();
        // The HashSet removes duplicates, so the order of the returned array is not defined.
        Set<String> ids = new HashSet<>();
        for (String[] row : result) {
            // Only the first column of each row is read. For `MESSAGE_IDS`, which selects `_id`
            // and `id`, the array therefore holds `_id` values.
            ids.add(row[0]);
        }
        // Sizing the array to the set lets `toArray` fill it in place.
        String[] resultIds = new String[ids.size()];
        ids.toArray(resultIds);
        return new AsyncDbHandler.CommonResponse(resultIds);
    }

    public static class Params<T> {

        private final long folderId;
        private final SelectDirtyIdsInFolder.IdType<T> idType;

        private final MailboxContext mailboxContext;

        public Params(MailboxContext mailboxContext, long folderId, SelectDirtyIdsInFolder.IdType<T> idType) {
            this.mailboxContext = mailboxContext;
            this.folderId = folderId;
            this.idType = idType;
        }

        public long getFolderId() {
            return folderId;
        }

        public SelectDirtyIdsInFolder.IdType<T> getIdType() {
            return idType;
        }

        public MailboxContext getMailboxContext() {
            return mailboxContext;
        }
    }

    public static class IdType<T> {

        /**
         * Uses positional `%s`: the first is replaced by the folder id and the second by the login
         * inside quotes. Folder 5, for example, gives `mFolder = 5 AND account = '<login>' AND
         * changes <> 0`.
         */
        public static final SelectDirtyIdsInFolder.IdType<MailMessage> MESSAGE_IDS = new SelectDirtyIdsInFolder.IdType<>(
                MailMessage.class,
                "SELECT `_id`,`id` FROM `mail_message` WHERE ((`mFolder` = %s AND `account` = '%s' ) AND `changes` <> 0 ) "
        );
        /**
         * Uses indexed `%2$s` and `%1$s` because the login appears before the folder id in this
         * text. It selects the `_id` of each account thread that has a changed representation in
         * the folder.
         */
        public static final SelectDirtyIdsInFolder.IdType<MailThread> THREAD_IDS = new SelectDirtyIdsInFolder.IdType<>(
                MailThread.class,
                "SELECT `_id` FROM `mail_thread` WHERE (`account` = '%2$s' AND EXISTS (SELECT * FROM `mail_thread_representation` WHERE ((`folder_id` = %1$s AND `changes` <> 0) AND `mail_thread` = mail_thread.id)))"
        );

        private final Class entityClass;
        private final String queryTemplate;

        /**
         * The constructor is private, so the two constants above are the only instances.
         */
        private IdType(Class entityClass, String queryTemplate) {
            this.entityClass = entityClass;
            this.queryTemplate = queryTemplate;
        }

        public Class getEntityClass() {
            return entityClass;
        }

        public String getQueryTemplate() {
            return queryTemplate;
        }
    }
}
