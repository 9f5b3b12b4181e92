/*
 * Provides an unscoped AddWidgetDelegate in the singleton component, so each injection builds a
 * new delegate around the injected MailFeature.
 */
package ru.pelraro.dependencies

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import ru.pelraro.portal.features.MailFeature
import ru.pelraro.widgetCore.presentation.ui.AddWidgetDelegate

@Module
@InstallIn(SingletonComponent::class)
internal class WidgetModule {
    @Provides
    fun addWidgetDelegate(
        mailFeature: MailFeature
    ): AddWidgetDelegate {
        return AddWidgetDelegate(mailFeature)
    }
}
