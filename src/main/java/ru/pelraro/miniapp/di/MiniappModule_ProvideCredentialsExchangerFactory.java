package ru.pelraro.miniapp.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.dependencies.SocialAuthModule;

/**
 * Factory for the CredentialsExchanger binding. It keeps no state; every get() call goes back to
 * SocialAuthModule.INSTANCE (which provides the binding) for the instance.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MiniappModule_ProvideCredentialsExchangerFactory implements Factory<CredentialsExchanger> {
  @Override
  public CredentialsExchanger get() {
    return provideCredentialsExchanger();
  }

  public static CredentialsExchanger provideCredentialsExchanger() {
    return Preconditions.checkNotNullFromProvides(SocialAuthModule.INSTANCE.provideCredentialsExchanger());
  }

  private static final class InstanceHolder {
    private static final MiniappModule_ProvideCredentialsExchangerFactory INSTANCE = new MiniappModule_ProvideCredentialsExchangerFactory();
  }
}
