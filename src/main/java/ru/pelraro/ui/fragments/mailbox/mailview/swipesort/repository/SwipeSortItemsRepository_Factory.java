/*
 * Creates SwipeSortItemsRepository instances bound in view-model scope. get() draws one value from
 * each of eight providers: data access, load access checking, the network and database load
 * strategies, logging, request arbitration, custom references and analytics. It casts each value
 * to its type and passes them to newInstance, which calls the constructor in the same order.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.repository.CustomReferencesRepository;
import ru.pelraro.logic.repository.strategy.access.LoadAccessChecker;
import ru.pelraro.logic.repository.strategy.database.DatabaseLoadStrategy;
import ru.pelraro.logic.repository.strategy.network.NetworkLoadStrategy;
import ru.pelraro.util.log.Logger;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
public final class SwipeSortItemsRepository_Factory implements Factory<SwipeSortItemsRepository>
{
	@Override // javax.inject.Provider
	public SwipeSortItemsRepository get()
	{
		// Each cast relies on its provider yielding the matching type; a mismatch fails with
		// ClassCastException here rather than later inside the repository.
		return newInstance((DataManager) this.dataManagerProvider.get(), (LoadAccessChecker) this.checkerProvider.get(), (NetworkLoadStrategy) this.networkStrategyProvider.get(), (DatabaseLoadStrategy) this.databaseStrategyProvider.get(), (Logger) this.loggerProvider.get(), (RequestArbiter) this.arbiterProvider.get(), (CustomReferencesRepository) this.referencesRepositoryProvider.get(), (MailAppAnalytics) this.analyticsProvider.get());
	}

	private Provider dataManagerProvider;

	private Provider checkerProvider;

	private Provider networkStrategyProvider;

	private Provider databaseStrategyProvider;

	private Provider loggerProvider;

	private Provider arbiterProvider;

	private Provider referencesRepositoryProvider;

	private Provider analyticsProvider;

	/**
	 * Builds a repository directly when all eight collaborators are already at hand; its parameter
	 * order mirrors both get() and the repository constructor.
	 */
	public static SwipeSortItemsRepository newInstance(DataManager dataManager, LoadAccessChecker checker, NetworkLoadStrategy networkLoadStrategy, DatabaseLoadStrategy databaseLoadStrategy, Logger log, RequestArbiter arbiter, CustomReferencesRepository referencesRepository, MailAppAnalytics analytics)
	{
		return new SwipeSortItemsRepository(dataManager, checker, networkLoadStrategy, databaseLoadStrategy, log, arbiter, referencesRepository, analytics);
	}
}
