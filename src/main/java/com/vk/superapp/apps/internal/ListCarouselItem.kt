/*
 * Carousel row that holds the items of one apps section.
 */
package com.vk.superapp.apps.internal

import com.vk.superapp.api.dto.app.AppsSection

internal class ListCarouselItem(appsSection: AppsSection) : BaseCarouselItem(appsSection.items) {
    override var viewType: Int = 4
}
