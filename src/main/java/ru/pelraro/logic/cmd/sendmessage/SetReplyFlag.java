/*
 * Marks a message as replied by naming is_replied for the message row and is_reply for the thread
 * rows in the parent update.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import ru.pelraro.network.AccountAndIDParams;

public class SetReplyFlag extends UpdateMailMessageLocal {

    public SetReplyFlag(Context context, AccountAndIDParams<String> accountAndIDParams) {
        super(context, accountAndIDParams);
    }

    @Override
    String getMessageFlagColumn() {
        return "is_replied";
    }

    @Override
    String getThreadFlagColumn() {
        return "is_reply";
    }
}
