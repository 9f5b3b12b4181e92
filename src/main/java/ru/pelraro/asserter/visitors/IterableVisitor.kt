/*
 * Turns a Description into an Iterable<String> by double dispatch: the description calls one visit
 * method, which stores the matching iterable. Each visit overwrites iterable, so callers must read
 * it right after accept. Composites recurse through DescriptionComposition, and their parts are
 * joined with newlines.
 */
package ru.pelraro.asserter.visitors

import ru.pelraro.asserter.description.Description
import ru.pelraro.asserter.description.DescriptionComposition
import ru.pelraro.asserter.description.Visitor
import ru.pelraro.asserter.iterables.ConstantIterable
import ru.pelraro.asserter.iterables.IterableComposition
import ru.pelraro.asserter.iterables.JoinIterable
import ru.pelraro.asserter.iterables.LogsIterable
import ru.pelraro.asserter.iterables.PropertiesIterable
import ru.pelraro.util.log.LogCollector

/**
 * Простой посетитель для генерации интерфейса итератора
 */
open class IterableVisitor : Visitor {
	var iterable: Iterable<String>? = null
		private set

	override fun visitComposite(descriptions: Collection<Description>) {
		iterable = JoinIterable(
				DescriptionComposition(descriptions),
				"\n"
		)
	}

	override fun visitProperties(properties: Map<*, *>) {
		iterable = PropertiesIterable(properties)
	}

	override fun visitConstant(obj: Any) {
		iterable = ConstantIterable(obj)
	}

	override fun visitLogs(logCollector: LogCollector) {
		// Logs get a fixed header line first, followed by the log entries joined with newlines.
		iterable = IterableComposition(listOf(
				ConstantIterable("Application logs:\n"),
				JoinIterable(
						LogsIterable(logCollector),
						"\n"
				)
		))
	}
}
