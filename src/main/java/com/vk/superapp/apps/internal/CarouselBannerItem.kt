/*
 * Carousel list item holding several apps, using view type 3.
 */
package com.vk.superapp.apps.internal

import com.vk.superapp.api.dto.app.WebApiApplication

internal class CarouselBannerItem(
    apps: List<WebApiApplication>
) : BaseCarouselItem(apps) {
    override var viewType = 3
}
