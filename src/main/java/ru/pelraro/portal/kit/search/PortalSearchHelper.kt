/*
 * Opens the search app for mail, contacts or cloud screens. startSearch maps the screen value to
 * OpenedFrom, wraps it in SearchFragmentParams and passes it to PortalKitHelper.openApp with the
 * search app id.
 */
package ru.pelraro.portal.kit.search

import android.content.Context
import ru.pelraro.portal.PortalAppIdProviderImpl
import ru.pelraro.portal.features.SearchFromScreen
import ru.pelraro.portal.kit.PortalKitHelper
import ru.pelraro.search.SearchFragmentParams
import ru.pelraro.search.metasearch.ui.OpenedFrom

object PortalSearchHelper {

    @JvmStatic
    fun startSearch(context: Context, searchFromScreen: SearchFromScreen) {
        PortalKitHelper.openApp(
                context,
                PortalAppIdProviderImpl.getSearchAppId(),
                SearchFragmentParams(searchFromScreen.toOpenedFrom())
        )
    }

    private fun SearchFromScreen.toOpenedFrom(): OpenedFrom {
        // The when has no else branch, so a new SearchFromScreen value fails to compile until it
        // is mapped here.
        return when (this) {
            SearchFromScreen.MAIL -> OpenedFrom.MAIL
            SearchFromScreen.CONTACTS -> OpenedFrom.CONTACTS
            SearchFromScreen.CLOUD -> OpenedFrom.CLOUD
        }
    }
}
