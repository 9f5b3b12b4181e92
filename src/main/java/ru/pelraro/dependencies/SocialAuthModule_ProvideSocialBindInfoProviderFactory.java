/*
 * Assembles a SocialBindInfoProvider from an AccountManagerWrapper and a CredentialsExchanger.
 * get() fetches each from its own provider and passes both, in that order, to the module method.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.SocialBindInfoProvider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class SocialAuthModule_ProvideSocialBindInfoProviderFactory implements Factory<SocialBindInfoProvider> {
  private Provider<AccountManagerWrapper> wrapperProvider;

  private Provider<CredentialsExchanger> exchangerProvider;

  @Override
  public SocialBindInfoProvider get() {
    // The wrapper is fetched before the exchanger. If the first provider throws, the second is
    // never asked and the module is not called.
    return provideSocialBindInfoProvider(wrapperProvider.get(), exchangerProvider.get());
  }

  public static SocialBindInfoProvider provideSocialBindInfoProvider(
      AccountManagerWrapper wrapper, CredentialsExchanger exchanger) {
    // The module's result is checked for null before it is returned, and each call builds through
    // the module anew.
    return Preconditions.checkNotNullFromProvides(SocialAuthModule.INSTANCE.provideSocialBindInfoProvider(wrapper, exchanger));
  }
}
