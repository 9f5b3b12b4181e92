/*
 * Builds a clip-editor action event whose item combines the create context with the editor
 * payload, reported from the given screen.
 */
package com.vk.stat.model.builders.clips

import com.vk.stat.model.builders.ProductActionEventBuilder
import com.vk.stat.scheme.MobileOfficialAppsClipsStat
import com.vk.stat.scheme.MobileOfficialAppsCoreNavStat
import com.vk.stat.scheme.SchemeStat

/**
 * Both arguments are combined by TypeClipEditorItem.create before being wrapped as the action
 * payload.
 */
class ClipsEditorEventBuilder(
    screenSource: MobileOfficialAppsCoreNavStat.EventScreen,
    clipsCreateContext: MobileOfficialAppsClipsStat.ClipsCreateContext,
    item: MobileOfficialAppsClipsStat.TypeClipEditorItem.Payload,
) : ProductActionEventBuilder(
    screenSource,
    SchemeStat.TypeAction.create(action = MobileOfficialAppsClipsStat.TypeClipEditorItem.create(clipsCreateContext, item))
)
