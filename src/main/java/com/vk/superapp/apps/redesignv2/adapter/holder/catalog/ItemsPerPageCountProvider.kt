package com.vk.superapp.apps.redesignv2.adapter.holder.catalog

/** Tells the pages of a paginated section how many items a full page holds. */
interface ItemsPerPageCountProvider {
    fun getItemsPerPageCount(): Int
}
