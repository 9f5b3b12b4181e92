/*
 * Exposes MailItemUiEventSender to Hilt by looking it up through Locator with the application
 * context instead of constructing it.
 */
package ru.pelraro.dependencies

import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import ru.pelraro.portal.ui.MailItemUiEventSender
import ru.pelraro.utils.Locator

@Module
@InstallIn(SingletonComponent::class)
internal object UiModule {
    @Provides
    fun provideMailItemUiEventSender(@ApplicationContext context: Context) : MailItemUiEventSender{
        // Unscoped, so Locator is queried again on every injection.
        return Locator.locate(context, MailItemUiEventSender::class.java)
    }
}
