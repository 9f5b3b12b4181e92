/*
 * Gives implementers one read-only property for reaching a DataManager.
 */
package ru.pelraro.logic.content

interface DataManagerProvider {
    val dataManager: DataManager
}
