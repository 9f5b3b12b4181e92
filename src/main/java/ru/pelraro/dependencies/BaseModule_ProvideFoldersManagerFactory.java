/*
 * Supplies a FoldersManager made by BaseModule.INSTANCE from the application Context read through
 * contextProvider.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.FoldersManager;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class BaseModule_ProvideFoldersManagerFactory implements Factory<FoldersManager> {
  private Provider<Context> contextProvider;

  /**
   * Static form of get() for callers that already hold a Context; throws NullPointerException if
   * the module returns null.
   */
  public static FoldersManager provideFoldersManager(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideFoldersManager(context));
  }

  @Override
  public FoldersManager get() {
    return provideFoldersManager(contextProvider.get());
  }
}
