/*
 * Loads the attachments of one message. It finds the MailMessageContent row matching the params id
 * in its _id column and the account, then selects the Attach rows whose mMessageContent_id equals
 * that row id. A content object holding only the _id column is then loaded and set on each
 * attachment. SQLException and IllegalStateException are returned inside the response instead of
 * being thrown.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;

public class SelectAttachments extends DatabaseCommandBase<AccountAndIDParams<String>, Attach, String> {
    public SelectAttachments(Context context, AccountAndIDParams params) {
        super(context, Attach.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao<Attach, String> dao) {
        List<Attach> list = null;
        // Despite its name, this DAO reads MailMessageContent rows.
        Dao<MailMessageContent, Integer> attachDao = getDao(MailMessageContent.class);
        try {
            int contentRowId = findMessageRowId(attachDao);
            list = dao.queryBuilder()
                    .where()
                    .eq("mMessageContent_id", contentRowId)
                    .query();
            // queryForFirst gives null when no row matches, and then each attachment gets a null
            // message content.
            MailMessageContent messageContent = attachDao.queryBuilder()
                    .selectColumns("_id")
                    .where()
                    .eq("id", contentRowId)
                    .and()
                    .eq("account", getParams().getAccount())
                    .queryForFirst();
            for (Attach attach : list) {
                attach.setMessageContent(messageContent);
            }
        } catch (SQLException se) {
            return new AsyncDbHandler.CommonResponse<>(se);
        } catch (IllegalStateException e) {
            return new AsyncDbHandler.CommonResponse<>(e);
        }
        return new AsyncDbHandler.CommonResponse<>(list);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("DATABASE");
    }

    /**
     * A missing content row raises SQLException, which request turns into an error response rather
     * than an empty list.
     */
    private int findMessageRowId(Dao<MailMessageContent, Integer> dao) throws SQLException {
        MailMessageContent messageContentId = dao.queryBuilder()
                .where()
                .eq("_id", getParams().getId())
                .and()
                .eq("account", getParams().getAccount()).queryForFirst();
        if (messageContentId == null) {
            throw new SQLException("Can`t find MailMessageContent for mailId = " + getParams().getId() + ", account = " + getParams().getAccount());
        }
        return messageContentId.getRowId();
    }
}
