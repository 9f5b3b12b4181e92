package com.vk.superapp.ui.widgets.holders

import com.vk.superapp.ui.widgets.items.SuperAppItems
import com.vk.superapp.ui.widgets.items.SuperAppWidgetExchangeItem

/**
 * Класс-перечисление для хранения и распределения всех взаимодействий с приложениями, которые
 * возвращают результат
 *
 * @property code код запроса
 * @property widgetClass класс виджета, связанный с кодом запроса
 */
internal enum class SuperAppRequestCodes(val code: Int, val widgetClass: Class<out SuperAppItems.Widget>) {
    /**
     * Codes must stay unique, because the lookup returns the first entry whose code matches.
     */
    EXCHANGE_APP_REQUEST_CODE(703, SuperAppWidgetExchangeItem::class.java);

    companion object {
        /**
         * Returns null for any code that no entry declares.
         */
        fun getWidgetByCode(code: Int): Class<out SuperAppItems.Widget>? = values().firstOrNull { it.code == code }?.widgetClass
    }
}
