/*
 * Serializable trigger definition made of a type string and its list of events.
 */
package ru.pelraro.survey

import java.io.Serializable

data class CsatTriggerConfig(val type: String, val events: List<CsatTriggerEvent>): Serializable
