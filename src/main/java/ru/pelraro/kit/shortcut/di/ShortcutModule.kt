package ru.pelraro.kit.shortcut.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.pelraro.kit.shortcut.DrawableProvider
import ru.pelraro.kit.shortcut.DrawableProviderImpl

/**
 * Binds how shortcut icons are looked up: by drawable resource name.
 */
@Module
@InstallIn(SingletonComponent::class)
object ShortcutModule {
    @Provides
    fun provideDrawableProvider(): DrawableProvider = DrawableProviderImpl()
}
