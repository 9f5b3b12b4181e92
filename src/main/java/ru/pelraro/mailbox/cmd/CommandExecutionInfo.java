package ru.pelraro.mailbox.cmd;

import java.util.Map;

/**
 * A command that names itself and hands extra parameters to the executor's run log.
 */
public interface CommandExecutionInfo {
    String getLoggerEventName();

    String getLoggerParamName();

    Map<String, String> getParamsForLogger();
}
