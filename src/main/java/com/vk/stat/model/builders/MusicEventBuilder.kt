/*
 * Builds a product action event for an audio listening item on the given screen.
 */
package com.vk.stat.model.builders

import com.vk.stat.scheme.CommonAudioStat
import com.vk.stat.scheme.MobileOfficialAppsCoreNavStat
import com.vk.stat.scheme.SchemeStat

class MusicEventBuilder(payload: CommonAudioStat.TypeAudioListeningItem, screen: MobileOfficialAppsCoreNavStat.EventScreen) :
    ProductActionEventBuilder(screen, SchemeStat.TypeAction.create(action = payload)) {

    /**
     * Renders as the payload's string alone.
     */
    override fun toString(): String {
        return payload.toString()
    }
}
