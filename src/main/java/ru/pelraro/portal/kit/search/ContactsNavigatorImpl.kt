/*
 * Implements ContactsNavigator, keeping only the context given at construction.
 */
package ru.pelraro.portal.kit.search

import android.content.Context
import ru.pelraro.portal.kit.config.search.ContactsNavigator

internal class ContactsNavigatorImpl(appContext: Context) : ContactsNavigator {

    private val context: Context = appContext

}
