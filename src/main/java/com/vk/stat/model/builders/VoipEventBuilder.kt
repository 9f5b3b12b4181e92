/*
 * Builds an action event for a call item, reported from the given screen and marked as important.
 */
package com.vk.stat.model.builders

import com.vk.stat.scheme.MobileOfficialAppsCallsStat
import com.vk.stat.scheme.MobileOfficialAppsCoreNavStat
import com.vk.stat.scheme.SchemeStat

class VoipEventBuilder(
    screenSource: MobileOfficialAppsCoreNavStat.EventScreen,
    callItem: MobileOfficialAppsCallsStat.TypeVoipCallItem
) : ProductActionEventBuilder(
    screenSource,
    SchemeStat.TypeAction.create(action = callItem)
) {
    /**
     * Marks every call event built here as important through the parent's flag.
     */
    init {
        isImportant(true)
    }
}
