package ru.pelraro.credentialsexchanger.data.network

/**
 * Both cases extend Response.Success rather than this class, so callers tell them apart by type
 * check, not by matching on this sealed class.
 */
sealed class ListOfBoundEmailsResponse : Response {

    class Success(val data: List<Any?>, val preflightToken: String, val expiresTime: Int) : Response.Success()
    class NoBoundEmails(private val data: String) : Response.Success()
}
