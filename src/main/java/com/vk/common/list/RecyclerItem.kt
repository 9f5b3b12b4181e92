package com.vk.common.list

/**
 * An item of a RecyclerView list: adapters pick the holder by [viewType].
 */
abstract class RecyclerItem {
    abstract val viewType: Int
}
