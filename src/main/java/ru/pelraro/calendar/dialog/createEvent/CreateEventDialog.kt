/*
 * Declares a DialogFragment subclass that adds no behaviour of its own.
 */
package ru.pelraro.calendar.dialog.createEvent

import androidx.fragment.app.DialogFragment

class CreateEventDialog : DialogFragment()
