/*
 * Input for RemoveCustomReferencesCommand: the custom reference type to remove.
 */
package ru.pelraro.logic.repository.strategy.database

data class RemoveCustomReferencesParams(val type: String)
