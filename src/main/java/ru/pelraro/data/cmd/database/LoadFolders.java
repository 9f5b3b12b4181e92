/*
 * Loads every folder of the account given as the params string and returns them as an unmodifiable
 * list. request passes the builder through customizeQuery before the where clause is created. It
 * then adds the account condition and lets customizeWhere extend that clause before running it.
 * Subclasses override these two hooks to add ordering or extra conditions.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public class LoadFolders extends DatabaseCommandBase<String, MailBoxFolder, Integer> {

    private static final Log log = Log.getLog("LoadFolders");

    public LoadFolders(Context context, String params) {
        super(context, MailBoxFolder.class, params);
    }

    /**
     * Hook returning the builder unchanged; overrides can add ordering, and it runs before where()
     * is called.
     */
    protected QueryBuilder customizeQuery(QueryBuilder<MailBoxFolder, ?> builder) {
        return builder;
    }

    /**
     * Hook receiving a clause that already holds the account condition; overrides chain with and()
     * so that condition stays in force.
     */
    protected Where customizeWhere(Where<MailBoxFolder, ?> where) throws SQLException {
        return where;
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> request(Dao<MailBoxFolder, Integer> dao) throws SQLException {
        QueryBuilder<MailBoxFolder, ?> builder = dao.queryBuilder();
        builder = customizeQuery(builder);
        Where<MailBoxFolder, ?> where = builder.where();
        where.eq("account", getParams());
        // Wrapped as unmodifiable, so a receiver that tries to change the list gets an
        // UnsupportedOperationException.
        List<MailBoxFolder> list = Collections.unmodifiableList(customizeWhere(where).query());
        log.d("Loaded " + list.size() + " folders from db");
        return new AsyncDbHandler.CommonResponse(list);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("DATABASE");
    }
}
