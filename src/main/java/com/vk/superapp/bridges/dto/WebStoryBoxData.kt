package com.vk.superapp.bridges.dto

import com.vk.superapp.api.dto.story.WebStoryBox

/**
 * A story box request with where it came from: the mini app, its chat (if opened from one) and the
 * app's request id to answer with.
 */
data class WebStoryBoxData(
    val storyBox: WebStoryBox,
    val dialogId: Long?,
    val appId: Long,
    val requestId: String,
)
