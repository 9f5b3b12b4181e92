package ru.pelraro.logic.markdown

/**
 * A plate condition: the variable at [variable] is compared with [value] by [clause].
 */
data class Condition(val variable: String, val clause: Clause, val value: String) {

    /** A condition whose clause is given as its operator text, such as ">=" or "match". */
    constructor(variable: String, clause: String, value: String) : this(variable, mapClause(clause), value)

    enum class Clause(val representation: String) {
        EQUAL("=="),
        NOT_EQUAL("!="),
        GREATER(">"),
        GREATER_OR_EQUAL(">="),
        LESS("<"),
        LESS_OR_EQUAL("<="),
        MATCH("match"),
    }

    companion object {
        /**
         * Maps an operator text to its clause; "=" is read as "==".
         * Throws IllegalArgumentException for an unknown operator.
         */
        @JvmStatic
        fun mapClause(clause: String): Clause {
            val text = clause.trim()
            if (text == "=") return Clause.EQUAL
            return Clause.values().firstOrNull { it.representation.equals(text, ignoreCase = true) }
                ?: throw IllegalArgumentException("Unknown clause $clause")
        }
    }
}
