/*
 * Supports screen readers on the bottom bar. When a drawer hides, it announces the label of the
 * matching bar section, and it can give a view the button role. Both methods do nothing when
 * accessibility is off or the view or bar is null.
 */
package ru.pelraro.ui

import android.app.Activity
import android.view.View
import android.widget.Button
import androidx.core.view.postDelayed
import com.my.mail.R
import ru.pelraro.ui.bottombar.BottomBar
import ru.pelraro.ui.accessibility.DrawerType
import ru.pelraro.ui.utils.AccessibilityUtils

class BottomAppBarAccessibilityDelegate {

    fun onHideDrawer(activity: Activity, drawerType : DrawerType, bottomAppBar: BottomBar?) {
        if(AccessibilityUtils.isAccessibilityEnabled(activity) && bottomAppBar != null) {
            // Folders, Actions and Account map to the left, middle and right containers and to
            // their matching string labels.
            val view = when (drawerType) {
                DrawerType.Folders -> bottomAppBar.bottomBarLeftContainer
                DrawerType.Actions -> bottomAppBar.bottomBarMiddleContainer
                DrawerType.Account -> bottomAppBar.bottomBarRightContainer
            }
            val textId = when (drawerType) {
                DrawerType.Folders -> R.string.folders
                DrawerType.Actions -> R.string.accessibility_open_fab_actions
                DrawerType.Account -> R.string.account
            }
            val text = activity.getString(textId)

            // The announcement is posted on the container view with a 150 ms delay.
            view.postDelayed(150L) {
                view.announceForAccessibility(text)
            }
        }
    }

    fun setButtonAccessibility(view: View?, updateFocusable: Boolean = false) {
        if(view != null) {
            val context = view.context
            if(AccessibilityUtils.isAccessibilityEnabled(context)) {
                with(AccessibilityUtils) { view.setAccessibilityRole(Button::class.java) }
                // Focusability is only ever turned on here and never reset to false.
                if(updateFocusable) {
                    view.isFocusable = true
                }
            }
        }
    }
}
