/*
 * Fills ParentChoiceFragment's image-loader repository and analytics fields: injectMembers takes
 * one value from each provider and hands it to the matching static setter, which writes the field
 * directly.
 */
package ru.pelraro.ui.fragments.regtabs.parentchoice;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.imageloader.ImageLoaderRepository;

@DaggerGenerated
@QualifierMetadata
public final class ParentChoiceFragment_MembersInjector implements MembersInjector<ParentChoiceFragment> {
    private Provider imageLoaderRepositoryProvider;
    private Provider analyticsProvider;

    @Override
    public void injectMembers(ParentChoiceFragment instance) {
        // The repository is set before analytics; each static setter can also be called alone with
        // a value supplied by the caller.
        injectImageLoaderRepository(instance, (ImageLoaderRepository) imageLoaderRepositoryProvider.get());
        injectAnalytics(instance, (MailAppAnalytics) analyticsProvider.get());
    }

    public static void injectAnalytics(ParentChoiceFragment instance, MailAppAnalytics analytics) {
        instance.analytics = analytics;
    }

    public static void injectImageLoaderRepository(ParentChoiceFragment instance,
            ImageLoaderRepository imageLoaderRepository) {
        instance.imageLoaderRepository = imageLoaderRepository;
    }
}
