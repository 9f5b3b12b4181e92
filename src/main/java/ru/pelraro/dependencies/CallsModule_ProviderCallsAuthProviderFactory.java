/*
 * Builds the CallsAuthProvider from an AccountManagerWrapper, the DataManager and a Logger. The
 * same auth provider type is an input of both the calls repository factory and the calls data
 * repository factory.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.calls.CallsAuthProvider;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.util.log.Logger;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CallsModule_ProviderCallsAuthProviderFactory implements Factory<CallsAuthProvider> {
  private Provider<AccountManagerWrapper> accountManagerWrapperProvider;
  private Provider<DataManager> dataManagerProvider;
  private Provider<Logger> loggerProvider;

  /**
   * Arguments reach createCallsAuthProvider in the order given, and a null result raises
   * NullPointerException.
   */
  public static CallsAuthProvider provideCallsAuthProvider(AccountManagerWrapper amw, DataManager dm,
      Logger logger) {
    return Preconditions.checkNotNullFromProvides(CallsModule.INSTANCE.createCallsAuthProvider(amw, dm, logger));
  }

  @Override
  public CallsAuthProvider get() {
    // Each of the three providers is asked once per call, the account wrapper first.
    return provideCallsAuthProvider(accountManagerWrapperProvider.get(), dataManagerProvider.get(), loggerProvider.get());
  }
}
