package com.vk.superapp.apps.redesignv2.mvp

import com.vk.superapp.api.dto.app.catalog.SectionAppItem

/** Opens a catalog app; [innerIndex] is its place in its section, for analytics. */
interface AppClickListener {
    fun openApp(appItem: SectionAppItem, sectionTrackCode: String, innerIndex: Int? = null)
}
