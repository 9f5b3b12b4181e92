package ru.pelraro.util.push.calendar.payload

import java.io.Serializable
import ru.pelraro.util.push.calendar.Action

/**
 * What a calendar notification button opens: its [action] and the metadata it carries.
 */
interface Payload : Serializable {
    val action: Action

    /** Whether the metadata the action needs is present. */
    val isValid: Boolean

    /** The main metadata of the action (a message id, an attach id, a url). */
    val baseMetaData: String?

    val allMetaData: Map<String, String>

    fun getMetaData(key: String): String?
}
