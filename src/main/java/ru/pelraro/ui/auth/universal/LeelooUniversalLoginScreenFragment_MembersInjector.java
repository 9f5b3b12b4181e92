package ru.pelraro.ui.auth.universal;

import javax.inject.Provider;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.auth.Analytics;
import ru.pelraro.auth.BaseLoginScreenFragment_MembersInjector;

/**
 * LeelooUniversalLoginScreenFragment declares no injected fields of its own; its one injected
 * member, analytics, is inherited from BaseLoginScreenFragment and set through that class's injector.
 */
@DaggerGenerated
@QualifierMetadata
public final class LeelooUniversalLoginScreenFragment_MembersInjector implements MembersInjector<LeelooUniversalLoginScreenFragment> {
  private final Provider<Analytics> analyticsProvider;

  public LeelooUniversalLoginScreenFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(LeelooUniversalLoginScreenFragment instance) {
    // No null check is done. Whatever the component supplies is stored as is.
    BaseLoginScreenFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
  }
}
