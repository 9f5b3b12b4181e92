/*
 * Maps two showcase responses: the first page, and the pages after it. Both overloads build an app
 * and user lookup from lists that are never null. They map each item with mapShowcaseWidgetResult
 * and split successes from failures. The first-page result also carries update options, queue
 * parameters marked as showcase, session, pagination, track code and configurations. The
 * later-page result holds only widgets, objects and nextOffset.
 */
package com.vk.superapp.ui.requests

import com.vk.api.generated.superApp.dto.SuperAppGetShowcasePageResponseDto
import com.vk.api.generated.superApp.dto.SuperAppGetShowcaseResponseDto
import com.vk.superapp.api.contract.mappers.CommonMapper
import com.vk.superapp.api.dto.menu.QueueParams
import com.vk.superapp.api.dto.menu.UpdateOptions
import com.vk.superapp.api.dto.widgets.InvalidWidgetInfo
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.widgets.SuperAppWidget
import com.vk.superapp.ui.widgets.api.SuperAppMenuPageResponse
import com.vk.superapp.ui.widgets.api.SuperAppMenuResponse

internal object SuperAppShowcaseResponseMapper {

    /**
     * Unlike SuperAppResponseMapper, this uses item.uid without orEmpty, always leaves
     * promoWidgetIds empty and passes the track code through.
     */
    fun mapResponse(response: SuperAppGetShowcaseResponseDto): SuperAppMenuResponse {
        val mapper = CommonMapper()
        val apps = response.miniApps.map { mapper.mapToWebApiApplication(it) } +
            response.games.map { mapper.mapToWebApiApplication(it) }
        // associateBy keeps the last entry, so a game whose id matches a mini app replaces that
        // mini app in the map.
        val objects = WidgetObjects(
            apps = apps.associateBy { app -> app.id },
            users = response.profiles.map { userDto ->
                MiscMappers.mapUser(userDto)
            }.associateBy { user -> user.id.value },
            groups = emptyMap(),
        )
        val widgetMapper = WidgetMapper(objects)

        val validWidgets = mutableListOf<SuperAppWidget>()
        val invalidWidgets = ArrayList<InvalidWidgetInfo>(0)

        // Failures are tagged with the SUPER_APP_GET source, the same tag the non-showcase mapper
        // uses.
        for (item in response.items) {
            val result = widgetMapper.mapShowcaseWidgetResult(item)
            result.onSuccess { validWidgets.add(it) }
            result.onFailure { exception ->
                invalidWidgets += InvalidWidgetInfo(item.uid, exception, InvalidWidgetInfo.Source.SUPER_APP_GET)
            }
        }

        val updateOptions = response.updateOptions
        // Seconds, by integer division. For example, 12_345 ms becomes 12.
        val currentTimeStamp = System.currentTimeMillis() / 1000

        return SuperAppMenuResponse(
            widgets = validWidgets,
            invalidWidgets = invalidWidgets,
            promoWidgetIds = emptySet(),
            objects = objects,
            updateOptions = UpdateOptions(
                timestamp = currentTimeStamp,
                ttl = updateOptions?.ttl ?: 20 * 60,
                updateOnClose = updateOptions?.updateOnClose ?: false,
            ),
            queueParams = QueueParams(
                queueId = response.queue?.queueId.orEmpty(),
                baseUrl = response.queue?.baseUrl.orEmpty(),
                key = response.queue?.key.orEmpty(),
                timestamp = response.queue?.timestamp ?: 0L,
                isShowcase = true,
            ),
            sessionId = response.sessionId,
            nextOffset = response.nextOffset,
            paginationMeta = response.paginationMeta,
            trackCode = response.trackCode,
            configurations = response.configurations?.let {
                MiscMappers.mapShowcaseConfiguration(it)
            },
        )
    }

    /**
     * The page lookup holds only the apps and users listed in this page's response, not those from
     * earlier pages. Its result has no update options, queue parameters or session.
     */
    fun mapResponse(response: SuperAppGetShowcasePageResponseDto): SuperAppMenuPageResponse {
        val mapper = CommonMapper()
        val apps = response.miniApps.map { mapper.mapToWebApiApplication(it) } +
            response.games.map { mapper.mapToWebApiApplication(it) }
        val objects = WidgetObjects(
            apps = apps.associateBy { app -> app.id },
            users = response.profiles.map { userDto ->
                MiscMappers.mapUser(userDto)
            }.associateBy { user -> user.id.value },
            groups = emptyMap(),
        )
        val widgetMapper = WidgetMapper(objects)

        val validWidgets = mutableListOf<SuperAppWidget>()
        val invalidWidgets = ArrayList<InvalidWidgetInfo>(0)

        // Same split as on the first page: failures become InvalidWidgetInfo records, and the
        // other items still get mapped.
        for (item in response.items) {
            val result = widgetMapper.mapShowcaseWidgetResult(item)
            result.onSuccess { validWidgets.add(it) }
            result.onFailure { exception ->
                invalidWidgets += InvalidWidgetInfo(item.uid, exception, InvalidWidgetInfo.Source.SUPER_APP_GET)
            }
        }

        return SuperAppMenuPageResponse(
            widgets = validWidgets,
            invalidWidgets = invalidWidgets,
            promoWidgetIds = emptySet(),
            objects = objects,
            nextOffset = response.nextOffset,
        )
    }
}
