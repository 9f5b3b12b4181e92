/*
 * Supplies MailAnalyticsKt, a type separate from MailAnalytics, from the application Context
 * through the module's provideMailAnalyticsKt.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAnalyticsKt;

/**
 * Unscoped per the empty ScopeMetadata; each get() reads contextProvider and calls the module
 * anew.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class BaseModule_ProvideMailAnalyticsKtFactory implements Factory<MailAnalyticsKt> {
  private Provider<Context> contextProvider;

  /**
   * Throws NullPointerException instead of returning null.
   */
  public static MailAnalyticsKt provideMailAnalyticsKt(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideMailAnalyticsKt(context));
  }

  @Override
  public MailAnalyticsKt get() {
    return provideMailAnalyticsKt(contextProvider.get());
  }
}
