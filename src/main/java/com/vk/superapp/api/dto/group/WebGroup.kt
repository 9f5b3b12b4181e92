package com.vk.superapp.api.dto.group

/** A community as a mini app sees it: its id, name and whether joining needs approval. */
data class WebGroup(
    val id: Long,
    val name: String,
    val isClosed: Boolean,
)
