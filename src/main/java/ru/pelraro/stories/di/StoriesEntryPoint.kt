package ru.pelraro.stories.di

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Entry point of the stories feature into the application component.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface StoriesEntryPoint
