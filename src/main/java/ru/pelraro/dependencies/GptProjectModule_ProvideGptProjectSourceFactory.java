/*
 * Supplies GptProjectDataSource built from a Context that the qualifier metadata marks as Hilt's
 * ApplicationContext. The source then feeds the repository factory in this package.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.gpt.project.GptProjectDataSource;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class GptProjectModule_ProvideGptProjectSourceFactory implements Factory<GptProjectDataSource> {
  private Provider contextProvider;

  public static GptProjectDataSource provideGptProjectSource(Context context) {
    // Delegates to the module's provideGptProjectDataSource; a null result from it throws
    // NullPointerException here.
    return (GptProjectDataSource) Preconditions.checkNotNullFromProvides(GptProjectModule.INSTANCE.provideGptProjectDataSource(context));
  }

  @Override
  public GptProjectDataSource get() {
    return provideGptProjectSource((Context) contextProvider.get());
  }
}
