/*
 * Builds a product action event for a cast item, always attributed to the NOWHERE screen.
 */
package com.vk.stat.model.builders

import com.vk.stat.scheme.MobileOfficialAppsCoreNavStat
import com.vk.stat.scheme.SchemeStat

class CastEventBuilder(castEventItem: SchemeStat.TypeCastEventItem) : ProductActionEventBuilder(MobileOfficialAppsCoreNavStat.EventScreen.NOWHERE, SchemeStat.TypeAction.create(action = castEventItem))
