/*
 * Loads one page of a thread's messages for an account, newest _id first. A join on each message's
 * mFolder keeps only messages whose folder appears in the query that LoadThreadFoldersFilter
 * builds. That filter is made once in the constructor from the folder DAO and the account.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.LoadMailsParams;

public class LoadThreadMessages extends DatabaseCommandBase<LoadMailsParams<String>, MailMessage, Integer> {

    private final LoadThreadFoldersFilter folderFilter;

    public LoadThreadMessages(Context context, LoadMailsParams<String> params) {
        super(context, MailMessage.class, params);
        // Built in the constructor, so the folder DAO is fetched when the command is created, not
        // when request runs.
        folderFilter = new LoadThreadFoldersFilter(getDao(MailBoxFolder.class), params.getAccount());
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        QueryBuilder builder = dao.queryBuilder();
        // The join matches the message's mFolder against _id in the filter's folder query. Limit
        // and offset apply to the joined result, so hidden folders never use up page slots.
        builder.orderBy("_id", false)
                .limit((long) getParams().getLimit())
                .offset((long) getParams().getOffset())
                .join("mFolder", "_id", folderFilter.buildMailboxQuery())
                .where().eq("mail_thread_id", getParams().getContainerId())
                .and().eq("account", getParams().getAccount());
        List<MailMessage> messages = dao.query(builder.prepare());
        return new AsyncDbHandler.CommonResponse(messages, messages.size(), null);
    }
}
