/*
 * Turns one section object of the catalog answer into the subclass its "type" names. Shared fields
 * come from the top of the object, and the content comes from its "payload", or from the object
 * itself when there is no payload. List items are read through objects, which skips entries that
 * are not objects. Apps are resolved against the map passed in.
 */
package com.vk.superapp.api.dto.app.catalog.section

import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.catalog.SectionAppItem
import com.vk.superapp.api.dto.app.catalog.AppCard
import com.vk.superapp.api.dto.app.catalog.CustomItem
import com.vk.superapp.api.dto.app.catalog.SectionHeader
import com.vk.superapp.api.dto.app.catalog.footer.SectionFooter
import org.json.JSONObject

/**
 * A section of the mini-app catalog: its number [id], [type] (how it is laid out), the server's
 * [sectionId] ("recent", "games"...), [trackCode] for analytics, the header over it and the footer
 * under it. The subclasses hold the content of each layout.
 */
sealed class AppsCatalogSection : Parcelable {
    abstract val id: Int
    abstract val type: String
    /**
     * Null when parse found "section_id" absent or empty.
     */
    abstract val sectionId: String?
    abstract val trackCode: String
    abstract val header: SectionHeader?
    abstract val footer: SectionFooter?

    companion object {
        /**
         * Reads a section of the "items" list; apps are looked up in [apps] by id. A layout this
         * client does not know gives null.
         */
        fun parse(json: JSONObject, apps: Map<Long, WebApiApplication>): AppsCatalogSection? {
            // optInt gives 0 when "id" is absent or not a number.
            val id = json.optInt("id")
            val type = json.optString("type")
            val sectionId = json.optString("section_id").takeIf { it.isNotEmpty() }
            val trackCode = json.optString("track_code")
            val header = json.optJSONObject("header")?.let { SectionHeader.parse(it) }
            // Null when "footer" is absent, is not an object, or has a type SectionFooter.parse
            // does not know.
            val footer = json.optJSONObject("footer")?.let { SectionFooter.parse(it) }
            // Lets a section carry its content either nested under "payload" or at its top level.
            val payload = json.optJSONObject("payload") ?: json
            // List items that SectionAppItem.parse or AppCard.parse reject are dropped by
            // mapNotNull, so a section may come back with an empty list; "rows_count" defaults to
            // 1.
            return when (type) {
                "categories_list" -> AppsCategoriesSection(
                    id, type, sectionId, trackCode, header,
                    categories = payload.objects("items").map { AppsCategory.parse(it) }, footer = footer,
                )
                "apps_paginated" -> AppsPaginatedSection(
                    id, type, sectionId, trackCode, header,
                    rowsCount = payload.optInt("rows_count", 1),
                    items = payload.objects("items").map { CustomItem.parse(it) }, footer = footer,
                )
                "apps_horizontal_list" -> AppsHorizontalListSection(
                    id, type, sectionId, trackCode, header,
                    apps = payload.objects("items").mapNotNull { SectionAppItem.parse(it, apps) }, footer = footer,
                )
                "apps_horizontal_cell_list" -> AppsHorizontalCellListSection(
                    id, type, sectionId, trackCode, header,
                    apps = payload.objects("items").mapNotNull { SectionAppItem.parse(it, apps) }, footer = footer,
                )
                "app_card" -> payload.optJSONObject("app_card")?.let { AppCard.parse(it, apps) }?.let {
                    // Built only when "app_card" is an object and AppCard.parse returns a card;
                    // otherwise the whole section is null.
                    AppCardSection(id, type, sectionId, trackCode, header, appCard = it, footer = footer)
                }
                "app_cards_horizontal_list" -> AppCardsSection(
                    id, type, sectionId, trackCode, header,
                    appCards = payload.objects("items").mapNotNull { AppCard.parse(it, apps) }, footer = footer,
                )
                else -> null
            }
        }

        private fun JSONObject.objects(name: String): List<JSONObject> {
            // An absent or non-array field gives an empty list.
            val array = optJSONArray(name) ?: return emptyList()
            // Entries that are not objects are skipped: [{...}, 5, {...}] gives two objects.
            return (0 until array.length()).mapNotNull { array.optJSONObject(it) }
        }
    }
}
