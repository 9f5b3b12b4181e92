package com.vk.superapp.api.dto.app

/**
 * A section of the mini apps / games catalog: its [id], [title], the applications of the loaded
 * page ([items]) and the number of them ([count]), by which paging advances.
 */
data class AppsSection(
    val id: String,
    val title: String?,
    val items: List<WebApiApplication>,
    val count: Int = items.size,
)
