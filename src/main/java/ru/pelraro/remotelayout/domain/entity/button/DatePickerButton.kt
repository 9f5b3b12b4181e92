package ru.pelraro.remotelayout.domain.entity.button

/**
 * DatePickerButton is a framework element,
 * the click on which calls the invocation of the date picker.
 *
 * @property dateInMillis currently selected date in UNIX epoch format
 */
public data class DatePickerButton(
    val dateInMillis: Long
) : Button
