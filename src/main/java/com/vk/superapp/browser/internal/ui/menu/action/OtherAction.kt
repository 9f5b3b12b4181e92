package com.vk.superapp.browser.internal.ui.menu.action

import androidx.annotation.StringRes
import com.vk.superapp.browser.R

/** The actions listed under the menu's top row. [key] is the name the app uses to leave an action out. */
internal enum class OtherAction(@StringRes val titleRes: Int) {
    COPY_LINK(R.string.vk_apps_menu_copy_link),
    ADD_TO_PROFILE(R.string.vk_apps_menu_add_to_profile),
    REMOVE_FROM_PROFILE(R.string.vk_apps_menu_remove_from_profile),
    ALLOW_BADGES(R.string.vk_apps_menu_allow_badges),
    DISALLOW_BADGES(R.string.vk_apps_menu_disallow_badges),
    ADD_TO_FAVE(R.string.vk_apps_menu_add_to_fave),
    REMOVE_FROM_FAVE(R.string.vk_apps_menu_remove_from_fave),
    PIP_MODE(R.string.vk_apps_menu_pip_mode),
    DEV_CONSOLE(R.string.vk_apps_menu_dev_console),
    REPORT(R.string.vk_apps_menu_report);

    val key: String get() = name.lowercase()
}
