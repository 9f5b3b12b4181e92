/*
 * Implements that memberless interface without adding members or state.
 */
package ru.pelraro.calendar.api.interactors.calendars

class CalendarsSettingsInteractorImpl: CalendarsSettingsInteractor
