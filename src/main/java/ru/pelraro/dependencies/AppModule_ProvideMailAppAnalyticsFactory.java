/*
 * Binding for MailAppAnalytics whose only input is the Context. The static method reads no fields,
 * so it can also be called directly with any Context, bypassing the provider.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;

/**
 * Factory for MailAppAnalytics. Each get() calls AppModule.INSTANCE.createMailAppAnalytics with
 * the Context current in contextProvider, without caching.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppModule_ProvideMailAppAnalyticsFactory implements Factory<MailAppAnalytics> {
  /**
   * Holds the application Context named by the class's qualifier metadata; get() reads it again on
   * each call rather than keeping a copy.
   */
  private Provider<Context> contextProvider;

  @Override
  public MailAppAnalytics get() {
    return provideMailAppAnalytics(contextProvider.get());
  }

  public static MailAppAnalytics provideMailAppAnalytics(Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.createMailAppAnalytics(context));
  }
}
