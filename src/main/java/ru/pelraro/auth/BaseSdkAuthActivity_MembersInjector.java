package ru.pelraro.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseSdkAuthActivity_MembersInjector implements MembersInjector<BaseSdkAuthActivity> {

  // Sets the injected analytics field directly, so it must stay non-private under this name.
  public static void injectAnalytics(BaseSdkAuthActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
