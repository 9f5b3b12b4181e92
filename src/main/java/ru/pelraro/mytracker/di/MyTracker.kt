/*
 * Dagger qualifier that selects the tracker-specific Logger provided by MyTrackerFeatureModule.
 */
package ru.pelraro.mytracker.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class MyTracker
