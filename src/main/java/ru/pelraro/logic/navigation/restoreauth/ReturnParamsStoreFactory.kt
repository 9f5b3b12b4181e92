/*
 * Creates ReturnParamsStore instances; ReturnWorker looks one up through Locator.
 */
package ru.pelraro.logic.navigation.restoreauth

interface ReturnParamsStoreFactory {

    fun create(): ReturnParamsStore
}
