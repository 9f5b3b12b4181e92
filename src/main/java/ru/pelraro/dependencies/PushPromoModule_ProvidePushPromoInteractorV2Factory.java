/*
 * Supplies PushPromoInteractorV2 from the same five inputs as the base interactor factory
 * (NotificationManagerCompat, SharedPreferences, Logger, TimeProvider and
 * ConfigurationRepository), but through PushPromoModule.INSTANCE.providePushPromoInteractorV2.
 * get() resolves each provider in parameter order on every call and forwards the values to the
 * static method, where a null result becomes a NullPointerException.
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
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v2.PushPromoInteractorV2;
import ru.pelraro.util.log.Logger;
import ru.pelraro.utils.TimeProvider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class PushPromoModule_ProvidePushPromoInteractorV2Factory implements Factory<PushPromoInteractorV2> {
  private Provider<NotificationManagerCompat> compatProvider;

  private Provider<SharedPreferences> preferencesProvider;

  private Provider<Logger> loggerProvider;

  /**
   * This field is a Provider<TimeProvider>, not a TimeProvider; inside the static method, the same
   * name refers to the resolved TimeProvider.
   */
  private Provider<TimeProvider> timeProvider;

  private Provider<ConfigurationRepository> repositoryProvider;

  public static PushPromoInteractorV2 providePushPromoInteractorV2(
      NotificationManagerCompat compat, SharedPreferences preferences, Logger logger,
      TimeProvider timeProvider, ConfigurationRepository repository) {
    return Preconditions.checkNotNullFromProvides(PushPromoModule.INSTANCE.providePushPromoInteractorV2(compat, preferences, logger, timeProvider, repository));
  }

  @Override
  public PushPromoInteractorV2 get() {
    // This class keeps no instance, so each call asks the module again with freshly resolved
    // inputs.
    return providePushPromoInteractorV2(compatProvider.get(), preferencesProvider.get(), loggerProvider.get(), timeProvider.get(), repositoryProvider.get());
  }
}
