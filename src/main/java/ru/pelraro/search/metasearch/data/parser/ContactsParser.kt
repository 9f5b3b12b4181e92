/*
 * Parses the optional "contacts" array into contacts with an id, a display name and one email. A
 * missing array gives null.
 */
package ru.pelraro.search.metasearch.data.parser

import org.json.JSONObject
import ru.pelraro.search.metasearch.data.model.SearchResult

/**
 * Парсинг контактов
 *
 * @return список найденных контактов
 */
internal class ContactsParser : ResultParser<SearchResult.Contact>() {
    override fun parse(result: JSONObject): List<SearchResult.Contact>? {
        val contacts = result.optJSONArray("contacts")

        val searchResultContacts = contacts?.let { array ->
            List(array.length()) { index -> array.getJSONObject(index) }
        }?.map {
            // "id" is required, so a contact without it throws.
            val id = it.getString("id")
            val name = it.optString("display_name")
            // An "emails" key takes priority over "email": its first entry is used. An empty array
            // gives an empty string and does not fall back to "email".
            val email = if (it.has("emails")) {
                val emails = it.getJSONArray("emails")
                (if (emails.length() > 0) emails.getString(0) else null).orEmpty()
            } else {
                it.optString("email")
            }
            SearchResult.Contact(id, name, email)
        }

        return searchResultContacts
    }

}
