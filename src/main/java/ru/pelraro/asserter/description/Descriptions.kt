/*
 * Factory functions exposed as JVM statics, so Java callers can build each kind of Description
 * without naming the classes. Composites, constants, logs and property maps each get their own
 * wrapper, and empty() returns a constant description.
 */
package ru.pelraro.asserter.description

import ru.pelraro.util.log.LogCollector

object Descriptions {
	@JvmStatic
	fun composite(descriptions: Collection<Description>): Description {
		return CompositeDescription(descriptions)
	}

	@JvmStatic
	fun constant(entity: Any): Description {
		return ConstantDescription(entity)
	}

	@JvmStatic
	fun empty(): Description {
		return ConstantDescription("")
	}

	@JvmStatic
	fun log(logCollector: LogCollector): Description {
		return LogDescription(logCollector)
	}

	@JvmStatic
	fun property(properties: Map<*, *>): Description {
		return PropertyDescription(properties)
	}
}
