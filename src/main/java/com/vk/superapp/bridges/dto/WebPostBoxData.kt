package com.vk.superapp.bridges.dto

import com.vk.dto.common.id.UserId

/** A post a mini app asks to open in the host's editor: whose wall, by whom, and the limits. */
data class WebPostBoxData(
    val ownerId: UserId,
    val authorId: UserId,
    val textLiveId: Int,
    val allowedAttachments: String,
    val characterLimit: Int,
    val situationalSuggestId: Int,
)
