package com.vk.superapp.bridges.dto

/** What [com.vk.superapp.bridges.SuperappUiRouterBridge.showAlert] shows. */
sealed class VkAlertData {

    /** A button of the alert. */
    data class Action(val title: String)

    /** A dialog with a title, a message and up to two buttons. */
    data class Dialog(
        val title: String?,
        val message: String,
        val positiveButton: Action,
        val negativeButton: Action? = null,
    ) : VkAlertData()
}
