/*
 * Selects new-mail push records that match the condition from PushDbCommandBase's profileWhere()
 * and belong to a given folder_id. Running the statement is left to the executor given to the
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

public class GetPushDbCommandInFolder<B extends StatementBuilder<NewMailPush, String>> extends PushDbCommandBase<GetPushDbCommandInFolder.Params, B> {

    public GetPushDbCommandInFolder(Context context, Params params, DatabaseRequestExecutor<NewMailPush, String, B> commonRequestExecutor) {
        super(context, params, commonRequestExecutor);
    }

    @Override
    protected Where createWhere() throws SQLException {
        // The folder id is joined with AND, so results stay inside the profile condition.
        return profileWhere().and().eq("folder_id", getParams().folderId);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("DATABASE");
    }

    /**
     * Adds the numeric folder id to the account carried by the base params.
     */
    public static class Params extends PushDbCommandBase.Params {
        private final long folderId;

        public Params(String currentAccount, long folderId) {
            super(currentAccount);
            this.folderId = folderId;
        }
    }
}
