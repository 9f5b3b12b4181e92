/*
 * Builds a VkAuthInteractor on demand: get() pulls one value from each of three providers and
 * hands them to MiniappModule.INSTANCE.provideVkAuthInteractor, while the static method can be
 * called directly when the three arguments are already at hand.
 */
package ru.pelraro.miniapp.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.miniapp.MiniappAnalytics;
import ru.pelraro.miniapp.interaction.VkAuthInteractor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MiniappModule_ProvideVkAuthInteractorFactory implements Factory<VkAuthInteractor> {
  private Provider<CredentialsExchanger> credentialsExchangerProvider;

  private Provider<MiniappAnalytics> analyticsProvider;

  private Provider<AccountManagerWrapper> accountManagerWrapperProvider;

  @Override
  public VkAuthInteractor get() {
    // The providers are read in argument order on every call, and no result is cached here.
    return provideVkAuthInteractor(credentialsExchangerProvider.get(), analyticsProvider.get(), accountManagerWrapperProvider.get());
  }

  public static VkAuthInteractor provideVkAuthInteractor(CredentialsExchanger credentialsExchanger,
      MiniappAnalytics analytics, AccountManagerWrapper accountManagerWrapper) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // get() never returns a null interactor.
    return Preconditions.checkNotNullFromProvides(MiniappModule.INSTANCE.provideVkAuthInteractor(credentialsExchanger, analytics, accountManagerWrapper));
  }
}
