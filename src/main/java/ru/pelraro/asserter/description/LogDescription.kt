/*
 * Wraps a LogCollector and passes it unchanged to visitLogs when visited.
 */
package ru.pelraro.asserter.description

import ru.pelraro.util.log.LogCollector

class LogDescription(private val logCollector: LogCollector) : Description {
	override fun accept(visitor: Visitor) {
		visitor.visitLogs(logCollector)
	}
}
