/*
 * Keeps recent log events in memory as their toString text, in arrival order, bounded by total
 * character count. log appends an entry and then drops the oldest entries while the sum exceeds
 * maxLength. For example, with maxLength 10, entries of 6 and 5 chars total 11, so the 6-char
 * entry is dropped. A single entry longer than maxLength is dropped as well, leaving the queue
 * empty. getLastLogEntries returns an unmodifiable snapshot, and commit does nothing.
 */
package ru.pelraro.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import ru.pelraro.util.log.Event;
import ru.pelraro.util.log.LogCollector;
import ru.pelraro.util.log.LogHandler;

public class InMemoryLogHandler implements LogHandler, LogCollector {
    private final int maxLength;
    private final Queue<String> entries;
    private int totalLength;

    public InMemoryLogHandler(int maxLength) {
        this.entries = new LinkedList<>();
        this.maxLength = maxLength;
        this.totalLength = 0;
    }

    @Override
    public synchronized void log(Event entry) {
        append(entry);
        trim();
    }

    @Override
    public void commit() {
    }

    private void trim() {
        while ((totalLength > maxLength) && !entries.isEmpty()) {
            final String logEntry = entries.poll();
            totalLength -= logEntry.length();
        }
    }

    private void append(Event entry) {
        final String eventStringRepresentation = entry.toString();
        totalLength += eventStringRepresentation.length();
        entries.offer(eventStringRepresentation);
    }

    @Override
    public synchronized List<String> getLastLogEntries() {
        return Collections.unmodifiableList(new ArrayList<>(entries));
    }
}
