package com.vk.superapp.apps.internal

import com.vk.superapp.api.dto.app.WebApiApplication

/**
 * A row of the mini-apps / games list. [viewType] picks the row's holder; [checkTheSame] tells
 * whether two items stand for the same row and [checkEquals] whether its content is unchanged.
 */
internal abstract class BaseAppItem {
    abstract var viewType: Int

    /** Where the row sits in its block; the first and last rows get the block's rounded edges. */
    var positionType: Placement = Placement.MIDDLE

    abstract fun checkEquals(item: BaseAppItem): Boolean

    abstract fun checkTheSame(item: BaseAppItem): Boolean
}

/**
 * A row of one application. Two rows are the same when they show the same application id.
 */
internal open class AppItem(val app: WebApiApplication) : BaseAppItem() {
    override var viewType: Int = 1

    override fun checkEquals(item: BaseAppItem): Boolean =
        item is AppItem && item.viewType == viewType && app == item.app

    override fun checkTheSame(item: BaseAppItem): Boolean =
        item is AppItem && item.viewType == viewType && app.id == item.app.id
}

/**
 * A horizontal carousel of applications. Carousels of one kind are the same row; the content
 * is unchanged while the application list is equal.
 */
internal abstract class BaseCarouselItem(val apps: List<WebApiApplication>) : BaseAppItem() {
    override fun checkEquals(item: BaseAppItem): Boolean =
        item is BaseCarouselItem && item.viewType == viewType && apps == item.apps

    override fun checkTheSame(item: BaseAppItem): Boolean =
        item is BaseCarouselItem && item.viewType == viewType
}

/** Position of a row inside its block of rows. */
internal enum class Placement {
    TOP,
    MIDDLE,
    BOTTOM,
}
