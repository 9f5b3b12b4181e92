/*
 * Provides the swipe-sort dependencies within the ViewModel component: a load access checker, a
 * references repository, database and network load strategies typed to MailboxSearch, the
 * analytics wrapper, the batch size and the unread-folder search. None of the providers is scoped,
 * so each injection creates a fresh instance. Both load strategies cast the injected DataManager
 * to CommonDataManager, so any other DataManager implementation makes them throw
 * ClassCastException.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.VirtualFoldersContainer
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.repository.CustomReferencesRepository
import ru.pelraro.logic.repository.strategy.access.BaseLoadAccessChecker
import ru.pelraro.logic.repository.strategy.access.LoadAccessChecker
import ru.pelraro.logic.repository.strategy.database.DatabaseLoadStrategy
import ru.pelraro.logic.repository.strategy.database.SearchDatabaseLoadStrategy
import ru.pelraro.logic.repository.strategy.network.NetworkLoadStrategy
import ru.pelraro.logic.repository.strategy.network.SearchNetworkLoadStrategy
import ru.pelraro.util.ReferenceTableStateKeeper

@Module
@InstallIn(ViewModelComponent::class)
object SwipeSortViewModelModel {

    @Provides
    fun provideLoadAccessChecker(
        @ApplicationContext context: Context,
        dataManager: DataManager,
    ): LoadAccessChecker {
        // Gets the application context, so the checker does not hold a reference to an activity.
        return BaseLoadAccessChecker(
            context = context,
            dataManager = dataManager
        )
    }

    @Provides
    @SwipeSortBucketSize
    fun provideLoadBatchSize(): Int {
        // Number of items per load batch, injected wherever @SwipeSortBucketSize Int is requested.
        return 60
    }

    @Provides
    fun provideCustomReferencesRepository(
        @ApplicationContext context: Context,
        requestArbiter: RequestArbiter,
    ): CustomReferencesRepository {
        return CustomReferencesRepository(
            context = context,
            requestArbiter = requestArbiter,
            referenceRepoFactory = ReferenceTableStateKeeper.from(context).referenceRepoFactory
        )
    }

    @Provides
    fun provideDatabaseLoadStrategy(
        @ApplicationContext context: Context,
        dataManager: DataManager,
    ): DatabaseLoadStrategy<MailboxSearch> {
        return SearchDatabaseLoadStrategy(
            context = context,
            dataManager = dataManager as CommonDataManager
        )
    }

    @Provides
    fun provideNetworkLoadStrategy(
        @ApplicationContext context: Context,
        dataManager: DataManager,
    ): NetworkLoadStrategy<MailboxSearch> {
        return SearchNetworkLoadStrategy(
            context = context,
            dataManager = dataManager as CommonDataManager
        )
    }

    @Provides
    fun provideSwipeSortAnalytics(mailAnalyticsKt: MailAnalyticsKt): SwipeSortAnalyticsWrapper {
        // MailAnalyticsKt is passed as the delegate, so it must implement SwipeSortAnalytics.
        // Because the wrapper is unscoped, each injection site gets its own repeat counters.
        return SwipeSortAnalyticsWrapper(mailAnalyticsKt)
    }

    @Provides
    @SwipeSortItemsSearch
    fun provideMailboxSearch(): MailboxSearch {
        // Builds a search over the unread virtual folder, identified by its type id.
        return MailboxSearch.createSearchForVirtualFolder(VirtualFoldersContainer.TYPE.UNREAD.id)
    }
}
