package ru.pelraro.calls


/**
 * Analytics events of calls.
 */
interface CallsAnalytics {

}
