package com.vk.superapp.api.dto.app

import com.vk.superapp.api.dto.group.WebGroup

/**
 * A community the user may pick for a mini app (community picker): the community and whether the
 * app is already installed there.
 */
data class AppsGroupsContainer(
    val group: WebGroup,
    val isAppInstalled: Boolean,
)
