/*
 * Gives each command its own mutable string map for logger parameters.
 */
package ru.pelraro.mailbox.cmd;

import java.util.HashMap;
import java.util.Map;

public abstract class CommandWithExecutionInfo<P, V> extends Command<P, V> implements CommandExecutionInfo {

    private final Map<String, String> mLoggerParams = new HashMap<>();

    public CommandWithExecutionInfo(P requestParams) {
        super(requestParams);
    }

    @Override
    public Map<String, String> getParamsForLogger() {
        // Returns the live map itself, so entries that callers add stay visible to later reads.
        return mLoggerParams;
    }
}
