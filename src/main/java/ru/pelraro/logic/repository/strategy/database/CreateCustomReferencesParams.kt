/*
 * Input for CreateCustomReferencesCommand: the messages to insert, the reference type and a
 * nullable groupId.
 */
package ru.pelraro.logic.repository.strategy.database

data class CreateCustomReferencesParams(val messages: List<Any>, val type: String, val groupId: String?)
