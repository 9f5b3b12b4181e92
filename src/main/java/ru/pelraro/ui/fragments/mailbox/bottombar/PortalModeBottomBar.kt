package ru.pelraro.ui.fragments.mailbox.bottombar

import android.app.Activity
import ru.pelraro.ui.portal.BottomBarUpdater
import ru.pelraro.utils.CastUtils

/**
 * The activity must implement BottomBarUpdater. Every call is forwarded to it.
 */
class PortalModeBottomBar(activity: Activity) {

    private val bottomBarUpdater: BottomBarUpdater = CastUtils.checkedCastTo<BottomBarUpdater>(activity, BottomBarUpdater::class.java)

    fun refresh() {
        bottomBarUpdater.refreshBottomBar()
    }

    fun setCounter(counter: Long) {
        bottomBarUpdater.updateCounter(counter)
    }
}
