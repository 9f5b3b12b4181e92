/*
 * Supplies a UrlConstructor built from the application Context, as the ApplicationContext
 * qualifier metadata marks it, and from SurveyConfig, which is the type produced by the
 * SurveyConfig factory in this package.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.survey.SurveyConfig;
import ru.pelraro.survey.webview.UrlConstructor;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class CsatModule_ProvideUrlConstructorFactory implements Factory<UrlConstructor> {
  private Provider contextProvider;

  private Provider configProvider;

  public static UrlConstructor provideUrlConstructor(Context context, SurveyConfig config) {
    return (UrlConstructor) Preconditions.checkNotNullFromProvides(CsatModule.INSTANCE.provideUrlConstructor(context, config));
  }

  @Override
  public UrlConstructor get() {
    // The Context is fetched before the SurveyConfig; nothing is cached between calls.
    return provideUrlConstructor((Context) contextProvider.get(), (SurveyConfig) configProvider.get());
  }
}
