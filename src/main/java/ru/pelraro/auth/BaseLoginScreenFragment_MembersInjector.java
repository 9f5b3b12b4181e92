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
public final class BaseLoginScreenFragment_MembersInjector implements MembersInjector<BaseLoginScreenFragment> {

  // Assigns the analytics field directly, so the field must stay non-private and keep this name.
  public static void injectAnalytics(BaseLoginScreenFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
