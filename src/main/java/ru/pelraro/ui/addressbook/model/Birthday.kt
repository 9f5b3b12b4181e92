/*
 * Serializable birthday date whose year is nullable, allowing a birthday without year.
 */
package ru.pelraro.ui.addressbook.model

import java.io.Serializable

data class Birthday(val day: Int, val month: Int, val year: Int?) : Serializable
