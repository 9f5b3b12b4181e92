/*
 * Supplies the BasePushPromoInteractor by passing a NotificationManagerCompat, SharedPreferences,
 * Logger, TimeProvider and ConfigurationRepository to
 * PushPromoModule.INSTANCE.providePushPromoInteractorV1. get() resolves the five providers left to
 * right and hands them to the static method, which rejects a null result. The V2 factory takes the
 * same five inputs, but it calls the module's V2 method and returns PushPromoInteractorV2.
 */
package ru.pelraro.dependencies;

import android.content.SharedPreferences;

import androidx.core.app.NotificationManagerCompat;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.BasePushPromoInteractor;
import ru.pelraro.util.log.Logger;
import ru.pelraro.utils.TimeProvider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class PushPromoModule_ProvidePushPromoInteractorFactory implements Factory<BasePushPromoInteractor> {
  private Provider<NotificationManagerCompat> compatProvider;

  private Provider<SharedPreferences> preferencesProvider;

  private Provider<Logger> loggerProvider;

  /**
   * This field is a Provider<TimeProvider>; in the static method, the parameter with the same name
   * is the resolved TimeProvider itself.
   */
  private Provider<TimeProvider> timeProvider;

  private Provider<ConfigurationRepository> repositoryProvider;

  public static BasePushPromoInteractor providePushPromoInteractor(
      NotificationManagerCompat compat, SharedPreferences preferences, Logger logger,
      TimeProvider timeProvider, ConfigurationRepository repository) {
    // Delegates to providePushPromoInteractorV1, although this method and the factory leave off
    // the V1 suffix.
    return Preconditions.checkNotNullFromProvides(PushPromoModule.INSTANCE.providePushPromoInteractorV1(compat, preferences, logger, timeProvider, repository));
  }

  @Override
  public BasePushPromoInteractor get() {
    return providePushPromoInteractor(compatProvider.get(), preferencesProvider.get(), loggerProvider.get(), timeProvider.get(), repositoryProvider.get());
  }
}
