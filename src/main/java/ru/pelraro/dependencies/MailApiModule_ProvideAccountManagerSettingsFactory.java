/*
 * Turns the application Context into account manager settings and reads the Context provider once
 * per get() call, keeping nothing between calls.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.serverapi.AccountManagerSettings;

/**
 * Supplies AccountManagerSettings from MailApiModule.INSTANCE. The Retrofit and NoAuthInfoCreator
 * factories in this package take it as an input.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MailApiModule_ProvideAccountManagerSettingsFactory implements Factory<AccountManagerSettings> {
  private Provider<Context> contextProvider;

  @Override
  public AccountManagerSettings get() {
    return proxyProvideAccountManagerSettings(contextProvider.get());
  }

  /**
   * A direct entry point that bypasses the provider. The null check still applies, so a null from
   * the module surfaces as a NullPointerException here rather than later in a consumer.
   */
  public static AccountManagerSettings proxyProvideAccountManagerSettings(Context context) {
    return Preconditions.checkNotNullFromProvides(MailApiModule.INSTANCE.provideAccountManagerSettings(context));
  }
}
