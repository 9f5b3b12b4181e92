/*
 * Builds a clip music-catalog action event from a ready-made item, reported from the given screen.
 */
package com.vk.stat.model.builders.clips

import com.vk.stat.model.builders.ProductActionEventBuilder
import com.vk.stat.scheme.MobileOfficialAppsClipsStat
import com.vk.stat.scheme.MobileOfficialAppsCoreNavStat
import com.vk.stat.scheme.SchemeStat

class ClipsMusicCatalogEventBuilder(
    screenSource: MobileOfficialAppsCoreNavStat.EventScreen,
    item: MobileOfficialAppsClipsStat.TypeClipMusicCatalogItem
) : ProductActionEventBuilder(
    screenSource,
    SchemeStat.TypeAction.create(action = item)
)
