/*
 * Settings activity class referenced by CalendarWidgetType.CurrentDay; it inherits everything from
 * its base.
 */
package ru.pelraro.calendar.widget.presentation.settings.activity

class CurrentDayWidgetSettingsActivity : CalendarWidgetSettingsActivity()
