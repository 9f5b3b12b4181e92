/*
 * Produces the AsserterConfigFactory by handing the application Context to BaseModule.INSTANCE;
 * the static method and get() share one path.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.asserter.core.AsserterConfigFactory;

/**
 * QualifierMetadata names the ApplicationContext qualifier on the Context input, while
 * ScopeMetadata records Singleton scope without any caching in this class.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class BaseModule_ProvideAsserterConfigFactoryFactory implements Factory<AsserterConfigFactory> {
  private Provider<Context> contextProvider;

  public static AsserterConfigFactory provideAsserterConfigFactory(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideAsserterConfigFactory(context));
  }

  @Override
  public AsserterConfigFactory get() {
    return provideAsserterConfigFactory(contextProvider.get());
  }
}
