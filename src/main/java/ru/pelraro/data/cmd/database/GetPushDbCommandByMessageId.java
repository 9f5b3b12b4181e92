/*
 * Selects new-mail push records that match the condition from PushDbCommandBase's profileWhere()
 * and carry a given message_id. Running the statement is left to the executor passed to the
 * constructor. The type parameter B lets the same condition drive any ORMLite statement builder
 * over NewMailPush that the executor uses.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.push.NewMailPush;

public class GetPushDbCommandByMessageId<B extends StatementBuilder<NewMailPush, String>> extends PushDbCommandBase<GetPushDbCommandByMessageId.Params, B> {

    public GetPushDbCommandByMessageId(Context context, Params params, DatabaseRequestExecutor<NewMailPush, String, B> commonRequestExecutor) {
        super(context, params, commonRequestExecutor);
    }

    @Override
    protected Where createWhere() throws SQLException {
        // The message id is joined with AND, so matches never leave the profile condition.
        return profileWhere().and().eq("message_id", getParams().messageId);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("DATABASE");
    }

    /**
     * Adds the message id to the account carried by the base params.
     */
    public static class Params extends PushDbCommandBase.Params {
        private final String messageId;

        public Params(String currentAccount, String messageId) {
            super(currentAccount);
            this.messageId = messageId;
        }
    }
}
