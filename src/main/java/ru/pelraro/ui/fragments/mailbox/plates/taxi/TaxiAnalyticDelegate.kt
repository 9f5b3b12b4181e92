/*
 * Hooks that a taxi plate calls as the user interacts with it.
 */
package ru.pelraro.ui.fragments.mailbox.plates.taxi

interface TaxiAnalyticDelegate {

    fun reportMapOpened()

    fun reportButtonShown()

    fun reportPlateShown()

    fun openMarket()

    fun requestTaxi()
}
