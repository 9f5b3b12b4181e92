/*
 * Removes all mail data of one account, whose name is the params string. request deletes the
 * account's messages, then the representations of its threads, then the threads and meta-threads,
 * clearing the reference repository for each entity type. Thread ids are read before the thread
 * rows are deleted, because representations are matched by thread id rather than by account. The
 * returned count adds up rows from all four tables, not only messages.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.MailEntityType;
import ru.pelraro.util.ReferenceRepoFactory;

public class ClearMailItemsDbCommand extends DatabaseCommandBase<String, MailMessage, String> {

    private final MailEntityReferenceRepository referenceRepository;

    public ClearMailItemsDbCommand(Context context, String params, ReferenceRepoFactory referenceRepoFactory) {
        super(context, MailMessage.class, params);
        this.referenceRepository = referenceRepoFactory.create(createDatabaseDaoProvider());
    }

    private int deleteRepresentations(List<String> threadIds) throws SQLException {
        DeleteBuilder<MailThreadRepresentation, Integer> db = this.<MailThreadRepresentation, Integer>getDao(MailThreadRepresentation.class).deleteBuilder();
        db.where().in("mail_thread", threadIds);
        return db.delete();
    }

    /**
     * Runs the builder's SQL as a raw query and takes the first column of each row, which yields
     * the thread id strings.
     */
    private List<String> getThreadIds() throws SQLException {
        Dao<MailThread, String> mailThreadDao = getDao(MailThread.class);
        List<String> threadIds = new ArrayList<>();

        QueryBuilder<MailThread, String> threadQuery = mailThreadDao.queryBuilder();
        threadQuery.selectColumns("id").where().eq("account", getParams());

        GenericRawResults<String[]> rawResults = mailThreadDao.queryRaw(threadQuery.prepareStatementString());
        List<String[]> resultArray = rawResults.getResults();

        for (String[] stringResult : resultArray) {
            threadIds.add(stringResult[0]);
        }
        return threadIds;
    }

    /**
     * Deletes the rows of the given table whose column equals the account name.
     */
    private int deleteByColumn(Class tableClass, String columnName) throws SQLException {
        Dao tableDao = getDao(tableClass);
        DeleteBuilder tableDeleteQuery = tableDao.deleteBuilder();
        tableDeleteQuery.where().eq(columnName, getParams());
        return tableDeleteQuery.delete();
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {

        int messagesDeletedCount = 0;
        messagesDeletedCount += deleteByColumn(MailMessage.class, "account");
        // getThreadIds runs here, before the threads are deleted below, so the ids can still be
        // read.
        messagesDeletedCount += deleteRepresentations(getThreadIds());
        referenceRepository.removeByAcc(MailEntityType.MESSAGE, getParams());
        messagesDeletedCount += deleteByColumn(MailThread.class, "account");
        referenceRepository.removeByAcc(MailEntityType.THREAD, getParams());
        messagesDeletedCount += deleteByColumn(MetaThread.class, "account");
        referenceRepository.removeByAcc(MailEntityType.META_THREAD, getParams());

        return new AsyncDbHandler.CommonResponse<>(messagesDeletedCount);
    }
}
