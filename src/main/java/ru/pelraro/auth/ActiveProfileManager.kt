/*
 * Declares a check of whether the profile for a given login is active.
 */
package ru.pelraro.auth

interface ActiveProfileManager {
    fun isProfileActive(login: String): Boolean
}
