/*
 * Builds BundleStorageViewModel objects for Dagger. It pulls an interactor, a coroutine dispatcher
 * and an analytics object from three providers and hands them to the view model's constructor.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.analytics.MailAppAnalytics;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BundleStorageViewModel_Factory implements Factory<BundleStorageViewModel> {
    private Provider<CoroutineDispatcher> dispatcherProvider;
    private Provider<BundleStorageInteractor> interactorProvider;
    private Provider<MailAppAnalytics> mailAppAnalyticsProvider;

    /**
     * Static path for callers that already hold the three dependencies, so they can build the view
     * model without going through providers.
     */
    public static BundleStorageViewModel newInstance(BundleStorageInteractor bundleStorageInteractor, CoroutineDispatcher coroutineDispatcher, MailAppAnalytics mailAppAnalytics) {
        return new BundleStorageViewModel(bundleStorageInteractor, coroutineDispatcher, mailAppAnalytics);
    }

    @Override // javax.inject.Provider
    public BundleStorageViewModel get() {
        // Every call queries each provider again and returns a new view model. The providers are
        // read in interactor, dispatcher, analytics order to match the constructor, not the order
        // in which the fields are declared.
        return newInstance(this.interactorProvider.get(), this.dispatcherProvider.get(), this.mailAppAnalyticsProvider.get());
    }
}
