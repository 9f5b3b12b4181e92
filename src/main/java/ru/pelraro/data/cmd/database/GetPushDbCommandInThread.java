/*
 * Selects new-mail push records that match the condition from PushDbCommandBase's profileWhere()
 * and belong to a given thread_id. Running the statement is left to the executor given to the
 * constructor. B lets any ORMLite statement builder over NewMailPush be driven by the same
 * condition.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.push.NewMailPush;

public class GetPushDbCommandInThread<B extends StatementBuilder<NewMailPush, String>> extends PushDbCommandBase<GetPushDbCommandInThread.Params, B> {

    public GetPushDbCommandInThread(Context context, Params params, DatabaseRequestExecutor<NewMailPush, String, B> commonRequestExecutor) {
        super(context, params, commonRequestExecutor);
    }

    @Override
    protected Where createWhere() throws SQLException {
        // The thread id is joined with AND, so results stay inside the profile condition.
        return profileWhere().and().eq("thread_id", getParams().threadId);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("DATABASE");
    }

    /**
     * Adds the thread id, given as the constructor's id argument, to the account carried by the
     * base params.
     */
    public static class Params extends PushDbCommandBase.Params {
        private final String threadId;

        public Params(String currentAccount, String id) {
            super(currentAccount);
            this.threadId = id;
        }
    }
}
