/*
 * Mutable holder for the current ReturnParams; null means none is stored.
 */
package ru.pelraro.logic.navigation.restoreauth

interface ReturnParamsStore {

    var params: ReturnParams?
}
