/*
 * Deletes all saved send parameters for one account, with their attachment rows, by matching the
 * login against the account column.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

public class DeleteAllSendMessageParamsCmdByLogin extends BaseDeleteAllSendMessageParamsCmd<String> {
    public DeleteAllSendMessageParamsCmdByLogin(Context context, String login) {
        super(context, login);
    }

    @Override
    protected String getFilterColumn() {
        return "account";
    }
}
