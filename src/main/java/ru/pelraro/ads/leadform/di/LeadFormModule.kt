/*
 * Provides the lead form's own Logger, client id string and Moshi to the singleton graph, each
 * under its own qualifier.
 */
package ru.pelraro.ads.leadform.di

import android.content.Context
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import ru.pelraro.ads.R
import ru.pelraro.util.log.Logger

/**
 * Передаем clientId как зависимость отдельной аннотацией
 */
@InstallIn(SingletonComponent::class)
@Module
class LeadFormModule {

    /**
     * Создаем экземпляр Logger специально для лидформы.
     */
    @LeadFormLogger
    @Provides
    fun provideLogger(logger: Logger): Logger {
        // Creates a child logger tagged "LeadForm" from the app's unqualified Logger.
        return logger.createLogger("LeadForm")
    }

    @LeadFormClientId
    @Provides
    fun provideClientId(@ApplicationContext context: Context): String {
        // Read from app resources on each injection, because the provider is unscoped.
        return context.resources.getString(R.string.lead_form_client_id)
    }

    @LeadFormMoshi
    @Provides
    fun provideMoshi(): Moshi {
        // Also unscoped, so each injection builds a new default Moshi with no custom adapters.
        return Moshi.Builder().build()
    }
}
