/*
 * Builds a GradualLoadingInteractor from the swipe-sort configuration. get() takes the
 * configuration from sortProvider on each call and hands it to newInstance. newInstance can also
 * be used directly when the configuration is already at hand, and the scope metadata records that
 * the interactor is bound in view-model scope.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.Configuration;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
public final class GradualLoadingInteractor_Factory implements Factory<GradualLoadingInteractor>
{
	@Override // javax.inject.Provider
	public GradualLoadingInteractor get()
	{
		return newInstance((Configuration.SwipeSort) this.sortProvider.get());
	}

	private Provider sortProvider;

	public static GradualLoadingInteractor newInstance(Configuration.SwipeSort sort)
	{
		return new GradualLoadingInteractor(sort);
	}
}
