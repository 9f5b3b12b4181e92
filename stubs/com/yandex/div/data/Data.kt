/* Stand-in for DivKit (com.yandex.div, not served here): a renderer engine; only the surface the app calls, enough for its code to run. */
package com.yandex.div.data

import com.yandex.div.json.ParsingErrorLogger
import com.yandex.div.json.TemplateParsingEnvironment
import com.yandex.div2.DivTemplate

class DivParsingEnvironment(logger: ParsingErrorLogger) : TemplateParsingEnvironment<DivTemplate>(logger)

/** A variable that the card's expressions read. */
sealed class Variable(val name: String) {
    abstract fun getValue(): Any

    class StringVariable(name: String, val value: String) : Variable(name) {
        override fun getValue(): Any = value
    }

    class IntegerVariable(name: String, val value: Long) : Variable(name) {
        override fun getValue(): Any = value
    }

    class BooleanVariable(name: String, val value: Boolean) : Variable(name) {
        override fun getValue(): Any = value
    }

    class ColorVariable(name: String, val value: Int) : Variable(name) {
        override fun getValue(): Any = value
    }
}
