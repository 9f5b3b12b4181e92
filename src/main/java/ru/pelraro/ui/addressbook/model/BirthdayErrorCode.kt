/*
 * Birthday error kinds, each carrying a distinct integer code from 1 to 3.
 */
package ru.pelraro.ui.addressbook.model

enum class BirthdayErrorCode(val code: Int) {
    ON_DIAL(1),
    DATE(2),
    CALENDAR_FEATURE_IS_NULL(3)
}
