/*
 * Serializable pairing of a trigger name with a delay in seconds.
 */
package ru.pelraro.survey

import java.io.Serializable

data class CsatTrigger(val name: String, val delaySeconds: Long): Serializable
