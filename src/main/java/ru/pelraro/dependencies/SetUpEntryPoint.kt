/*
 * Exposes the PortalAppLifecycleTracker and AnalyticTracker from the singleton component to code
 * that must fetch them through an entry point.
 */
package ru.pelraro.dependencies

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.pelraro.analytics.AnalyticTracker
import ru.pelraro.portal.kit.PortalAppLifecycleTracker

@EntryPoint
@InstallIn(SingletonComponent::class)
internal interface SetUpEntryPoint {
    fun portalAppLifecycleTracker(): PortalAppLifecycleTracker
    fun analyticTracker(): AnalyticTracker
}
