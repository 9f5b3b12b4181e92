/*
 * Groups the events parsed from one request body with the tracker user id found in it.
 */
package ru.pelraro.mytracker.interceptor

data class EventBucket(val customUserId: String, val events: List<Event>)
