package com.vk.superapp.api.dto.app

/** The games main page: the [featured] games of the banner and the [sections] below it. */
data class GamesPage(
    val featured: List<WebApiApplication>,
    val sections: List<AppsSection>,
)
