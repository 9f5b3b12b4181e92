/*
 * Builds a UserCancelEsiaAuthDelegate from an analytics object. get() resolves a MailAnalyticsKt
 * from analyticsProvider, and provideUserCancelEsiaAuthDelegate passes it to
 * CredentialsExchangerModule.INSTANCE.createUserCancelEsiaAuthDelegate, a module reached
 * statically rather than through a stored field.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAnalyticsKt;
import ru.pelraro.ui.auth.universal.esia.UserCancelEsiaAuthDelegate;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CredentialsExchangerModule_ProvideUserCancelEsiaAuthDelegateFactory implements Factory<UserCancelEsiaAuthDelegate> {
  private Provider analyticsProvider;

  @Override
  public UserCancelEsiaAuthDelegate get() {
    return provideUserCancelEsiaAuthDelegate((MailAnalyticsKt) analyticsProvider.get());
  }

  public static UserCancelEsiaAuthDelegate provideUserCancelEsiaAuthDelegate(
      MailAnalyticsKt analytics) {
    // Throws NullPointerException if the module returns null, so get() never yields null.
    return Preconditions.checkNotNullFromProvides(CredentialsExchangerModule.INSTANCE.createUserCancelEsiaAuthDelegate(analytics));
  }
}
