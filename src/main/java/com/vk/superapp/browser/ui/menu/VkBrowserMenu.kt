package com.vk.superapp.browser.ui.menu

import android.content.Context

/**
 * The options menu of an opened mini app. The flags describe the user's relation to the app; the
 * menu offers the matching actions (add or remove, allow or turn off) and updates while shown.
 */
interface VkBrowserMenu {
    /** Keys of the actions the app asked to leave out of the menu; null leaves none out. */
    var filters: List<String>?
    var isFavorite: Boolean
    var isAddedToProfile: Boolean
    /** Null when badges don't apply to the app. */
    var isBadgesAllowed: Boolean?
    /** Null when the bookmark state is unknown. */
    var isInFave: Boolean?
    /** Null when the recommendation state is unknown. */
    var isRecommended: Boolean?
    var isNotificationsAllowed: Boolean

    /** Shows the menu in the activity of [context] under [tag]. */
    fun show(context: Context, tag: String, themeId: Int? = null)

    fun dismiss()
}
