/*
 * Nested result types for listing bound emails: success carries the emails with a preflight token
 * and expiry time, otherwise there are no bound emails.
 */
package ru.pelraro.credentialsexchanger.data.network

import ru.pelraro.credentialsexchanger.data.entity.EmailBoundVKID

sealed class ListOfBoundEmailsResponse : Response {

    class Success(val emails: MutableList<EmailBoundVKID>, val preflightToken: String, val expiresTime: Int) : Response.Success()
    class NoBoundEmails(private val data: String) : Response.Success()
}
