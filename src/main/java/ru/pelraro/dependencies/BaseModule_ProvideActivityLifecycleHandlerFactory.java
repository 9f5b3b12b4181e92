/*
 * Supplies the ActivityLifecycleHandler from BaseModule.INSTANCE, feeding it the application
 * Context read from contextProvider.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;

/**
 * The Singleton scope is only recorded as metadata; this class holds no instance, so every get()
 * calls the module method again.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class BaseModule_ProvideActivityLifecycleHandlerFactory implements Factory<ActivityLifecycleHandler> {
  private Provider<Context> contextProvider;

  /**
   * Callable without a factory instance; a null from the module makes checkNotNullFromProvides
   * throw NullPointerException instead of returning.
   */
  public static ActivityLifecycleHandler provideActivityLifecycleHandler(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideActivityLifecycleHandler(context));
  }

  @Override
  public ActivityLifecycleHandler get() {
    return provideActivityLifecycleHandler(contextProvider.get());
  }
}
