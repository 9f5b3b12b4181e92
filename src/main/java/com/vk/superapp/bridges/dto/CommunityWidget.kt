package com.vk.superapp.bridges.dto

/**
 * A community widget a mini app asks to set up (VKWebAppShowCommunityWidgetPreviewBox): the
 * community, the widget type and its code.
 */
data class CommunityWidget(
    val groupId: Long,
    val type: String,
    val code: String,
)
