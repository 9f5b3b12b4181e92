package ru.pelraro.portal.kit.bottombar

import android.view.View
import ru.pelraro.portal.app.adapter.bottombar.BottomBarInjector

/**
 * Internal extension for BottomBarInjector that provides access to default view management.
 */
interface InternalBottomBarInjector : BottomBarInjector {
    /**
     * Устанавливает view для дефолтного состояния bottom bar.
     *
     * @param view View для дефолтного состояния
     */
    fun setDefaultView(view: View)
}
