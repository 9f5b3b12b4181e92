/*
 * Builds a product action event carrying a caller ID item for the given screen.
 */
package com.vk.stat.model.builders

import com.vk.stat.scheme.MobileOfficialAppsCoreNavStat
import com.vk.stat.scheme.SchemeStat

class CallerIdEventBuilder(screen: MobileOfficialAppsCoreNavStat.EventScreen, callerIdEventItem: SchemeStat.TypeCallerIdEventItem) : ProductActionEventBuilder(screen, SchemeStat.TypeAction.create(action = callerIdEventItem))
