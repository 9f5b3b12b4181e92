package ru.pelraro.asserter.description

import ru.pelraro.util.log.LogCollector

/**
 *	Visitor for description object
 */
interface Visitor {
	/**
	 * [Description] constructed from collection of [Description]
	 * @param descriptions source collection
	 */
	fun visitComposite(descriptions: Collection<Description>)

	/**
	 * @param properties simple key-value collection
	 */
	fun visitProperties(properties: Map<*, *>)

	/**
	 * [Description] existing as single item
	 * @param obj object or constant
	 */
	fun visitConstant(obj: Any)

	/**
	 * Printable log
	 * @param logCollector source log collector
	 */
	fun visitLogs(logCollector: LogCollector)
}
