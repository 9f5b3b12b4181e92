/*
 * Lets the host check and start calls to a contact.
 */
package ru.pelraro.search.metasearch.ui.search

interface ContactsCallsCallback {

    fun canCall(id: String, name: String, email: String): Boolean

    fun onContactCall(id: String, name: String, email: String)

}
