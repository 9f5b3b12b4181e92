/*
 * Builds a product click event from a screen and a click payload, passing both unchanged to the
 * base product builder.
 */
package com.vk.stat.model.builders

import com.vk.stat.model.builders.base.BaseProductEventBuilder
import com.vk.stat.scheme.MobileOfficialAppsCoreNavStat
import com.vk.stat.scheme.SchemeStat

class ClickEventBuilder(
    sourceScreen: MobileOfficialAppsCoreNavStat.EventScreen,
    payload: SchemeStat.TypeClick
) : BaseProductEventBuilder<SchemeStat.TypeClick>(
        screen = sourceScreen,
        payload = payload
)
