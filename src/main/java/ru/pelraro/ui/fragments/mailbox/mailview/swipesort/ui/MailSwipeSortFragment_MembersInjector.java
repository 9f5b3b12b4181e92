/*
 * Sets MailSwipeSortFragment's logger and swipe-sort configuration fields. injectMembers reads
 * baseLoggerProvider and then configProvider, one get() each per call, and hands each value to a
 * static setter that assigns the field directly.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.config.Configuration;
import ru.pelraro.util.log.Logger;

@DaggerGenerated
@QualifierMetadata
public final class MailSwipeSortFragment_MembersInjector implements MembersInjector<MailSwipeSortFragment>
{
	@Override // dagger.MembersInjector
	public void injectMembers(MailSwipeSortFragment instance)
	{
		injectBaseLogger(instance, (Logger) this.baseLoggerProvider.get());
		injectConfig(instance, (Configuration.SwipeSort) this.configProvider.get());
	}

	private Provider baseLoggerProvider;

	private Provider configProvider;

	public static void injectBaseLogger(MailSwipeSortFragment instance, Logger value)
	{
		instance.baseLogger = value;
	}

	public static void injectConfig(MailSwipeSortFragment instance, Configuration.SwipeSort value)
	{
		instance.config = value;
	}
}
