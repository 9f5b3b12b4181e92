/*
 * Sets a boolean flag on one stored mail message and on the thread representations that show its
 * thread in its folder, then returns the total number of rows changed. Subclasses only choose the
 * two column names. request updates the message through the given DAO, then updates the threads
 * through a DAO fetched for MailThreadRepresentation. The thread filter is raw SQL built from a
 * template whose tokens are replaced with real column and table names.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.util.log.Log;

public abstract class UpdateMailMessageLocal extends DatabaseCommandBase<AccountAndIDParams<String>, MailMessage, String> {

    private static final Log log = Log.getLog("UpdateMailMessageLocal");

    public UpdateMailMessageLocal(Context context, AccountAndIDParams params) {
        super(context, MailMessage.class, params);
    }

    private int updateMessageFlag(Dao dao) throws SQLException {
        UpdateBuilder messageUpdateBuilder = dao.updateBuilder();
        // The match uses both account and id, so the same id under another account is left
        // untouched.
        messageUpdateBuilder.updateColumnValue(getMessageFlagColumn(), true).where()
                .eq("account", getParams().getAccount())
                .and()
                .eq("_id", getParams().getId());
        return messageUpdateBuilder.update();
    }

    private int updateThreadFlag() throws SQLException {
        Dao dao = getDao(MailThreadRepresentation.class);
        UpdateBuilder threadUpdateBuilder = dao.updateBuilder();
        String rawWhere = buildThreadFolderWhereClause(getParams().getId(), getParams().getAccount());
        // raw() adds the clause as written, so it must be valid SQL against the
        // MailThreadRepresentation table.
        threadUpdateBuilder.updateColumnValue(getThreadFlagColumn(), true).where().raw(rawWhere);
        return threadUpdateBuilder.update();
    }

    // Raw where clause selecting thread representations of the message's thread inside the message's folder
    private static String buildThreadFolderWhereClause(String id, String account) {
        // Selects rows whose mail_thread equals the id of the mail_thread row that has the
        // message's account and whose _id equals the message's mail_thread_id. Those rows must
        // also have a folder_id equal to the message's mFolder. Single quotes in the values are
        // doubled so each value stays one SQL literal; for example, an id of a'b becomes 'a''b'.
        return " view.thread_row_id IN         ( SELECT thread.row_id FROM thread.table WHERE thread.account = 'accountValue' AND thread.server_id IN             ( SELECT msg.thread_id FROM msg.table                 WHERE msg.server_id = 'msgIdValue' AND msg.account = 'accountValue') )  AND view.folder_id IN   ( SELECT msg.folder_id FROM msg.table        WHERE msg.server_id = 'msgIdValue' AND msg.account = 'accountValue') "
                .replace("view.folder_id", "folder_id")
                .replace("view.thread_row_id", "mail_thread")
                .replace("thread.row_id", "id")
                .replace("thread.table", "mail_thread")
                .replace("thread.account", "account")
                .replace("thread.server_id", "_id")
                .replace("msg.thread_id", "mail_thread_id")
                .replace("msg.table", "mail_message")
                .replace("msg.server_id", "_id")
                .replace("msg.account", "account")
                .replace("msg.folder_id", "mFolder")
                .replace("msgIdValue", id.replace("'", "''"))
                .replace("accountValue", account.replace("'", "''"));
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        // The message update runs before the thread update, and the sum counts both. For example,
        // 1 message row plus 2 thread rows gives 3.
        int result = updateMessageFlag(dao) + updateThreadFlag();
        return new AsyncDbHandler.CommonResponse<>(result);
    }

    /**
     * Column on MailMessage rows that is set to true for the matched message.
     */
    abstract String getMessageFlagColumn();

    /**
     * Column on MailThreadRepresentation rows that is set to true for the matched thread rows.
     */
    abstract String getThreadFlagColumn();
}
