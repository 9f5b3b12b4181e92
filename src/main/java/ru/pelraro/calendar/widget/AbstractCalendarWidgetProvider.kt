/*
 * Declares an empty abstract base that the shown widget provider classes extend.
 */
package ru.pelraro.calendar.widget

abstract class AbstractCalendarWidgetProvider
