/*
 * Contract between the taxi plate presenter and its view. The view forwards setup and clicks, and
 * the presenter drives display and navigation back through TaxiView.
 */
package ru.pelraro.ui.fragments.mailbox.plates.taxi

import ru.pelraro.config.Configuration
import ru.pelraro.data.cmd.database.taxi.Address
import ru.pelraro.logic.content.MetaTaxi

interface TaxiPresenter {
    fun canBeShown(): Boolean

    fun onOpenMapClicked()

    fun onOrderTaxiClicked()

    fun onInitialization()
    interface TaxiView {
        fun openMap(taxi: MetaTaxi)

        fun openPlayMarket(address: Address, taxi: MetaTaxi, config: Configuration.TaxiPlateConfig)

        fun openTaxiApp(address: Address, taxi: MetaTaxi, config: Configuration.TaxiPlateConfig)

        fun showAddress(address: String)

        fun showCallTaxiButton()
    }
}
