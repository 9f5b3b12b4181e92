package ru.pelraro.analytics

/**
 * Kinds of analytics events. The kind is appended to the event name ("Message_View").
 */
object Analytics {

    enum class Type(private val value: String) {
        VIEW("View"),
        ACTION("Action"),
        EVENT("Event"),
        ERROR("Error"),
        RESULT("Result"),
        STATE("State");

        override fun toString(): String = value
    }
}
