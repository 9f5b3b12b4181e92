/*
 * Builds a clip-motivation action event from a motivation payload, reported from the given screen.
 */
package com.vk.stat.model.builders.clips

import com.vk.stat.model.builders.ProductActionEventBuilder
import com.vk.stat.scheme.MobileOfficialAppsClipsStat
import com.vk.stat.scheme.MobileOfficialAppsCoreNavStat
import com.vk.stat.scheme.SchemeStat

/**
 * The payload is first wrapped by TypeMotivationItem.create and then by TypeAction.create.
 */
class ClipsMotivationEventBuilder(
    screenSource: MobileOfficialAppsCoreNavStat.EventScreen,
    item: MobileOfficialAppsClipsStat.TypeMotivationItem.Payload,
) : ProductActionEventBuilder(
    screenSource,
    SchemeStat.TypeAction.create(action = MobileOfficialAppsClipsStat.TypeMotivationItem.create(item))
)
