/*
 * Declares a class with no members or state of its own.
 */
package ru.pelraro.calendar.api.tools.analytics

class WebAppInitTrackerAnalytics
