/*
 * Serves as the base for DATABASE-executor commands on NewMailPush rows keyed by String, with a
 * profile id carried in Params. Subclasses supply createWhere, and getWhere simply returns it.
 * profileWhere gives subclasses a starting Where, built from the executor's builder and limited to
 * the profile id in the params.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.push.NewMailPush;

public abstract class PushDbCommandBase<T extends PushDbCommandBase.Params, B extends StatementBuilder<NewMailPush, String>> extends BaseRequestExecutorDbCmd<T, NewMailPush, String, B> {
    
    private final DatabaseRequestExecutor databaseExecutor;

    public static class Params {
        private final String profileId;

        public Params(String profileId) {
            this.profileId = profileId;
        }

        public String getProfileId() {
            return this.profileId;
        }
    }

    public PushDbCommandBase(Context context, T params, DatabaseRequestExecutor executor) {
        super(context, NewMailPush.class, params, executor);
        this.databaseExecutor = executor;
    }

    protected abstract Where createWhere() throws SQLException;

    protected Where profileWhere() throws SQLException {
        Where queryBuilder = databaseExecutor.createBuilder().where();
        // T is bounded by Params, so this cast matches the type of the params passed to the
        // constructor.
        queryBuilder.eq("profile_id", ((Params) getParams()).getProfileId());
        return queryBuilder;
    }

    protected Where getWhere() throws SQLException {
        return createWhere();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("DATABASE");
    }
}
