/*
 * Runs two child commands as one group: it copies the remote attachments listed in the send
 * parameters, then inserts those parameters into the database. After each child runs, the group
 * checks that child's result. A failed copy clears the group's commands, so the insert does not
 * run. A successful insert becomes the group's own result.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import ru.pelraro.data.cmd.database.CopyRemoteAttachesCmd;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.InsertSendMessageParamsCmd;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.log.Log;

public class PrepareAndInsertMessageParamsCmd extends CommandGroup {

    private static final Log log = Log.getLog("PrepareAndInsertMessageParamsCmd");

    public PrepareAndInsertMessageParamsCmd(Context context, SendMessagePersistParamsImpl params) {
        // The copy is added first so that the insert can only run after the copy has succeeded.
        addCommand(new CopyRemoteAttachesCmd(params.getAttachInfos(), context));
        addCommand(new InsertSendMessageParamsCmd(context, params));
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        Object result = super.onExecuteCommand(command, executorSelector);
        log.d("On execute command : " + command + " with result : " + result);
        if (command instanceof CopyRemoteAttachesCmd) {
            if (!NetworkCommand.statusOK(result)) {
                // This clears the command list, which still holds the insert, so the group result
                // stays unset.
                removeAllCommands();
            }
        } else if (command instanceof InsertSendMessageParamsCmd) {
            if (DatabaseCommandBase.statusOK(result)) {
                // Only a successful insert sets the group result. A failed insert leaves the
                // result untouched.
                setResult(result);
            }
        }
        return result;
    }
}
