/*
 * A closed set of theme holders, each carrying a theme name.
 */
package ru.pelraro.logic.design

sealed class ThemeHolder(val theme: String)
