/*
 * Holds the two settings that decide whether the add-widget system dialog may open.
 */
package ru.pelraro.widgetCore.config

data class WidgetsConfig(
    val isRequestPinWidgetSupported: Boolean,
    val notSupportAddWidgetDialogVendors: Set<String>
)
