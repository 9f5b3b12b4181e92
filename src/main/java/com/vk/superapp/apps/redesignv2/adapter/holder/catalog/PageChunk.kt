package com.vk.superapp.apps.redesignv2.adapter.holder.catalog

import com.vk.superapp.api.dto.app.catalog.CustomItem

/** One page of a paginated section: its [index] and its [items]. */
data class PageChunk(val index: Int, val items: List<CustomItem>)
