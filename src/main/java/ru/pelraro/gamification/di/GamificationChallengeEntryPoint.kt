/*
 * Empty Hilt entry point on the singleton component; it exposes no bindings.
 */
package ru.pelraro.gamification.di

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface GamificationChallengeEntryPoint {
}
