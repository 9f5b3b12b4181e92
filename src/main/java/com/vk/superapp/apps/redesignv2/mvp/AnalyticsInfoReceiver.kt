package com.vk.superapp.apps.redesignv2.mvp

import androidx.recyclerview.widget.RecyclerView
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem

/** Collects what the catalog shows and what is tapped, for the host's analytics. */
interface AnalyticsInfoReceiver {
    /** Starts following what [recyclerView] shows. */
    fun initialize(recyclerView: RecyclerView)

    /** A tap on the item [innerIndex] of the section [sectionTrackCode]; [isApp] for an app. */
    fun onItemClicked(sectionTrackCode: String, innerIndex: Int?, isApp: Boolean)

    fun onTrackCodesCollected(trackCodes: Set<String>)

    /** The category tiles shown, by their section's track code. */
    fun onCategoriesCollected(trackCodeToCategories: Map<String, List<CatalogItem.Section.Category>>)

    /** Forgets what was collected. */
    fun clearSnapshot()
}
