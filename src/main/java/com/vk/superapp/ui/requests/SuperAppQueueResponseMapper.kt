/*
 * Converts three kinds of showcase queue events into UI models: full widget rerenders, inner
 * widget rerenders and newly shown widgets. Each public method first builds a lookup of apps and
 * users from the lists carried inside its own event. It then passes that lookup to a new
 * WidgetMapper, so no state carries over between calls. A mapping failure comes back as null, and
 * the cause is dropped.
 */
package com.vk.superapp.ui.requests

import com.vk.api.generated.apps.dto.AppsAppDto
import com.vk.api.generated.apps.dto.AppsAppMinDto
import com.vk.api.generated.superAppShowcase.dto.SuperAppShowcaseQueueEventDto
import com.vk.api.generated.users.dto.UsersUserFullDto
import com.vk.superapp.api.contract.mappers.CommonMapper
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.widgets.SuperAppWidget
import com.vk.superapp.ui.widgets.WidgetInnerPayload

/**
 * Maps showcase queue events to widgets and inner widget payloads,
 * resolving the apps, games and users they reference.
 */
internal object SuperAppQueueResponseMapper {

    /**
     * Mini apps and games are merged into one map keyed by app id. associateBy keeps the last
     * entry for a duplicate key, so a game sharing an id with a mini app replaces it. Users are
     * keyed by id.value, and groups are always empty.
     */
    private fun buildWidgetObjects(
        miniApps: List<AppsAppMinDto>,
        games: List<AppsAppDto>,
        profiles: List<UsersUserFullDto>,
    ): WidgetObjects {
        val mapper = CommonMapper()
        val apps = miniApps.map { mapper.mapToWebApiApplication(it) } +
            games.map { mapper.mapToWebApiApplication(it) }
        return WidgetObjects(
            apps = apps.associateBy { it.id },
            users = profiles.map { MiscMappers.mapUser(it) }.associateBy { it.id.value },
            groups = emptyMap(),
        )
    }

    fun mapRerenderEvent(event: SuperAppShowcaseQueueEventDto.SuperAppShowcaseRerenderEventDto): SuperAppWidget? {
        val objects = buildWidgetObjects(event.miniApps, event.games, event.profiles)
        // getOrNull turns a failed Result into null, so the caller sees no exception and gets no
        // InvalidWidgetInfo.
        return WidgetMapper(objects).mapQueueRerenderWidgetEvent(event.objectUid, event.payload).getOrNull()
    }

    fun mapRerenderInnerEvent(event: SuperAppShowcaseQueueEventDto.SuperAppShowcaseRerenderInnerEventDto): WidgetInnerPayload? {
        val objects = buildWidgetObjects(event.miniApps, event.games, event.profiles)
        return WidgetMapper(objects).mapQueueRerenderInnerWidgetEvent(event.innerUid, event.payload).getOrNull()
    }

    fun mapShowEvent(event: SuperAppShowcaseQueueEventDto.SuperAppShowcaseShowEventDto): SuperAppWidget? {
        val objects = buildWidgetObjects(event.miniApps, event.games, event.profiles)
        // A show event carries one widget object, which goes through the same showcase mapping
        // used for showcase page items.
        return WidgetMapper(objects).mapShowcaseWidgetResult(event.objectValue).getOrNull()
    }
}
