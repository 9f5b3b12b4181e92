/*
 * Supplies the MailFeature object for injection. The static provideMailFeature needs no instance
 * because it takes no arguments and reads no fields.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.portal.features.MailFeature;

/**
 * Factory with no inputs: every get() goes straight to AppModule.INSTANCE.createMailFeature.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideMailFeatureFactory implements Factory<MailFeature> {
  @Override
  public MailFeature get() {
    return provideMailFeature();
  }

  public static MailFeature provideMailFeature() {
    // checkNotNullFromProvides throws a NullPointerException if createMailFeature returns null, so
    // callers never receive null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.createMailFeature());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideMailFeatureFactory INSTANCE = new AppModule_ProvideMailFeatureFactory();
  }
}
