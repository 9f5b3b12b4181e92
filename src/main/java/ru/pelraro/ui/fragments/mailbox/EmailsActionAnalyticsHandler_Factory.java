/*
 * Dagger factory that builds an emails action analytics handler from an analytics object, a
 * coroutine scope and a coroutine dispatcher.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import ru.pelraro.analytics.MailAppAnalytics;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EmailsActionAnalyticsHandler_Factory implements Factory<EmailsActionAnalyticsHandler> {
  private Provider<MailAppAnalytics> analyticsProvider;

  private Provider<CoroutineScope> scopeProvider;

  private Provider<CoroutineDispatcher> dispatcherProvider;

  @Override
  public EmailsActionAnalyticsHandler get() {
    // Each call takes a value from every provider and builds a new handler; this class caches
    // nothing.
    return newInstance(analyticsProvider.get(), scopeProvider.get(), dispatcherProvider.get());
  }

  public static EmailsActionAnalyticsHandler newInstance(MailAppAnalytics analytics,
      CoroutineScope scope, CoroutineDispatcher dispatcher) {
    // Builds the handler straight from the given values, with no providers involved.
    return new EmailsActionAnalyticsHandler(analytics, scope, dispatcher);
  }
}
