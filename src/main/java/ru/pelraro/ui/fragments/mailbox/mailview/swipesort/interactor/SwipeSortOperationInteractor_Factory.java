/*
 * Creates SwipeSortOperationInteractor instances bound in view-model scope. get() reads the shared
 * scope, shared accessor, data manager, swipe-sort configuration and logger from their providers,
 * with one get() each per call. It passes them to newInstance, which forwards them to the
 * constructor in that same order.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.Configuration;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor;
import ru.pelraro.util.log.Logger;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
public final class SwipeSortOperationInteractor_Factory implements Factory<SwipeSortOperationInteractor>
{
	@Override // javax.inject.Provider
	public SwipeSortOperationInteractor get()
	{
		// The provider order here follows newInstance's parameters, scope before accessor, which
		// is the reverse of the accessor-first order in StackedItemsInteractor_Factory.
		return newInstance((SharedViewModelScope) this.scopeProvider.get(), (SharedAccessor) this.accessorProvider.get(), (DataManager) this.dataManagerProvider.get(), (Configuration.SwipeSort) this.sortProvider.get(), (Logger) this.loggerProvider.get());
	}

	private Provider scopeProvider;

	private Provider accessorProvider;

	private Provider dataManagerProvider;

	private Provider sortProvider;

	private Provider loggerProvider;

	public static SwipeSortOperationInteractor newInstance(SharedViewModelScope scope, SharedAccessor accessor, DataManager dataManager, Configuration.SwipeSort swipeSort, Logger logger)
	{
		return new SwipeSortOperationInteractor(scope, accessor, dataManager, swipeSort, logger);
	}
}
