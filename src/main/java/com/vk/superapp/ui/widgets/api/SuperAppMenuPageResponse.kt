/*
 * Holds one page of menu widgets and folds it into an earlier full menu response.
 * mergeWithResponse keeps the base widgets in place but swaps in any page widget with the same
 * uid. It then appends page widgets whose uid is new and sorts everything by descending weight.
 * Objects, invalid widgets and promo ids are combined from both responses, and only nextOffset
 * comes from the page. Everything else is taken from the base.
 */
package com.vk.superapp.ui.widgets.api

import com.vk.superapp.api.dto.widgets.InvalidWidgetInfo
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.widgets.SuperAppWidget

data class SuperAppMenuPageResponse(
    val widgets: List<SuperAppWidget>,
    val invalidWidgets: List<InvalidWidgetInfo>,
    val promoWidgetIds: Set<String>,
    val objects: WidgetObjects,
    val nextOffset: Int? = null,
) {
    companion object {
        fun mergeWithResponse(
            baseResponse: SuperAppMenuResponse,
            pageResponse: SuperAppMenuPageResponse
        ): SuperAppMenuResponse {

            val mergedResultWidgets = ArrayList<SuperAppWidget>()
            // Keep the base order, replacing widgets that the page has updated
            val oldList = baseResponse.widgets.map {
                mergedResultWidgets.add(
                    pageResponse.widgets.firstOrNull { newWidget ->
                        newWidget.ids.uid == it.ids.uid
                    } ?: it
                )
            }

            // Keeps the page widgets whose uid matches no base widget. Each uid lookup scans the
            // whole other list, so the cost grows with the product of both list sizes.
            val distinctWidgets = pageResponse.widgets.filter { widget ->
                baseResponse.widgets.firstOrNull { oldWidget ->
                    oldWidget.ids.uid == widget.ids.uid
                } == null
            }
            mergedResultWidgets.addAll(distinctWidgets)

            // For example, base weights [5, 1] plus a new page widget of weight 3 give [5, 3, 1].
            if (mergedResultWidgets.size > 1) {
                mergedResultWidgets.sortByDescending { it.weight }
            }

            val objects = WidgetObjects(
                apps = baseResponse.objects.apps + pageResponse.objects.apps,
                users = baseResponse.objects.users + pageResponse.objects.users,
                groups = baseResponse.objects.groups + pageResponse.objects.groups
            )

            // Promo ids are sets, so an id present in both responses appears once in the union.
            return SuperAppMenuResponse(
                widgets = mergedResultWidgets,
                invalidWidgets = baseResponse.invalidWidgets + pageResponse.invalidWidgets,
                promoWidgetIds = baseResponse.promoWidgetIds + pageResponse.promoWidgetIds,
                objects = objects,
                updateOptions = baseResponse.updateOptions,
                queueParams = baseResponse.queueParams,
                sessionId = baseResponse.sessionId,
                nextOffset = pageResponse.nextOffset,
                trackCode = baseResponse.trackCode,
                paginationMeta = baseResponse.paginationMeta,
                configurations = baseResponse.configurations,
            )
        }
    }
}
