/*
 * Supplies an AccountManagerWrapper by passing the application Context from contextProvider to
 * BaseModule.INSTANCE and rejecting a null result.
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

/**
 * Empty ScopeMetadata marks the binding as unscoped, and no instance is cached here, so each get()
 * yields whatever the module returns on that call.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class BaseModule_ProvideAccountManagerFactory implements Factory<AccountManagerWrapper> {
  private Provider<Context> contextProvider;

  public static AccountManagerWrapper provideAccountManager(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideAccountManagerWrapper(context));
  }

  @Override
  public AccountManagerWrapper get() {
    return provideAccountManager(contextProvider.get());
  }
}
