package com.vk.superapp.apps.internal

import com.vk.lists.AbstractPaginatedView
import com.vk.superapp.api.dto.app.WebApiApplication

/**
 * The mini apps (and games) list screen: what its presenter is told and what it tells the view.
 */
internal interface SuperappMiniAppsContract {

    interface View {
        /** The list the presenter's pagination is bound to. */
        val appsList: AbstractPaginatedView

        fun showApps(apps: List<BaseAppItem>)

        /** A reload replaces the list; any other page is added to it. */
        fun showPaginatedResult(apps: List<BaseAppItem>, isReload: Boolean)

        fun showGames()

        /** The login screen; [appId] is the app to open after login, if any. */
        fun showLogin(appId: Long?)

        fun showApp(app: WebApiApplication, url: String)

        fun showSection(sectionId: String, title: String?)

        fun showError()
    }

    interface Presenter {
        fun onAttach(view: View)

        fun onDetach()

        fun onShowApps()

        fun onShowGames()

        fun onShowMore(sectionId: String, title: String?)

        fun onClearRecents()

        fun onOpenApp(appId: Int)

        fun onOpenApp(app: WebApiApplication)

        fun onSearch(query: String)
    }
}
