/*
 * Command group holding a single `SelectMTRCommand` for one thread id and folder id. It keeps the
 * `MailThreadRepresentation` from that command's response so callers can read it once the group
 * has run.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SelectMTRCmd extends CommandGroup {

    private MailThreadRepresentation mailThreadRepresentation;

    public SelectMTRCmd(Context context, String threadId, long folderId) {
        addCommand(new SelectMTRCommand(context, new SelectMTRCommand.Params(threadId, folderId)));
    }

    /**
     * The command is executed by the parent first, and its response is cast to `CommonResponse` so
     * the item can be stored. Any other command type in this group throws `IllegalStateException`
     * after it has already run.
     */
    @Override
    protected Object onExecuteCommand(Command cmd, ExecutorSelector executorSelector) {
        Object response = super.onExecuteCommand(cmd, executorSelector);
        if (cmd instanceof SelectMTRCommand) {
            AsyncDbHandler.CommonResponse<MailThreadRepresentation, ?> resp = (AsyncDbHandler.CommonResponse<MailThreadRepresentation, ?>) response;
            mailThreadRepresentation = resp.getItem();
        } else {
            throw new IllegalStateException("use only for SelectMTRCommand");
        }
        return response;
    }

    /**
     * Null until the inner command has run, and also null when its response carries no item.
     */
    public MailThreadRepresentation getMailThreadRepresentation() {
        return mailThreadRepresentation;
    }
}
