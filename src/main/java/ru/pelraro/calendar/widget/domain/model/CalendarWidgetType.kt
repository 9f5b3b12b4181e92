/*
 * Defines the two widget kinds as singleton objects, each pairing a type key with a provider class
 * and a settings activity class. Outside code can reach only the provider class.
 */
package ru.pelraro.calendar.widget.domain.model

import ru.pelraro.calendar.widget.CalendarCurrentDayWidgetProvider
import ru.pelraro.calendar.widget.CalendarWidgetProvider
import ru.pelraro.calendar.widget.presentation.settings.activity.AgendaWidgetSettingsActivity
import ru.pelraro.calendar.widget.presentation.settings.activity.CurrentDayWidgetSettingsActivity

/**
 * The class is sealed, so a when expression over Agenda and CurrentDay needs no else branch.
 */
sealed class CalendarWidgetType (
	private val type: String,
    private val providerClass: Class<*>,
    private val settingsClass: Class<*>,
) {

    object Agenda : CalendarWidgetType (
        type = "agenda",
        providerClass = CalendarWidgetProvider::class.java,
        settingsClass = AgendaWidgetSettingsActivity::class.java
    )

    object CurrentDay : CalendarWidgetType(
        type = "currentDay",
        providerClass = CalendarCurrentDayWidgetProvider::class.java,
        settingsClass = CurrentDayWidgetSettingsActivity::class.java
    )

    /**
     * WidgetsUtils wraps this class in a ComponentName to look up installed widget instances.
     */
    open fun getProviderClass(): Class<*> {
		return providerClass
	}

}
