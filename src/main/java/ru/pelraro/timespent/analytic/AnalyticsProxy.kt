/*
 * Declares a reporting interface for whole-application sessions and named-scope sessions; scope
 * sessions come in two forms, and the caller picks which one to send.
 */
package ru.pelraro.timespent.analytic

public interface AnalyticsProxy {

    public fun sendSession(
        startTimestamp: Long,
        physicalDuration: Long,
        logicalDuration: Long,
        launchTimeout: Long,
        sessionsCount: Int,
        sessionSavedByTimer: Boolean
    )

    /**
     * Unlike sendScopeSession, this form carries no launch timeout or session count and adds
     * string key-value extra parameters instead.
     */
    public fun sendScopeSessionWithParams(
        scopeName: String,
        applicationStartTimestamp: Long,
        startTimestamp: Long,
        logicalDuration: Long,
        sessionSavedByTimer: Boolean,
        extraParams: Map<String, String>
    )

    public fun sendScopeSession(
        scopeName: String,
        applicationStartTimestamp: Long,
        startTimestamp: Long,
        logicalDuration: Long,
        launchTimeout: Long,
        sessionsCount: Int,
        sessionSavedByTimer: Boolean
    )
}
