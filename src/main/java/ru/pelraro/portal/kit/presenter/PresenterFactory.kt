/*
 * Creates the three presenters: the portal tab presenter needs a context, a view and a nav host,
 * the chooser presenter needs a view, and the activity presenter needs nothing.
 */
package ru.pelraro.portal.kit.presenter

import android.content.Context

import ru.pelraro.portal.kit.navigation.portal.PortalNavHost

interface PresenterFactory {

    fun createPortalKitPresenter(context: Context,
                                 view: PortalKitPresenter.View,
                                 navHost: PortalNavHost): PortalKitPresenter

    fun createAppsChooserPresenter(view: AppsChooserPresenter.View): AppsChooserPresenter

    fun createKitActivityPresenter(): KitActivityPresenter
}
