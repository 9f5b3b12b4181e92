/*
 * Wraps a single MoveAttachmentCommand in a dependent-status command. Login and folder state come
 * from MailboxContextUtil called with null. The result of each subcommand it runs is kept as its
 * own result.
 */
package ru.pelraro.logic.cmd;

import ru.pelraro.logic.cmd.attachments.MoveAttachmentCommand;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.DependentStatusCmd;

public class MoveAttachCommandDependentStatusCmd extends DependentStatusCmd {

    public MoveAttachCommandDependentStatusCmd(MoveAttachmentCommand command) {
        super(command.getContext(), MoveAttachmentCommand.class, MailboxContextUtil.getLogin(null), MailboxContextUtil.getFolderState(null));
        addCommand(command);
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector selector) {
        Object o = super.onExecuteCommand(command, selector);
        // The result of the most recently executed subcommand becomes this command's result.
        setResult(o);
        return o;
    }
}
