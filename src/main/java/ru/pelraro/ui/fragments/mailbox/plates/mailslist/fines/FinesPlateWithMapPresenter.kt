/*
 * Contract for a fines plate with a map: the presenter builds map URLs and reports errors, and the
 * view displays a geo URL.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines

interface FinesPlateWithMapPresenter : FinesPlatePresenter {

    fun openMap(geoUrl: String)

    fun buildMapUrl(mapWidth: Int, mapHeight: Int): String

    fun onMapOpeningError()

    val mapGeoUrl: String

    interface View : FinesPlatePresenter.View {
        fun showMap(geoUrl: String)
    }
}
