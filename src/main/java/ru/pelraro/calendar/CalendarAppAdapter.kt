/*
 * Declares an empty class with an empty companion object and no behavior.
 */
package ru.pelraro.calendar

class CalendarAppAdapter {
    companion object
}
