/*
 * Fills MailSimpleViewFragment's logger, reporter and image loader repository fields from three
 * providers. injectMembers asks each provider for a value once per call, in that order, and passes
 * it to a static setter that writes the matching field directly. The static setters can also be
 * called on their own to set a single field.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.card;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.util.log.Logger;
import ru.pelraro.util.reporter.AppReporter;

@DaggerGenerated
@QualifierMetadata
public final class MailSimpleViewFragment_MembersInjector implements MembersInjector<MailSimpleViewFragment>
{
	/**
	 * Each call takes a fresh get() from every provider, so whether fragments share these
	 * instances depends on how each provider is scoped.
	 */
	@Override // dagger.MembersInjector
	public void injectMembers(MailSimpleViewFragment instance)
	{
		injectAppLogger(instance, (Logger) this.loggerProvider.get());
		injectAppReporter(instance, (AppReporter) this.reporterProvider.get());
		injectImageLoaderRepository(instance, (ImageLoaderRepository) this.imageLoaderRepositoryProvider.get());
	}

	private Provider loggerProvider;

	private Provider reporterProvider;

	private Provider imageLoaderRepositoryProvider;

	public static void injectAppLogger(MailSimpleViewFragment instance, Logger value)
	{
		instance.appLogger = value;
	}

	public static void injectAppReporter(MailSimpleViewFragment instance, AppReporter value)
	{
		instance.appReporter = value;
	}

	public static void injectImageLoaderRepository(MailSimpleViewFragment instance, ImageLoaderRepository value)
	{
		instance.imageLoaderRepository = value;
	}
}
