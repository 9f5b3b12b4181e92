/*
 * Accessibility-change activity contract, extended with a way to set the navigation drawer type.
 */
package ru.pelraro.ui.fragments

import ru.pelraro.ui.accessibility.ChangeAccessibilityActivity
import ru.pelraro.ui.accessibility.DrawerType

interface PortalChangeAccessibilityActivity : ChangeAccessibilityActivity {

    fun setDrawerType(drawerType: DrawerType)

}
