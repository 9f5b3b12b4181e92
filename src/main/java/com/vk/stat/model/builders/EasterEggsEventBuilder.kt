/*
 * Builds a product action event for an easter egg item on the given screen.
 */
package com.vk.stat.model.builders

import com.vk.stat.scheme.MobileOfficialAppsCoreNavStat
import com.vk.stat.scheme.SchemeStat

class EasterEggsEventBuilder(screen: MobileOfficialAppsCoreNavStat.EventScreen, info: SchemeStat.TypeEasterEggsItem) : ProductActionEventBuilder(screen, SchemeStat.TypeAction.create(action = info))
