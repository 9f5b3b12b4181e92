package com.vk.superapp.api.dto.app

/**
 * The apps a mini app's action menu offers (recommended ones), with how many there are in all.
 */
data class ActionMenuApps(
    val count: Int,
    val apps: List<WebApiApplication>,
)
