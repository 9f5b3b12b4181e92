package com.vk.stat.model.builders

import com.vk.stat.model.builders.base.BaseProductEventBuilder
import com.vk.stat.scheme.MobileOfficialAppsCoreNavStat
import com.vk.stat.scheme.SchemeStat

/**
 * Builds a product "action" event: an action that happened on a screen.
 */
open class ProductActionEventBuilder : BaseProductEventBuilder<SchemeStat.TypeAction> {

    constructor() : super()

    constructor(screen: MobileOfficialAppsCoreNavStat.EventScreen, payload: SchemeStat.TypeAction) : super(screen, payload)
}
