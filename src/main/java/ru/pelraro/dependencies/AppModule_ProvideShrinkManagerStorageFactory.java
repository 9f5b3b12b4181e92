/*
 * Provides ShrinkManagerStorage from the application Context by delegating to AppModule.INSTANCE
 * on every get().
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.shrink.service.ShrinkManagerStorage;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppModule_ProvideShrinkManagerStorageFactory implements Factory<ShrinkManagerStorage> {
  private Provider<Context> contextProvider;

  @Override
  public ShrinkManagerStorage get() {
    // Reads the Context at call time; no storage instance is retained here.
    return provideShrinkManagerStorage(contextProvider.get());
  }

  public static ShrinkManagerStorage provideShrinkManagerStorage(Context context) {
    // checkNotNullFromProvides throws a NullPointerException if createShrinkManagerStorage returns
    // null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.createShrinkManagerStorage(context));
  }
}
