/*
 * Forwards bottom-bar refresh and counter updates to the activity, which must implement
 * BottomBarUpdater; it is cast once with CastUtils.checkedCast at construction.
 */
package ru.pelraro.ui.fragments.mailbox.bottombar

import android.app.Activity
import ru.pelraro.ui.portal.BottomBarUpdater
import ru.pelraro.utils.CastUtils

class PortalModeBottomBar(activity: Activity) {

    private val bottomBarUpdater: BottomBarUpdater = (CastUtils.checkedCast(activity, BottomBarUpdater::class.java) as BottomBarUpdater)

    fun refresh() {
        bottomBarUpdater.refreshBottomBar()
    }

    fun setCounter(counter: Long) {
        bottomBarUpdater.updateCounter(counter)
    }
}
