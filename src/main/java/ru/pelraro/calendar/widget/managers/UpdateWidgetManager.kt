/*
 * Keeps a Context; updateWidgets takes a widget provider class as input.
 */
package ru.pelraro.calendar.widget.managers

import android.content.Context

class UpdateWidgetManager(private val context: Context) {

    fun updateWidgets(providerClass: Class<*>) {

    }
}
