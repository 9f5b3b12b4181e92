package com.vk.superapp.ui.uniwidgets

import com.vk.superapp.bridges.superappAnalytics
import com.vk.superapp.ui.widgets.holders.SuperAppClickListener
import com.vk.superapp.ui.widgets.items.SuperAppItems

/**
 * Reports taps on universal widgets to the host's analytics: the widget, the tapped element and the
 * widget's place among the widgets on screen (-1 when it is not among them).
 */
internal class SuperAppUniAnalytics {

    fun trackTap(info: SuperAppClickListener.UniWidgetInteractionInfo, widgets: List<SuperAppItems.Widget>) {
        val widget = info.uniWidget
        superappAnalytics.trackEvent(
            "universal_widget_tap",
            mapOf(
                "type" to widget.type,
                "uid" to widget.ids.uid,
                "track_code" to widget.trackCode,
                "element" to info.element.name.lowercase(),
                "action_index" to info.actionIndex.toString(),
                "position" to widgets.indexOfFirst { it.uid == widget.ids.uid }.toString(),
            )
        )
    }
}
