package ru.pelraro.util.log;

import java.util.List;

/**
 * Gives the most recent log lines, for attaching to error reports.
 */
public interface LogCollector {
    List<String> getLastLogEntries();
}
