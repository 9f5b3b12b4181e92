/*
 * Settings activity class referenced by CalendarWidgetType.Agenda; it inherits everything from its
 * base.
 */
package ru.pelraro.calendar.widget.presentation.settings.activity

class AgendaWidgetSettingsActivity : CalendarWidgetSettingsActivity()
