/*
 * Creates the pin feature's background setter from the application Context via the pin module
 * singleton. The Context is read from its provider on each get() call, and this class does not
 * keep the setter.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.pin.background.BackgroundSetter;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PinModule_ProvideBackgroundSetterFactory implements Factory<BackgroundSetter> {
  private Provider<Context> contextProvider;

  @Override
  public BackgroundSetter get() {
    return proxyProvideBackgroundSetter(contextProvider.get());
  }

  public static BackgroundSetter proxyProvideBackgroundSetter(Context context) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(PinModule.INSTANCE.provideBackgroundSetter(context));
  }
}
