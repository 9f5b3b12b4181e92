package ru.pelraro.ui.moretab.holder

/**
 * Builds the optional More-tab item holders, one new holder per call.
 */
internal interface HolderFactory {

    fun createCallsHolder(): Holder

    fun createCleanMasterHolder(): Holder

    fun createPaymentsHolder(): Holder

    fun createMiniAppsCatalogHolder(): Holder
}
