/*
 * Supplies a CredentialsExchanger with no inputs: get() and the static provideCredentialsExchanger
 * both delegate to the module's INSTANCE and reject a null result.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class SocialAuthModule_ProvideCredentialsExchangerFactory implements Factory<CredentialsExchanger> {
  @Override
  public CredentialsExchanger get() {
    // Nothing is cached here, so every get() asks the module for an exchanger again.
    return provideCredentialsExchanger();
  }

  public static CredentialsExchanger provideCredentialsExchanger() {
    return Preconditions.checkNotNullFromProvides(SocialAuthModule.INSTANCE.provideCredentialsExchanger());
  }

  /**
   * Holds one factory object, built when the holder class is first touched; the factory has no
   * fields, so one copy can serve every caller.
   */
  private static final class InstanceHolder {
    private static final SocialAuthModule_ProvideCredentialsExchangerFactory instance = new SocialAuthModule_ProvideCredentialsExchangerFactory();
  }
}
