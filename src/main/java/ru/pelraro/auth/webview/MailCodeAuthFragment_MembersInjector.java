package ru.pelraro.auth.webview;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.auth.Analytics;

@QualifierMetadata
@DaggerGenerated
public final class MailCodeAuthFragment_MembersInjector implements MembersInjector<MailCodeAuthFragment> {
  /**
   * Assigns the field directly, so analytics must stay non-private in MailCodeAuthFragment.
   */
  public static void injectAnalytics(MailCodeAuthFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
