/*
 * Holds a day, a month and an optional year; @JvmOverloads gives Java a two-argument constructor.
 */
package ru.pelraro.domain

data class Birthday @JvmOverloads constructor(val day: Int, val month: Int, val year: Int? = null)
