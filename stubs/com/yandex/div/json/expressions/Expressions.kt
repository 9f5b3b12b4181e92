/* Stand-in for DivKit (com.yandex.div, not served here): a renderer engine; only the surface the app calls, enough for its code to run. */
package com.yandex.div.json.expressions

/** Resolves variables referenced by expressions. */
fun interface ExpressionResolver {
    fun resolveVariable(name: String): Any?

    companion object {
        @JvmField
        val EMPTY: ExpressionResolver = ExpressionResolver { null }
    }
}

abstract class Expression<T : Any> {
    abstract fun evaluate(resolver: ExpressionResolver): T

    /** A value written in the card as it is. */
    class ConstantExpression<T : Any>(val value: T) : Expression<T>() {
        override fun evaluate(resolver: ExpressionResolver): T = value
    }

    /** A value taken from a variable: "@{name}". */
    class VariableExpression<T : Any>(val variableName: String, private val fallback: T) : Expression<T>() {
        @Suppress("UNCHECKED_CAST")
        override fun evaluate(resolver: ExpressionResolver): T = (resolver.resolveVariable(variableName) as? T) ?: fallback
    }

    companion object {
        private val VARIABLE = Regex("^@\\{\\s*([A-Za-z0-9_.]+)\\s*\\}$")

        /** Reads a card value: a plain value, or "@{variable}" which is resolved when evaluated. */
        @JvmStatic
        fun <T : Any> parse(raw: Any, converter: (Any) -> T): Expression<T> {
            val match = (raw as? String)?.let { VARIABLE.matchEntire(it) }
            return if (match != null) VariableExpression(match.groupValues[1], converter(raw)) else ConstantExpression(converter(raw))
        }
    }
}
