package ru.pelraro.calendar.widget.domain.model

import ru.pelraro.calendar.widget.config.WidgetConfig

/**
 * Инфа о конкретном виджете
 */
data class WidgetInfo(
    var id: Int,
    var widgetType: CalendarWidgetType,
    var config: WidgetConfig,
)
