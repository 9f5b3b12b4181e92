/*
 * Supplies an Asserter that QrAuthModule.INSTANCE.provideAsserter builds from the application
 * Context. The static method is named provideAsserterConfig, but it returns the Asserter itself.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.asserter.asserters.Asserter;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class QrAuthModule_ProvideAsserterConfigFactoryFactory implements Factory<Asserter> {
  private Provider<Context> contextProvider;

  public static Asserter provideAsserterConfig(Context context) {
    // A null Asserter from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(QrAuthModule.INSTANCE.provideAsserter(context));
  }

  @Override
  public Asserter get() {
    return provideAsserterConfig(contextProvider.get());
  }
}
