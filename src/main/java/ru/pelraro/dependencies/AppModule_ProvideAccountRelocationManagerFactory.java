/*
 * Builds an AccountRelocationManager for Dagger from four inputs: the application Context, the
 * configuration repository, the relocation config repository and the account manager wrapper.
 * get() reads each of the four providers once, left to right. It passes the values to the static
 * provideInstance, which calls the AppModule creation method and rejects a null result. No
 * instance is kept, so every get() calls the module again.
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
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.util.relocation.AccountRelocationManager;
import ru.pelraro.util.relocation.ActualRelocationConfigRepository;

/**
 * The qualifier metadata records that the Context dependency is the Hilt application context, not
 * an activity context.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class AppModule_ProvideAccountRelocationManagerFactory implements Factory<AccountRelocationManager> {
  private Provider<Context> contextProvider;

  private Provider<ConfigurationRepository> configRepositoryProvider;

  private Provider<ActualRelocationConfigRepository> relocationConfigRepositoryProvider;

  private Provider<AccountManagerWrapper> accountManagerWrapperProvider;

  @Override
  public AccountRelocationManager get() {
    // The provider order here must match the parameter order of provideInstance, since all four
    // values are passed positionally.
    return provideInstance(this.contextProvider.get(), this.configRepositoryProvider.get(), this.relocationConfigRepositoryProvider.get(), this.accountManagerWrapperProvider.get());
  }

  /**
   * @see AppModule#createAccountRelocationManager(Context, ConfigurationRepository, ActualRelocationConfigRepository, AccountManagerWrapper)
   * @see Preconditions#f
   */
  public static AccountRelocationManager provideInstance(Context context,
      ConfigurationRepository configRepository,
      ActualRelocationConfigRepository relocationConfigRepository,
      AccountManagerWrapper accountManagerWrapper) {
    // AppModule.INSTANCE is static, so every AppModule factory calls the same module object.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE
             .createAccountRelocationManager(context, configRepository, relocationConfigRepository, accountManagerWrapper));
  }
}
