/*
 * Builds a clip-viewer action event from a viewer item, reported from the given screen.
 */
package com.vk.stat.model.builders.clips

import com.vk.stat.model.builders.ProductActionEventBuilder
import com.vk.stat.scheme.MobileOfficialAppsCoreNavStat
import com.vk.stat.scheme.SchemeStat

class ClipsViewerEventBuilder(
    screenSource: MobileOfficialAppsCoreNavStat.EventScreen,
    item: SchemeStat.TypeClipViewerItem
) : ProductActionEventBuilder(
    screenSource,
    SchemeStat.TypeAction.create(action = item)
)
