/*
 * Supplies the AlphaDeeplinkExtractor from the application Context. get resolves the Context, and
 * the static method calls BaseModule.provideAlphaDeeplinkExtractor, turning a null result into an
 * exception.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.deeplink.units.AlphaDeeplinkExtractor;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class BaseModule_ProvidesAlphaDeeplinkExtractorFactory implements Factory<AlphaDeeplinkExtractor> {
  private Provider<Context> contextProvider;

  @Override
  public AlphaDeeplinkExtractor get() {
    return providesAlphaDeeplinkExtractor(contextProvider.get());
  }

  /**
   * Static, so a caller holding a Context can obtain the extractor without this factory; it adds
   * only the null check.
   */
  public static AlphaDeeplinkExtractor providesAlphaDeeplinkExtractor(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideAlphaDeeplinkExtractor(context));
  }
}
