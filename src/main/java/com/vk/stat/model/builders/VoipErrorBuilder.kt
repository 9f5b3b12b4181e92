/*
 * Builds an action event for a call error, reported from the given screen and marked as important.
 */
package com.vk.stat.model.builders

import com.vk.stat.scheme.MobileOfficialAppsCallsStat
import com.vk.stat.scheme.MobileOfficialAppsCoreNavStat
import com.vk.stat.scheme.SchemeStat

class VoipErrorBuilder(
    screenSource: MobileOfficialAppsCoreNavStat.EventScreen,
    errorItem: MobileOfficialAppsCallsStat.TypeVoipErrorItem,
) : ProductActionEventBuilder(
    screenSource,
    SchemeStat.TypeAction.create(action = errorItem)
) {
    /**
     * Marks every built error event as important through the parent's flag.
     */
    init {
        isImportant(true)
    }
}
