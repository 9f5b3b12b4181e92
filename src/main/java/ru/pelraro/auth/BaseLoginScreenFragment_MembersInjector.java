/*
 * Member injector for BaseLoginScreenFragment: each injectMembers call takes an Analytics instance
 * from the provider and assigns it to the fragment's analytics field.
 */
package ru.pelraro.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseLoginScreenFragment_MembersInjector implements MembersInjector<BaseLoginScreenFragment> {
  private final Provider<Analytics> analyticsProvider;

  public BaseLoginScreenFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<BaseLoginScreenFragment> create(Provider<Analytics> analyticsProvider) {
    return new BaseLoginScreenFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(BaseLoginScreenFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }


  // Writes the field directly from another class, so analytics in BaseLoginScreenFragment must be
  // visible within this package rather than private.
  public static void injectAnalytics(BaseLoginScreenFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
