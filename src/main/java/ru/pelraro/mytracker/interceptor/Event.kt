package ru.pelraro.mytracker.interceptor

/**
 * One custom event read from a tracker request, with the email and temporary user id sent with
 * it; both are empty strings when the request had no such line.
 */
data class Event(
    val name: String,
    val email: String,
    val tempUserId: String
)
