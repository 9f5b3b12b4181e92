/*
 * Iterates the collector's lastLogEntries, read again each time an iterator is requested.
 */
package ru.pelraro.asserter.iterables

import ru.pelraro.util.log.LogCollector

class LogsIterable(private val collector: LogCollector) : Iterable<String> {
	override fun iterator(): Iterator<String> = collector.lastLogEntries.iterator()
}
