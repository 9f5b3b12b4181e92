/*
 * Selects `MailThreadRepresentation` rows that have a nonzero `changes` column and are not in any
 * excluded folder: three fixed ids, the trash folder id and -1. Each row's `mail_thread` must be
 * among the account's threads. A raw EXISTS clause must also find the account's messages of that
 * thread in the row's folder. The SQL template is assembled once into a static string; only the
 * account placeholder is filled on each request. The rows are returned with their count.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;

public class SelectChangedThreadsRepresentationsCommand extends DatabaseCommandBase<SelectChangedThreadsRepresentationsCommand.Params, MailThreadRepresentation, Integer> {

    /**
     * Built once when the class loads, with every table and column placeholder already replaced;
     * only `{params_acc_id}` is left for `request` to fill.
     */
    private static final String changedThreadsSql = buildChangedThreadsSql();

    public SelectChangedThreadsRepresentationsCommand(Context context, Params params) {
        super(context, MailThreadRepresentation.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        // Each `ne` removes one folder id. The account is enforced twice: through the thread-id
        // subquery and inside the raw EXISTS clause.
        List result = dao.queryBuilder().where()
                .ne("changes", 0)
                .and()
                .ne("folder_id", 500001L)
                .and()
                .ne("folder_id", 500006L)
                .and()
                .ne("folder_id", 950L)
                .and()
                .ne("folder_id", MailBoxFolder.trashFolderId())
                .and()
                .ne("folder_id", -1L)
                .and()
                .in("mail_thread", buildThreadIdsQuery())
                .and()
                // quotes are doubled because the account is inserted into a quoted SQL literal
                .raw(changedThreadsSql.replace("{params_acc_id}", String.valueOf(Params.getAccountId(getParams())).replace("'", "''")))
        .query();
        return new AsyncDbHandler.CommonResponse<>(result, result.size(), null);
    }

    /**
     * The inner select groups the account's messages by server thread id and folder. The outer
     * conditions tie that group's folder to the representation's folder and require a
     * `mail_thread` row of the same account. That row's local `id` must equal the representation's
     * `mail_thread`, and its server `_id` must equal the group's thread id. For example, a
     * representation with `folder_id` 12 and `mail_thread` 7 matches when thread row 7 has server
     * id S and the account has a message with `mail_thread_id` S in folder 12.
     */
    private static String buildChangedThreadsSql() {
        return ("exists (" +
                "select * " +
                "    from (" +
                "      select {messages_thread_id}, {messages_folder_id}, count(*) as msg_count" +
                "       from {messages_table}" +
                "       where {messages_table}.{messages_acc_id} = '{params_acc_id}'" +
                "      group by {messages_thread_id}, {messages_folder_id}" +
                "    ) as s1 " +
                "    where s1.msg_count > 0 " +
                "    and s1.{messages_folder_id} = {reprs_table}.{reprs_folder_id} " +
                "    and exists (" +
                "      select {threads_bd_id}" +
                "       from {threads_table}" +
                "      where {threads_table}.{threads_bd_id} = {reprs_table}.{reprs_thread_id}" +
                "      and {threads_table}.{threads_server_id} = s1.{messages_thread_id}" +
                "      and {threads_table}.{threads_acc_id} = '{params_acc_id}'" +
                "    ))")
                .replace("{messages_table}", "mail_message")
                .replace("{messages_thread_id}", "mail_thread_id")
                .replace("{messages_folder_id}", "mFolder")
                .replace("{messages_acc_id}", "account")
                .replace("{threads_table}", "mail_thread")
                .replace("{threads_bd_id}", "id")
                .replace("{threads_server_id}", "_id")
                .replace("{threads_acc_id}", "account")
                .replace("{reprs_table}", "mail_thread_representation")
                .replace("{reprs_folder_id}", "folder_id")
                .replace("{reprs_thread_id}", "mail_thread");
    }

    /**
     * Subquery of the local `id` column of every `mail_thread` row of the account, used by the
     * `in` condition on `mail_thread`.
     */
    private QueryBuilder buildThreadIdsQuery() throws SQLException {
        QueryBuilder query = getDao(MailThread.class).queryBuilder();
        query.selectColumns("id").where().eq("account", Params.getAccountId(getParams()));
        return query;
    }

    /**
     * Equality and hash use `accountId` alone. Both dereference it, so `accountId` must not be
     * null when they are called.
     */
    public static class Params {

        private final String accountId;

        public Params(String accountId) {
            this.accountId = accountId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            return accountId.equals(params.accountId);

        }

        @Override
        public int hashCode() {
            return accountId.hashCode();
        }

        /**
         * Package-level accessor used by the command to read the account id.
         */
        static String getAccountId(Params getParams) {
            return getParams.accountId;
        }
    }
}
