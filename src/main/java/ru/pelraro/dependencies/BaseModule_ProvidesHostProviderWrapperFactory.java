/*
 * Supplies the HostProviderWrapper from the application Context via
 * BaseModule.provideHostProviderWrapper. The MailApi factory in this package takes this type as
 * one of its inputs.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.network.HostProviderWrapper;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class BaseModule_ProvidesHostProviderWrapperFactory implements Factory<HostProviderWrapper> {
  private Provider<Context> contextProvider;

  @Override
  public HostProviderWrapper get() {
    return providesHostProviderWrapper(contextProvider.get());
  }

  /**
   * Each call reaches BaseModule again; this class keeps no wrapper of its own.
   */
  public static HostProviderWrapper providesHostProviderWrapper(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideHostProviderWrapper(context));
  }
}
