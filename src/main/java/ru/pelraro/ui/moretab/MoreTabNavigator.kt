package ru.pelraro.ui.moretab

/**
 * Opens the destinations of the "more" tab.
 */
interface MoreTabNavigator {
    fun openCalls()

    fun openCleanMaster()

    fun openPaymentCenter()

    fun openMiniAppsCatalog()
}
