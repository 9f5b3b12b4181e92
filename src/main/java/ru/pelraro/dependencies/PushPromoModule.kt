/*
 * Builds two versions of the push promo interactor side by side, told apart by @Named keys. Each
 * version gets its own private SharedPreferences file and its own config block. Each also gets a
 * NotificationAvailabilityProviderImpl around the shared NotificationManagerCompat, a logger with
 * its own tag, and the TimeProvider. Callers choose a version by asking for the matching name.
 */
package ru.pelraro.dependencies

import android.content.Context
import android.content.SharedPreferences
import androidx.core.app.NotificationManagerCompat
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.BasePushPromoInteractor
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.NotificationAvailabilityProviderImpl
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v1.PushPromoInteractorV1
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v1.PushPromoRepositoryImpl
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v2.PushPromoInteractorV2
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.TimeProvider

@Module
@InstallIn(SingletonComponent::class)
internal object PushPromoModule {

    /**
     * There is one NotificationManagerCompat for the app, made from the application context, and
     * both interactors wrap this same instance.
     */
    @Provides
    @Singleton
    fun provideNotificationManager(
        @ApplicationContext context: Context
    ): NotificationManagerCompat = NotificationManagerCompat.from(context)

    /**
     * Each push promo version keeps its state in its own preferences file, named by its key.
     */
    @Provides
    @Named(ConstantsKey.Preferences.V1)
    fun providePushPromoPreferencesV1(@ApplicationContext context: Context): SharedPreferences =
        context.getSharedPreferences(ConstantsKey.Preferences.V1, Context.MODE_PRIVATE)

    /**
     * Like its V1 counterpart, this binding is unscoped, so getSharedPreferences runs on every
     * injection. Android returns the same preferences object for the same file name.
     */
    @Provides
    @Named(ConstantsKey.Preferences.V2)
    fun providePushPromoPreferencesV2(@ApplicationContext context: Context): SharedPreferences =
        context.getSharedPreferences(ConstantsKey.Preferences.V2, Context.MODE_PRIVATE)

    /**
     * V1 logs under the tag "PushPromoInteractorImpl", and its repository uses the key
     * "push_promo_v1" inside the V1 file. Callers see V1 only as BasePushPromoInteractor.
     */
    @Provides
    @Singleton
    @Named(ConstantsKey.Interactor.V1)
    fun providePushPromoInteractorV1(
        notificationManager: NotificationManagerCompat,
        @Named(ConstantsKey.Preferences.V1) prefs: SharedPreferences,
        appLogger: Logger,
        timeProvider: TimeProvider,
        configRepo: ConfigurationRepository
    ): BasePushPromoInteractor = PushPromoInteractorV1(
        notificationManager = NotificationAvailabilityProviderImpl(notificationManager),
        log = appLogger.createLogger("PushPromoInteractorImpl"),
        repository = PushPromoRepositoryImpl(prefs, "push_promo_v1"),
        timeProvider = timeProvider,
        config = configRepo.configuration.pushPromoConfig
    )

    /**
     * V2 is bound under its concrete PushPromoInteractorV2 type, so a request for
     * BasePushPromoInteractor with the V2 name would not resolve. V2 also reads pushPromoV2Config
     * instead of pushPromoConfig.
     */
    @Provides
    @Singleton
    @Named(ConstantsKey.Interactor.V2)
    fun providePushPromoInteractorV2(
        notificationManager: NotificationManagerCompat,
        @Named(ConstantsKey.Preferences.V2) prefs: SharedPreferences,
        appLogger: Logger,
        timeProvider: TimeProvider,
        configRepo: ConfigurationRepository
    ): PushPromoInteractorV2 = PushPromoInteractorV2(
        notificationManager = NotificationAvailabilityProviderImpl(notificationManager),
        log = appLogger.createLogger("PushPromoInteractorV2"),
        repository = PushPromoRepositoryImpl(prefs, "push_promo_v2"),
        timeProvider = timeProvider,
        pushPromoConfig = configRepo.configuration.pushPromoV2Config
    )
}
