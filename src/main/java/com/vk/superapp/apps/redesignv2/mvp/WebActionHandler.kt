/*
 * Callbacks for handling a catalog section's web action and showing a section hint.
 */
package com.vk.superapp.apps.redesignv2.mvp

import com.vk.superapp.api.dto.widgets.actions.WebAction

interface WebActionHandler {
    fun handleAction(webAction: WebAction?, title: String? = null, sectionTrackCode: String, innerIndex: Int? = null)
    fun handleShowHint(sectionId: String)
}
