/*
 * Birthday click kinds, each tied to a fixed action string.
 */
package ru.pelraro.ui.addressbook.model

enum class BirthdayClickCode(val action: String) {
    DIAL("call"),
    CONGRATULATION("congratulations");
}
