package com.vk.superapp.browser.internal.ui.menu.action

import androidx.annotation.StringRes
import com.vk.superapp.browser.R

/** The actions of the menu's top row. [key] is the name the app uses to leave an action out. */
internal enum class HorizontalAction(@StringRes val titleRes: Int) {
    SHARE(R.string.vk_apps_share),
    ADD_TO_FAVORITES(R.string.vk_apps_menu_add_to_favorites),
    REMOVE_FROM_FAVORITES(R.string.vk_apps_menu_remove_from_favorites),
    ADD_TO_RECOMMENDATION(R.string.vk_apps_menu_recommend),
    REMOVE_FROM_RECOMMENDATION(R.string.vk_apps_menu_unrecommend),
    ALLOW_NOTIFICATIONS(R.string.vk_apps_menu_allow_notifications),
    DISALLOW_NOTIFICATIONS(R.string.vk_apps_menu_disallow_notifications),
    ADD_TO_HOME_SCREEN(R.string.vk_apps_menu_add_to_home_screen);

    val key: String get() = name.lowercase()
}
