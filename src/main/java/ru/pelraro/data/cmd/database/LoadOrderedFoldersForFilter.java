/*
 * Narrows LoadFolders to the account's folders whose owner is null, ordered ascending by a column
 * the caller names. It overrides both hooks, and each calls super first so the base account filter
 * and the base customization remain.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class LoadOrderedFoldersForFilter extends LoadFolders {

    /**
     * Passed straight to orderBy, so it must name a column of the folder table.
     */
    private final String orderColumn;

    public LoadOrderedFoldersForFilter(Context context, String params, String orderColumn) {
        super(context, params);
        this.orderColumn = orderColumn;
    }

    @Override
    protected Where customizeWhere(Where<MailBoxFolder, ?> where) throws SQLException {
        // and() extends the clause that already holds the account test, giving account = ? AND
        // owner IS NULL.
        return super.customizeWhere(where).and().isNull("owner");
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("DATABASE");
    }

    @Override
    protected QueryBuilder customizeQuery(QueryBuilder<MailBoxFolder, ?> builder) {
        return super.customizeQuery(builder).orderBy(orderColumn, true);
    }
}
