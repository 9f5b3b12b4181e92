package com.vk.superapp.apps.redesignv2.mvp

import com.vk.superapp.api.dto.app.catalog.section.AppsCategory

/** Opens a catalog category; [innerIndex] is its place in its section, for analytics. */
interface CategoryClickListener {
    fun openCategory(category: AppsCategory, sectionTrackCode: String, innerIndex: Int? = null)
}
