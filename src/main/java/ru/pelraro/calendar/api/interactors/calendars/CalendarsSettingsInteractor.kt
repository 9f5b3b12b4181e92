/*
 * Declares an interface with no members of its own.
 */
package ru.pelraro.calendar.api.interactors.calendars

interface CalendarsSettingsInteractor
