/*
 * Extends the fines plate presenter so the plate also carries a map. A map is available only when
 * maps are enabled in the config and MapUrlProvider finds coordinates in the meta. Map
 * availability sets the view model's isMapPresented flag and also gates shouldShowPayment. Both
 * map URLs are built from the stored paymentsMeta and are empty strings while it is null.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.ui.fragments.mailbox.plates.MapUrlProvider
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.ClosePlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator

internal open class FinesPlateWithMapPresenterImpl(
    view: FinesPlateWithMapPresenter.View,
    dataManager: DataManager,
    closePlateDelegate: ClosePlateDelegate,
    configuration: Configuration,
    analytics: MailAppAnalytics,
    googlePayHelper: GooglePayHelper,
    platesNavigator: PlatesNavigator,
    interactorFactory: InteractorFactory
) : FinesPlatePresenterImpl(
    view,
    dataManager,
    closePlateDelegate,
    configuration,
    analytics,
    googlePayHelper,
    platesNavigator,
    interactorFactory
), FinesPlateWithMapPresenter {

    /**
     * Keeps the view typed as the map View, because the parent's view field is private and typed
     * as the base View, so showMap is reachable only here.
     */
    private val viewImpl = view

    private fun isMapAvailable(requiredPaymentsMeta: MailPaymentsMeta): Boolean {
        return mailsListConfig.isMapEnabled
                && MapUrlProvider.hasCoordinates(requiredPaymentsMeta)
    }

    /**
     * Keeps the parent's text and amount logic and replaces only isMapPresented, which the parent
     * always sets to false.
     */
    override fun createViewModel(meta: MailPaymentsMeta): FinesViewModel {
        return super.createViewModel(meta)
            .copy(isMapPresented = isMapAvailable(meta))
    }

    override fun openMap(geoUrl: String) {
        // A blank URL skips showMap, but the click is still tracked.
        if (geoUrl.isNotBlank()) {
            viewImpl.showMap(geoUrl)
        }
        analytics.onMailListFinesMapClicked()
    }

    override fun onMapOpeningError() {
        analytics.onMailListFinesMapOpeningError()
    }

    override fun buildMapUrl(mapWidth: Int, mapHeight: Int): String {
        return paymentsMeta?.let { paymentsMeta ->
            MapUrlProvider.buildStaticMapUrl(
                baseUrl = mailsListConfig.mapUrl,
                zoom = mailsListConfig.mapZoom,
                meta = paymentsMeta,
                mapWidth = mapWidth,
                mapHeight = mapHeight,
            )
        } ?: ""
    }

    override val mapGeoUrl: String
        get() {
            return paymentsMeta?.let {
                MapUrlProvider.buildGeoUri(it)
            } ?: ""
        }

    /**
     * Without map availability this presenter hides the payment, even when the parent would show
     * it.
     */
    override fun shouldShowPayment(meta: MailPaymentsMeta, messageId: String, threadId: String?): Boolean =
        super.shouldShowPayment(meta, messageId, threadId) && isMapAvailable(meta)

}
