/*
 * Three parental modes, each with a string value; OFF's value is empty.
 */
package ru.pelraro.logic.child

enum class ParentalMode(val value: String) {
    OFF(""),
    CHILD("child"),
    PARENT("parent")
}
