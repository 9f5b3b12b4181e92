package com.vk.superapp.ui.widgets.api

import com.vk.superapp.api.dto.configurations.ShowcaseConfiguration
import com.vk.superapp.api.dto.menu.QueueParams
import com.vk.superapp.api.dto.menu.UpdateOptions
import com.vk.superapp.api.dto.widgets.InvalidWidgetInfo
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.widgets.SuperAppWidget

/**
 * The super app menu (or showcase) answer: its widgets, those that failed to map, the objects they
 * refer to, when to update, the live-update queue, and the paging state for the next page.
 */
data class SuperAppMenuResponse(
    val widgets: List<SuperAppWidget>,
    val invalidWidgets: List<InvalidWidgetInfo>,
    val promoWidgetIds: Set<String>,
    val objects: WidgetObjects,
    val updateOptions: UpdateOptions,
    val queueParams: QueueParams,
    val sessionId: String? = null,
    val nextOffset: Int? = null,
    val paginationMeta: String? = null,
    val trackCode: String? = null,
    val configurations: List<ShowcaseConfiguration>? = null,
)
