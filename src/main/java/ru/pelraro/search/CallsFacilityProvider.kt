/*
 * Starts a call to a contact from a named screen, and reports whether calling that contact is
 * possible.
 */
package ru.pelraro.search

import android.content.Context

interface CallsFacilityProvider {
    fun startCall(context: Context, contactInfo: ContactInfo, fromScreen: String)
    fun isCallAvailable(contactInfo: ContactInfo): Boolean
}
