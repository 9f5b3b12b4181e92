/*
 * Screen label passed to new-folder analytics events sent from settings.
 */
package ru.pelraro.ui.folder.settings.presenter

internal const val ANALYTICS_KEY_SETTINGS = "Settings"
