/*
 * Declares the feature checks the screens query; an implementation supplies each answer.
 */
package ru.pelraro.interactor


/**
 * Whether the current account supports the features the screens offer.
 */
interface FeatureSupportProvider {
    fun isAliasesSupported(): Boolean
    fun isCollectorsSupported(): Boolean
    fun isMiniAppsCatalogSupported(): Boolean
    fun isCleanMasterSupported(): Boolean
    fun isCallsSupported(): Boolean
    fun callsSupported(): Boolean
    fun isCallSupported(): Boolean
    fun isP2PCallsEnabled(): Boolean
    fun isPaymentsSupported(): Boolean
    fun isDictateEmailSupported(): Boolean
    fun isCreateTaskSupported(): Boolean
    fun isCreateEventSupported(): Boolean
    /**
     * These three are properties; from Java they are read through getters of the same names.
     */
    val isServiceToAccountSupported: Boolean
    val isTodoToAccountSupported: Boolean
    val isCalendarToAccountSupported: Boolean
}
