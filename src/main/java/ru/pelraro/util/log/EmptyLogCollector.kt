/*
 * Log collector with no entries; each call returns a new empty list.
 */
package ru.pelraro.util.log

class EmptyLogCollector : LogCollector {

    override fun getLastLogEntries(): List<String> {
        return mutableListOf()
    }
}
