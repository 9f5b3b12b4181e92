/*
 * Hilt module that binds AccessibilityViewManager to MailPortalAccessibilityViewManager in the
 * application-wide singleton component.
 */
package ru.pelraro.dependencies

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import ru.pelraro.ui.accessibility.AccessibilityViewManager
import ru.pelraro.ui.accessibility.MailPortalAccessibilityViewManager

@Module
@InstallIn(SingletonComponent::class)
class AccessibilityModule {

    /**
     * There is no scope annotation, so each injection gets a new instance.
     */
    @Provides
    fun provideAccessibilityViewManager(): AccessibilityViewManager {
        return MailPortalAccessibilityViewManager()
    }
}
