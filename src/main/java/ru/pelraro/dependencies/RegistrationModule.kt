package ru.pelraro.dependencies

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Empty module: it installs no bindings in the singleton component.
 */
@Module
@InstallIn(SingletonComponent::class)
internal abstract class RegistrationModule
