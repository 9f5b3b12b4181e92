/*
 * Adapts the search screen's contact-call callback to CallsFacilityProvider. Each request wraps
 * the id, name and email into a ContactInfo, and calls started this way carry the fixed source
 * name given at construction.
 */
package ru.pelraro.search

import android.content.Context
import ru.pelraro.search.metasearch.ui.search.ContactsCallsCallback

class ContactsCallsCallbackImpl(
    private val context: Context,
    private val callsFacilityProvider: CallsFacilityProvider,
    private val callSourceName: String
) : ContactsCallsCallback {
    override fun onContactCall(id: String, name: String, email: String) {
        // callSourceName fills the fromScreen argument, and the email is never null here even
        // though ContactInfo allows it.
        callsFacilityProvider.startCall(context, ContactInfo(id, name, email), callSourceName)
    }

    override fun canCall(id: String, name: String, email: String): Boolean {
        return callsFacilityProvider.isCallAvailable(ContactInfo(id, name, email))
    }
}
