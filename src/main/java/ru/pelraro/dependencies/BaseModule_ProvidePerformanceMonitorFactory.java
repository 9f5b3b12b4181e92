/*
 * Produces the PerformanceMonitor. get feeds the Context from its provider into
 * providePerformanceMonitor, which asks BaseModule for the monitor and turns a null return into an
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

import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class BaseModule_ProvidePerformanceMonitorFactory implements Factory<PerformanceMonitor> {
  private Provider<Context> contextProvider;

  @Override
  public PerformanceMonitor get() {
    return providePerformanceMonitor(contextProvider.get());
  }

  /**
   * Static, so a caller holding a Context can obtain a monitor without an instance of this
   * factory; it adds nothing beyond the null check.
   */
  public static PerformanceMonitor providePerformanceMonitor(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.providePerformanceMonitor(context));
  }
}
