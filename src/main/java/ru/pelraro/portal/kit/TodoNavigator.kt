package ru.pelraro.portal.kit

import android.net.Uri
import ru.pelraro.portal.app.adapter.di.Portal

object TodoNavigator {

    /** Opens the portal's Todo app through the router, as other portal apps are opened (portal://<app id>). */
    @JvmStatic
    fun openToDoScreen() {
        Portal.getRouter().route(Uri.Builder().scheme("portal").authority("Todo").build())
    }
}
