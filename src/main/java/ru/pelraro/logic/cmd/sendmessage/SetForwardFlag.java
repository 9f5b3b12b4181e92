/*
 * Marks a message as forwarded: the parent update sets is_forwarded on the message row and
 * is_forward on its thread rows to true.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import ru.pelraro.network.AccountAndIDParams;

public class SetForwardFlag extends UpdateMailMessageLocal {

    public SetForwardFlag(Context context, AccountAndIDParams<String> accountAndIDParams) {
        super(context, accountAndIDParams);
    }

    @Override
    String getMessageFlagColumn() {
        return "is_forwarded";
    }

    @Override
    String getThreadFlagColumn() {
        return "is_forward";
    }
}
