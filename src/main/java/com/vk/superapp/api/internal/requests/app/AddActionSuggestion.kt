package com.vk.superapp.api.internal.requests.app

/**
 * Which action a mini app's screen should suggest (apps.needShowActionOnScreen): the action type
 * ("add_to_menu", "add_to_home_screen", "subscribe"...), or none, and whether to show it now.
 */
data class AddActionSuggestion(
    val actionType: String?,
    val needToShow: Boolean,
)
