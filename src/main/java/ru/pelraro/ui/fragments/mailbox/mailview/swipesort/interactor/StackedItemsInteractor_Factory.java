/*
 * Creates StackedItemsInteractor instances bound in view-model scope from eight dependencies.
 * get() pulls one value from each provider in turn and passes them, in constructor order, to
 * newInstance, which calls the constructor. The qualifier metadata lists the two qualifiers, a
 * bucket size and an items search, that some of these bindings carry.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.Configuration;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor;
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.SwipeSortAnalyticsWrapper;
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.repository.SwipeSortItemsRepository;
import ru.pelraro.util.log.Logger;

@DaggerGenerated
@QualifierMetadata({
    "ru.pelraro.ui.fragments.mailbox.mailview.swipesort.SwipeSortBucketSize",
    "ru.pelraro.ui.fragments.mailbox.mailview.swipesort.SwipeSortItemsSearch"
})
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
public final class StackedItemsInteractor_Factory implements Factory<StackedItemsInteractor>
{
	@Override // javax.inject.Provider
	public StackedItemsInteractor get()
	{
		// The Integer from indexProvider is unboxed into newInstance's int startIndex, so a null
		// from that provider throws NullPointerException at this call.
		return newInstance((SharedAccessor) this.accessorProvider.get(), (SharedViewModelScope) this.scopeProvider.get(), (Configuration.SwipeSort) this.sortProvider.get(), (Logger) this.loggerProvider.get(), (SwipeSortItemsRepository) this.repositoryProvider.get(), (SwipeSortAnalyticsWrapper) this.analyticsWrapperProvider.get(), (Integer) this.indexProvider.get(), (MailboxSearch) this.searchProvider.get());
	}

	private Provider accessorProvider;

	private Provider scopeProvider;

	private Provider sortProvider;

	private Provider loggerProvider;

	private Provider repositoryProvider;

	private Provider analyticsWrapperProvider;

	private Provider indexProvider;

	private Provider searchProvider;

	// Builds an interactor directly, outside the provider path. The argument order must stay in
	// step with the StackedItemsInteractor constructor, because parameters of the same type, such
	// as the int start index, would not be caught if they were swapped.
	public static StackedItemsInteractor newInstance(SharedAccessor accessor, SharedViewModelScope scope, Configuration.SwipeSort sort, Logger logger, SwipeSortItemsRepository repository, SwipeSortAnalyticsWrapper analyticsWrapper, int startIndex, MailboxSearch queryObject)
	{
		return new StackedItemsInteractor(accessor, scope, sort, logger, repository, analyticsWrapper, startIndex, queryObject);
	}
}
