/*
 * Runs sub-commands as a group, storing each non-null status as the group result and remembering
 * the class of the latest executed command.
 */
package ru.pelraro.logic.cmd;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class WrapperCommandGroup extends CommandGroup {
    private Class lastCommandClass;

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        Object status = super.onExecuteCommand(command, executorSelector);
        // Each step overwrites the result, so the group ends with the last non-null status.
        setResult(status);
        lastCommandClass = command.getClass();
        return status;
    }

    public Class getLastCommandClass() {
        return lastCommandClass;
    }

    @Override
    protected synchronized void setResult(Object result) {
        // Null results are skipped so the last non-null result is kept
        if(result != null) {
            super.setResult(result);
        }
    }
}
