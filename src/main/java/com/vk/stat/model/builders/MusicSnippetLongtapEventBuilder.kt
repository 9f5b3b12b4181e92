/*
 * Builds a product action event for an audio long-tap item, passing the screen and wrapped payload
 * straight to the base builder.
 */
package com.vk.stat.model.builders

import com.vk.stat.scheme.CommonAudioStat
import com.vk.stat.scheme.MobileOfficialAppsCoreNavStat
import com.vk.stat.scheme.SchemeStat

class MusicSnippetLongtapEventBuilder(sourceScreen: MobileOfficialAppsCoreNavStat.EventScreen, payload: CommonAudioStat.TypeAudioLongtapItem) :
    ProductActionEventBuilder(sourceScreen, SchemeStat.TypeAction.create(action = payload))
