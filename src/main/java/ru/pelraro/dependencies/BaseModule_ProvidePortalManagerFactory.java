/*
 * Resolves the application Context and hands it to BaseModule.providePortalManager through the
 * static method. That method null-checks the PortalManager before returning it.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.portal.PortalManager;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class BaseModule_ProvidePortalManagerFactory implements Factory<PortalManager> {
  private Provider<Context> contextProvider;

  @Override
  public PortalManager get() {
    // Each call resolves the Context afresh and reaches BaseModule again. The singleton scope
    // above is only metadata, and this method keeps no copy of the manager.
    return providePortalManager(contextProvider.get());
  }

  public static PortalManager providePortalManager(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.providePortalManager(context));
  }
}
