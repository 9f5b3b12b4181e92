/*
 * Describes one look of the login activity: its layout, its first fragment, setup of the inflated
 * views, and theme changes.
 */
package ru.pelraro.ui.auth.universal.authDesign

import androidx.fragment.app.Fragment

import ru.pelraro.uikit.drawable.BackgroundTheme

interface AuthActivityDesign {
    val layout: Int

    fun createFragment(): Fragment
    fun initialize()
    fun applyTheme(theme: BackgroundTheme)
}
