/*
 * Supplies a PinDataRepository that PinModule.INSTANCE builds from the application Context. get()
 * resolves the Context from its provider and then calls the static method, so callers holding a
 * Context and callers going through the factory share one construction path.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.pin.PinDataRepository;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PinModule_ProvidePinDataRepositoryFactory implements Factory<PinDataRepository> {
  private Provider<Context> contextProvider;

  public static PinDataRepository providePinDataRepository(Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a null
    // repository never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(PinModule.INSTANCE.providePinDataRepository(context));
  }

  @Override
  public PinDataRepository get() {
    return providePinDataRepository(contextProvider.get());
  }
}
