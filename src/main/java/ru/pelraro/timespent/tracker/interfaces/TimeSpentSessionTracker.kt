/*
 * Empty marker interface that declares no members for implementers to provide.
 */
package ru.pelraro.timespent.tracker.interfaces

internal interface TimeSpentSessionTracker
