/*
 * Builds a product-stat event for a search action that carries the search context and, once a
 * music action is set, that action. A caller makes the builder with a context and a screen, calls
 * withMusicActionByType, and then calls build. Without that call, build returns null.
 */
package com.vk.stat.model.builders

import com.vk.stat.model.ProductStatEvent
import com.vk.stat.scheme.CommonSearchStat
import com.vk.stat.scheme.MobileOfficialAppsCoreNavStat
import com.vk.stat.scheme.SchemeStat

class VkSearchEventBuilder(
    private val searchContext: String?,
    screenSource: MobileOfficialAppsCoreNavStat.EventScreen?
) : ProductActionEventBuilder() {

    private var actionType: CommonSearchStat.TypeSearchAction.SearchActionType? = null
    private var musicAction: CommonSearchStat.TypeSearchMusicAction? = null

    /**
     * The screen goes to the parent's sourceScreen here because this class calls the parent's
     * no-argument constructor.
     */
    init {
        sourceScreen = screenSource
    }

    /**
     * Sets both fields together, so a non-null actionType always comes with the matching music
     * action.
     */
    fun withMusicActionByType(type: CommonSearchStat.TypeSearchMusicAction.ActionType): VkSearchEventBuilder {
        musicAction = CommonSearchStat.TypeSearchMusicAction(type)
        actionType = CommonSearchStat.TypeSearchAction.SearchActionType.TYPE_SEARCH_MUSIC_ACTION
        return this
    }

    override fun validate() = false

    /**
     * The payload must be assigned before super.build runs, so the parent builds its event from
     * it; if actionType is still null, the whole call yields null.
     */
    override fun build(): ProductStatEvent? {
        return actionType?.let {
            payload = SchemeStat.TypeAction.create(
                action = CommonSearchStat.TypeSearchItem(
                    CommonSearchStat.TypeSearchContextItem(searchContext),
                    CommonSearchStat.TypeSearchAction(it, musicAction)
                )
            )
            super.build()
        }
    }
}
