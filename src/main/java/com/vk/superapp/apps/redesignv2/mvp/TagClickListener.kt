package com.vk.superapp.apps.redesignv2.mvp

import com.vk.superapp.api.dto.app.SearchTag
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem

/** Picks a suggested search tag, or drops a picked one. */
interface TagClickListener {
    fun onTagClicked(tagItem: CatalogItem.Section.Tag)

    fun onTagRemoveClicked(tag: SearchTag)
}
