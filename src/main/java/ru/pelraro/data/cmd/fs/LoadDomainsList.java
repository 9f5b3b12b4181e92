/*
 * Reads the bundled domains.txt asset line by line on the FILE_IO executor and returns its lines
 * as a set of strings, so duplicate lines collapse into one entry.
 */
package ru.pelraro.data.cmd.fs;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public class LoadDomainsList extends Command<Void, Set<String>> {
    private static final Log log = Log.getLog(LoadDomainsList.class.getSimpleName());
    private final Context context;

    public LoadDomainsList(Context context) {
        // No parameters are needed, so the command is created with null params.
        super(null);
        this.context = context;
    }

    @Override
    protected Set<String> onExecute(ExecutorSelector executorSelector) {
        // The initial capacity only sizes the table, and the set grows for longer files.
        Set<String> accounts = new HashSet<>(99);
        BufferedReader input = null;
        try {
            input = new BufferedReader(new InputStreamReader(context.getAssets().open("domains.txt"), "UTF-8"));
            String line;
            while ((line = input.readLine()) != null) {
                accounts.add(line);
            }
        } catch (IOException e) {
            log.e("Unable to read domains from assets", e);
            // Returns null rather than a partial set, so callers must treat null as a read
            // failure, distinct from an empty set for an empty file.
            return null;
        } finally {
            // Runs whether reading succeeded or not; a close failure is only logged and does not
            // change the result.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    log.e("Unable to close assets stream", e);
                }
            }
        }
        return accounts;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("FILE_IO");
    }
}
