/*
 * Turns a super app get response into a SuperAppMenuResponse. It builds one lookup of apps and
 * users, which a single WidgetMapper shares across all items. Items are split into valid widgets
 * and InvalidWidgetInfo records. Update and queue settings are filled in with defaults wherever
 * the response leaves them out.
 */
package com.vk.superapp.ui.requests

import com.vk.api.generated.superApp.dto.SuperAppGetResponseDto
import com.vk.superapp.api.contract.mappers.CommonMapper
import com.vk.superapp.api.dto.menu.QueueParams
import com.vk.superapp.api.dto.menu.UpdateOptions
import com.vk.superapp.api.dto.widgets.InvalidWidgetInfo
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.widgets.SuperAppWidget
import com.vk.superapp.ui.widgets.api.SuperAppMenuResponse

internal object SuperAppResponseMapper {

    fun mapResponse(response: SuperAppGetResponseDto): SuperAppMenuResponse {
        val mapper = CommonMapper()
        // A null miniApps, games or profiles list is treated as empty. When a game and a mini app
        // share an id, the game wins, because associateBy keeps the last entry.
        val apps = (response.miniApps ?: emptyList()).map { mapper.mapToWebApiApplication(it) } +
            (response.games ?: emptyList()).map { mapper.mapToWebApiApplication(it) }
        val objects = WidgetObjects(
            apps = apps.associateBy { app -> app.id },
            users = (response.profiles ?: emptyList())
                .map { userDto -> MiscMappers.mapUser(userDto) }
                .associateBy { user -> user.id.value },
            groups = emptyMap(),
        )
        val widgetMapper = WidgetMapper(objects)
        // count only sets the initial capacity, and the list still grows if items holds more
        // entries.
        val validWidgets = ArrayList<SuperAppWidget>(response.count)
        val invalidWidgets = ArrayList<InvalidWidgetInfo>(0)

        // A failing item does not stop the loop, and valid widgets keep the order of items.
        for (item in response.items) {
            val result = widgetMapper.mapWidgetResult(item)
            result.onSuccess { validWidgets.add(it) }
            result.onFailure { exception ->
                invalidWidgets += InvalidWidgetInfo(item.uid.orEmpty(), exception, InvalidWidgetInfo.Source.SUPER_APP_GET)
            }
        }

        val updateOptions = response.updateOptions
        // Whole seconds since the epoch, found by integer division. For example, 5_999 ms becomes
        // 5.
        val currentTimeStamp = System.currentTimeMillis() / 1000

        return SuperAppMenuResponse(
            widgets = validWidgets,
            invalidWidgets = invalidWidgets,
            promoWidgetIds = response.promoWidgetIds.orEmpty().toSet(),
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
            ),
            trackCode = null,
        )
    }
}
