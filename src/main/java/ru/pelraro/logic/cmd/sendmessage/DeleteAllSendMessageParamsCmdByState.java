/*
 * Deletes all saved send parameters whose state column equals the given SendMessageState, with
 * their attachment rows.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

public class DeleteAllSendMessageParamsCmdByState extends BaseDeleteAllSendMessageParamsCmd<SendMessageState> {

    public DeleteAllSendMessageParamsCmdByState(Context context, SendMessageState state) {
        super(context, state);
    }

    @Override
    protected String getFilterColumn() {
        return "state";
    }
}
