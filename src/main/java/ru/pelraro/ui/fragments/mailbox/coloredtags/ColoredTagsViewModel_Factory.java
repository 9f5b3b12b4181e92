/*
 * Builds ColoredTagsViewModel for Dagger from three providers. Each get() pulls a fresh
 * interactor, dispatcher and analytics object from them and passes them to newInstance, which
 * calls the view model's constructor. The static create wires up the factory, and newInstance lets
 * a caller that already holds the three values build the view model directly.
 */
package ru.pelraro.ui.fragments.mailbox.coloredtags;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import ru.pelraro.analytics.MailAppAnalytics;

/**
 * Creates a new ColoredTagsViewModel on each get() call.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ColoredTagsViewModel_Factory implements Factory<ColoredTagsViewModel> {
  // Providers are stored instead of values, so every get() asks them again; whether that returns a
  // shared object depends on each provider's binding.
  private final Provider<ColoredTagsInteractor> interactorProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  public ColoredTagsViewModel_Factory(Provider<ColoredTagsInteractor> interactorProvider, Provider<CoroutineDispatcher> dispatcherProvider, Provider<MailAppAnalytics> analyticsProvider) {
    this.interactorProvider = interactorProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public ColoredTagsViewModel get() {
    // Arguments are pulled in constructor order: interactor, dispatcher, analytics.
    return newInstance(interactorProvider.get(), dispatcherProvider.get(), analyticsProvider.get());
  }

  public static ColoredTagsViewModel_Factory create(Provider<ColoredTagsInteractor> interactorProvider, Provider<CoroutineDispatcher> dispatcherProvider, Provider<MailAppAnalytics> analyticsProvider) {
    return new ColoredTagsViewModel_Factory(interactorProvider, dispatcherProvider, analyticsProvider);
  }

  public static ColoredTagsViewModel newInstance(ColoredTagsInteractor interactor, CoroutineDispatcher dispatcher, MailAppAnalytics analytics) {
    return new ColoredTagsViewModel(interactor, dispatcher, analytics);
  }
}
