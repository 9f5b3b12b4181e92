/*
 * Declares NavigationConstants, an object with no members.
 */
package ru.pelraro.logic.navigation

object NavigationConstants
