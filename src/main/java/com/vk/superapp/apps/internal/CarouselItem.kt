/*
 * Carousel list item that wraps several apps, with view type 2.
 */
package com.vk.superapp.apps.internal

import com.vk.superapp.api.dto.app.WebApiApplication

internal class CarouselItem(
    apps: List<WebApiApplication>
) : BaseCarouselItem(apps) {
    override var viewType = 2
}
