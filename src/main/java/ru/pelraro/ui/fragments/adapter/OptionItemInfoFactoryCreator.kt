package ru.pelraro.ui.fragments.adapter

import android.content.Context

/**
 * Gives the factory of the option items (settings, accounts, services) in the app's design.
 */
object OptionItemInfoFactoryCreator {
    @JvmStatic
    fun create(context: Context): OptionItemInfoFactory = LeelooOptionItemInfoFactory(context)
}
