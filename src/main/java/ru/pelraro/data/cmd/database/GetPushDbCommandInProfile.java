/*
 * Selects new-mail push records using only the condition from PushDbCommandBase's profileWhere(),
 * with no further narrowing. Running the statement is left to the executor given to the
 * constructor. B lets any ORMLite statement builder over NewMailPush use the same condition.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.push.NewMailPush;

public class GetPushDbCommandInProfile<B extends StatementBuilder<NewMailPush, String>> extends PushDbCommandBase<PushDbCommandBase.Params, B> {

    public GetPushDbCommandInProfile(Context context, PushDbCommandBase.Params params, DatabaseRequestExecutor<NewMailPush, String, B> commonRequestExecutor) {
        super(context, params, commonRequestExecutor);
    }

    @Override
    protected Where createWhere() throws SQLException {
        return profileWhere();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("DATABASE");
    }
}
