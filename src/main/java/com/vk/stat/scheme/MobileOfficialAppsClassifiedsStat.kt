/*
 * Declares a classifieds-view payload that Gson serializes, carrying the optional source screen
 * under the key source_screen.
 */
package com.vk.stat.scheme

import com.google.gson.annotations.SerializedName

interface MobileOfficialAppsClassifiedsStat {
    data class TypeClassifiedsViewCollectionItem(
        @SerializedName("source_screen")
        val sourceScreen: MobileOfficialAppsCoreNavStat.EventScreen? = null
    ) : SchemeStat.TypeClassifiedsView.Payload
}
