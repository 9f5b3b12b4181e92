/*
 * Loads one page of messages for a folder and account, using the limit and offset from
 * LoadMailsParams. request branches on whether the container id is the outbox. Outbox messages are
 * ordered by send date and also by _id descending. Other folders are ordered newest _id first and,
 * when the folder records a last message id, cut off below it. The response carries the list and
 * its size.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public class LoadMails extends DatabaseCommandBase<LoadMailsParams<Long>, MailMessage, Integer> {

    private static final Log log = Log.getLog("LoadMails");

    public LoadMails(Context context, LoadMailsParams<Long> loadMailsParams) {
        super(context, MailMessage.class, loadMailsParams);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("DATABASE");
    }

    /**
     * Looks up the folder by container id and account. It returns null when no folder matches, and
     * queryFolderMessages then applies no lower bound.
     */
    private String getLastMessageIdOfFolder() throws SQLException {
        QueryBuilder<MailBoxFolder, ?> folderBuilder = getDao(MailBoxFolder.class).queryBuilder();
        folderBuilder.where().eq("_id", getParams().getContainerId())
                .and().eq("account", getParams().getAccount());
        List<MailBoxFolder> list = folderBuilder.query();

        if (list == null || list.size() == 0) {
            return null;
        }

        return list.get(0).getLastMessageId();
    }

    private List queryOutboxMessages(Dao dao) throws SQLException {
        // The raw CASE gives rows with send_date 0 the key 1 and every other row 0, so send dates
        // 0, 5, 3 come out as 3, 5, 0; %1$s inserts the column name at both places.
        QueryBuilder<MailMessage, Integer> builder = dao.queryBuilder();
        // Messages without a send date (0) are placed after the dated ones
        builder.orderByRaw(String.format("CASE WHEN `%1$s` = 0 THEN 1 ELSE 0 END, `%1$s`", "send_date"));
        // limit and offset page through the ordered rows; for example limit 20 with offset 40
        // returns rows 41 to 60.
        builder.orderBy("_id", false)
                .limit((long) getParams().getLimit())
                .offset((long) getParams().getOffset());
        Where<MailMessage, Integer> where = builder.where();
        where.eq("mFolder", getParams().getContainerId()).and().eq("account", getParams().getAccount());
        return dao.query(builder.prepare());
    }

    private List queryFolderMessages(Dao dao) throws SQLException {
        QueryBuilder<MailMessage, Integer> builder = dao.queryBuilder();
        builder.orderBy("_id", false)
                .limit((long) getParams().getLimit())
                .offset((long) getParams().getOffset());
        String lastIdOfFolder = getLastMessageIdOfFolder();
        Where<MailMessage, Integer> where = builder.where();
        where.eq("mFolder", getParams().getContainerId()).and().eq("account", getParams().getAccount());
        // When a last id is recorded, only messages with _id at or above it are kept; otherwise
        // the page spans the whole folder.
        if (lastIdOfFolder != null) {
            where.and().ge("_id", lastIdOfFolder);
        }
        PreparedQuery<MailMessage> query = builder.prepare();
        return dao.query(query);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        List<MailMessage> list;
        // The branch depends only on the container id, so the outbox needs no folder row for its
        // last message id.
        if (ContextualMailBoxFolder.isOutbox(getParams().getContainerId())) {
            list = queryOutboxMessages(dao);
        } else {
            list = queryFolderMessages(dao);
        }
        log.d(String.format("Loaded %d messages in folder %d from DB.", list.size(), getParams().getContainerId()));
        return new AsyncDbHandler.CommonResponse(list, list.size());
    }

}
