package ru.pelraro.calendar.widget.dependencies

/**
 * Gives the calendar widgets the factory of their server API.
 */
interface ApiFactoryProvider
