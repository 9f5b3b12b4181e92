package com.vk.superapp.ui.uniwidgets

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.group.WebGroupShortInfo
import com.vk.superapp.api.dto.user.WebUserShortInfo

/**
 * The apps, users and communities a widget answer carries beside its widgets, by id; widget
 * blocks refer to them by id instead of repeating them.
 */
data class WidgetObjects(
    val apps: Map<Long, WebApiApplication>,
    val users: Map<Long, WebUserShortInfo>,
    val groups: Map<Long, WebGroupShortInfo>,
)
