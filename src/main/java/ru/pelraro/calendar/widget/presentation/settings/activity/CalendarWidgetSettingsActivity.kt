/*
 * Abstract base class shared by both widget kinds' settings activity classes.
 */
package ru.pelraro.calendar.widget.presentation.settings.activity

abstract class CalendarWidgetSettingsActivity
