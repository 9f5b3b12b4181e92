package com.vk.stat.model

/**
 * One statistics event handed to [com.vk.stat.Stat.save].
 */
interface StatEvent {
    /** True for the product (navigation, view, click, action) events of the main scheme. */
    val isProductStatEvent: Boolean

    /** True when the event must be written out at once instead of waiting for the next batch. */
    val storeImmediately: Boolean
}
