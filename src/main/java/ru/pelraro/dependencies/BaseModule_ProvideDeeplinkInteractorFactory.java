/*
 * Builds the DeeplinkInteractor from the application Context via BaseModule.INSTANCE; the
 * DeeplinkExtractor factory takes this type among its inputs.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.deeplink.DeeplinkInteractor;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class BaseModule_ProvideDeeplinkInteractorFactory implements Factory<DeeplinkInteractor> {
  private Provider<Context> contextProvider;

  /**
   * A null from the module is turned into a NullPointerException by checkNotNullFromProvides
   * rather than passed on.
   */
  public static DeeplinkInteractor provideDeeplinkInteractor(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideDeeplinkInteractor(context));
  }

  @Override
  public DeeplinkInteractor get() {
    return provideDeeplinkInteractor(contextProvider.get());
  }
}
