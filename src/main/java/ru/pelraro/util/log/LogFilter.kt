/*
 * Rewrites log text by passing it through a chain of constraints, each one taking the previous
 * constraint's output. Constraints are given directly or built from parameter formats, and are
 * kept in a set, so equal ones are applied only once.
 */
package ru.pelraro.util.log

import ru.pelraro.util.log.FilteringStrategy.Constraint
import ru.pelraro.util.log.Formats.ParamFormat

@Suppress("unused")
class LogFilter {
    /**
     * mutableSetOf keeps insertion order, so constraints run in the order they were added.
     */
    private val filters = mutableSetOf<Constraint>()

    constructor()

    constructor(vararg constraints: Constraint) {
        addTokenConstraints(*constraints)
    }

    /**
     * build constraints based on formats.
     */
    constructor(vararg formats: ParamFormat) {
        addTokenConstraints(*formats)
    }

    fun addTokenConstraints(vararg constraints: Constraint) {
        filters.addAll(constraints)
    }

    fun addTokenConstraints(vararg formats: ParamFormat) {
        // Each format is turned into a constraint by Constraints.newParamNamedConstraint.
        formats.forEach { format -> filters.add(Constraints.newParamNamedConstraint(format)) }
    }

    fun filter(string: String) = filterWith(string, filters)

    companion object {
        private const val ERROR_LOG_FILTER = "Exception occurred while filter logs"

        @JvmStatic
        fun filterWith(string: String, vararg constraints: Constraint) = filterWith(string, constraints.asList())

        @JvmStatic
        fun filterWith(string: String, constraints: Collection<Constraint>): String {
            var result = string
            try {
                constraints.forEach { constraint ->
                    result = constraint.apply(result)
                }
            } catch (ex: Exception) {
                // If any constraint throws, the partly filtered text is dropped and only this
                // message is returned.
                result = ERROR_LOG_FILTER
            }
            return result
        }
    }
}
