package com.vk.superapp.api.dto.app

/**
 * One page of the catalog search: the apps found, the tags suggested for the query and the total
 * number of apps the server counts for it.
 */
data class AppsSearchResponse(
    val apps: List<WebApiApplication>,
    val tags: List<SearchTag>,
    val count: Int,
)
