/*
 * The single ThemeHolder instance whose theme name is "default".
 */
package ru.pelraro.logic.design

object DefaultThemeHolder : ThemeHolder("default")
