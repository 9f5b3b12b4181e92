/*
 * Carousel-based list item of several apps, using view type 8.
 */
package com.vk.superapp.apps.internal

import com.vk.superapp.api.dto.app.WebApiApplication

internal class GameBannerItem(
    apps: List<WebApiApplication>
) : BaseCarouselItem(apps) {
    override var viewType = 8
}
