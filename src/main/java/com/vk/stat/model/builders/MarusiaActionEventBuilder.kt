/*
 * Builds product action events for Marusia interactions, with one constructor per payload kind.
 * The first constructor assembles a conversation item from its parts, and the others take a ready
 * reading, conversation or settings item. Every constructor wraps its payload with
 * TypeAction.create and passes it, with the screen, to the base builder.
 */
package com.vk.stat.model.builders

import com.vk.stat.scheme.MobileOfficialAppsCoreNavStat
import com.vk.stat.scheme.MobileOfficialAppsMarusiaStat
import com.vk.stat.scheme.SchemeStat

class MarusiaActionEventBuilder : ProductActionEventBuilder {
    /**
     * Assembles the conversation item from its type; link and suggestsItem stay null unless given.
     */
    constructor(screen: MobileOfficialAppsCoreNavStat.EventScreen, type: MobileOfficialAppsMarusiaStat.TypeConversationItem.Type, link: String? = null, suggestsItem: MobileOfficialAppsMarusiaStat.TypeSuggestsItem? = null) :
            super(screen, SchemeStat.TypeAction.create(
                action = MobileOfficialAppsMarusiaStat.TypeConversationItem(type, link, suggestsItem))
            )

    constructor(screen: MobileOfficialAppsCoreNavStat.EventScreen, action: MobileOfficialAppsMarusiaStat.TypeReadingItem) :
            super(screen, SchemeStat.TypeAction.create(action = action))

    constructor(screen: MobileOfficialAppsCoreNavStat.EventScreen, action: MobileOfficialAppsMarusiaStat.TypeConversationItem) :
            super(screen, SchemeStat.TypeAction.create(action = action))

    constructor(screen: MobileOfficialAppsCoreNavStat.EventScreen, action: MobileOfficialAppsMarusiaStat.TypeSettingsItem) :
            super(screen, SchemeStat.TypeAction.create(action = action))

}
