/*
 * Assembles MailEntityRepository variants for folders, threads and search, plus a
 * LoadRepresentationRepository. Each pairs an access checker, a local repository and network and
 * database load strategies over the shared context and CommonDataManager. Every call builds new
 * instances, and nothing is cached in the factory. The star-projected return type means Kotlin
 * callers must cast before passing an ID to the load methods.
 */
package ru.pelraro.logic.repository

import android.content.Context
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.impl.AccessorFactory
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.repository.local.CommonReferencesLocalRepository
import ru.pelraro.logic.repository.local.LoadRepresentationRepository
import ru.pelraro.logic.repository.local.RawOriginLocalRepository
import ru.pelraro.logic.repository.strategy.access.BaseLoadAccessChecker
import ru.pelraro.logic.repository.strategy.access.FolderLoadAccessChecker
import ru.pelraro.logic.repository.strategy.cache.MessagesInThreadCacheLoadStrategy
import ru.pelraro.logic.repository.strategy.cache.SearchCacheLoadStrategy
import ru.pelraro.logic.repository.strategy.database.MessagesInThreadDatabaseLoadStrategy
import ru.pelraro.logic.repository.strategy.database.ReferenceDatabaseLoadStrategy
import ru.pelraro.logic.repository.strategy.database.SearchDatabaseLoadStrategy
import ru.pelraro.logic.repository.strategy.network.MailEntitiesInFolderNetworkLoadStrategy
import ru.pelraro.logic.repository.strategy.network.MessagesInFolderNetworkLoadStrategy
import ru.pelraro.logic.repository.strategy.network.MessagesInThreadNetworkLoadStrategy
import ru.pelraro.logic.repository.strategy.network.SearchNetworkLoadStrategy

class MailEntityRepositoryFactory(
	private val context: Context,
	private val dataManager: CommonDataManager,
	private val accessorFactory: AccessorFactory) {

	/**
	 * Keyed by Long; it is identical to createMessagesInFolderRepository except for its
	 * MailEntitiesInFolderNetworkLoadStrategy.
	 */
	fun createMailEntitiesInFolderRepository(): MailEntityRepository<*, *> {
		val localRepository = CommonReferencesLocalRepository(context, dataManager)
		val databaseLoadStrategy =
				ReferenceDatabaseLoadStrategy(context)

		return MailEntityRepositoryImpl<Long, List<MailListItem<*>>>(
						context,
						dataManager,
						FolderLoadAccessChecker(
								context,
								dataManager
						),
						localRepository,
						MailEntitiesInFolderNetworkLoadStrategy(
								context,
								dataManager
						), databaseLoadStrategy)
	}

	/**
	 * Shares the folder access checker, CommonReferencesLocalRepository and
	 * ReferenceDatabaseLoadStrategy with the method above; only the network strategy differs.
	 */
	fun createMessagesInFolderRepository(): MailEntityRepository<*, *> {
		val localRepository = CommonReferencesLocalRepository(context, dataManager)
		val databaseLoadStrategy =
				ReferenceDatabaseLoadStrategy(context)

		return MailEntityRepositoryImpl<Long, List<MailListItem<*>>>(
				context,
				dataManager,
				FolderLoadAccessChecker(
						context,
						dataManager
				),
				localRepository,
				MessagesInFolderNetworkLoadStrategy(
						context,
						dataManager
				),
				databaseLoadStrategy
		)
	}

	/**
	 * Keyed by String rather than Long. Local reads go through RawOriginLocalRepository with a
	 * thread cache strategy, and access uses BaseLoadAccessChecker instead of the folder checker.
	 */
	fun createMessagesInThreadRepository(): MailEntityRepository<*, *> {
		val localRepository = RawOriginLocalRepository(
				dataManager,
				accessorFactory,
				MessagesInThreadCacheLoadStrategy(
						dataManager
				)
		)
		return MailEntityRepositoryImpl<String, List<MailListItem<*>>>(
				context,
				dataManager,
				BaseLoadAccessChecker(
						context,
						dataManager
				),
				localRepository,
				MessagesInThreadNetworkLoadStrategy(
						context,
						dataManager
				),
				MessagesInThreadDatabaseLoadStrategy(
						context
				)
		)
	}

	/**
	 * Not a MailEntityRepository: it receives only the context, the data manager and a
	 * BaseLoadAccessChecker, with no local repository or load strategies.
	 */
	fun createLoadRepresentationRepository(): LoadRepresentationRepository {
		return LoadRepresentationRepository(
				context,
				dataManager,
				BaseLoadAccessChecker(
						context,
						dataManager)
		)
	}

	/**
	 * SearchRepositoryImpl takes only the result type parameter, and its database strategy, unlike
	 * the thread one, also receives the data manager.
	 */
	fun createSearchRepository(): MailEntityRepository<*, *> {
		val localRepository = RawOriginLocalRepository(
				dataManager,
				accessorFactory,
				SearchCacheLoadStrategy(
						dataManager
				)
		)
		return SearchRepositoryImpl<List<MailListItem<*>>>(
				context,
				dataManager,
				BaseLoadAccessChecker(
						context,
						dataManager
				),
				localRepository,
				SearchNetworkLoadStrategy(
						context,
						dataManager
				),
				SearchDatabaseLoadStrategy(
						context,
						dataManager
				)
		)
	}
}
