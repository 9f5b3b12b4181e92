/*
 * Supplies a PinValidationService that PinModule.INSTANCE builds from the application Context.
 * get() resolves the Context and calls the static method, which turns a null result into a
 * NullPointerException.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.pin.PinValidationService;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PinModule_ProvidePinValidationServiceFactory implements Factory<PinValidationService> {
  /**
   * The Context behind this provider is the one bound with the ApplicationContext qualifier
   * recorded in the class annotation.
   */
  private Provider<Context> contextProvider;

  public static PinValidationService providePinValidationService(Context context) {
    return Preconditions.checkNotNullFromProvides(PinModule.INSTANCE.providePinValidationService(context));
  }

  @Override
  public PinValidationService get() {
    return providePinValidationService(contextProvider.get());
  }
}
