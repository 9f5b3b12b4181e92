/*
 * Supplies the AuthProvider, which PortalModule.INSTANCE assembles from the application Context,
 * an AccountManagerWrapper, the DataManager and AuthAnalytics. get() resolves the four providers
 * in parameter order and forwards them to the static method, where a null result becomes a
 * NullPointerException.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.kit.auth.AuthProvider;
import ru.pelraro.kit.auth.analytics.AuthAnalytics;
import ru.pelraro.logic.content.DataManager;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PortalModule_ProvideAuthProviderFactory implements Factory<AuthProvider> {
  private Provider<Context> contextProvider;

  private Provider<AccountManagerWrapper> accountManagerWrapperProvider;

  private Provider<DataManager> dataManagerProvider;

  private Provider<AuthAnalytics> authAnalyticsProvider;

  /**
   * Takes its four inputs in the same order that get() resolves them. A caller holding the objects
   * directly can skip the providers and still gets the null check.
   */
  public static AuthProvider provideAuthProvider(Context context,
      AccountManagerWrapper accountManagerWrapper, DataManager dataManager,
      AuthAnalytics authAnalytics) {
    return Preconditions.checkNotNullFromProvides(PortalModule.INSTANCE.provideAuthProvider(context, accountManagerWrapper, dataManager, authAnalytics));
  }

  @Override
  public AuthProvider get() {
    return provideAuthProvider(contextProvider.get(), accountManagerWrapperProvider.get(), dataManagerProvider.get(), authAnalyticsProvider.get());
  }
}
