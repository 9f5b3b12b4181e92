/*
 * Deletes each given directory through FileUtils.deleteSafe on the CACHE_IO executor and reports
 * OK once the loop finishes, without checking whether individual deletions succeeded.
 */
package ru.pelraro.data.cmd.fs;

import java.io.File;
import java.util.Set;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.FileUtils;

public class RemoveAccountsDir extends Command<Set<File>, CommandStatus> {
    public RemoveAccountsDir(Set<File> account) {
        super(account);
        // Until onExecute runs, the command's result reads NOT_EXECUTED.
        setResult(new CommandStatus.NOT_EXECUTED());
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("CACHE_IO");
    }

    @Override
    protected CommandStatus onExecute(ExecutorSelector executorSelector) {
        Set<File> dirs = getParams();
        // An empty set deletes nothing and still returns OK.
        for (File dir : dirs) {
            FileUtils.deleteSafe(dir);
        }
        return new CommandStatus.OK();
    }
}
