/*
 * Carries the action string passed to PendingIntentFactory.create for one tab action.
 */
package ru.pelraro.webcomponent.chrometabs

data class CustomTabData(val action: String)
