/*
 * Builds folder, load, search and thread item interactors, each call returning a new instance. The
 * access checker factory and feature factory are created once, on first use, and reused
 * afterwards, so every interactor from one creator shares the same feature factory. The feature
 * factory needs the access checker factory, so creating the first interactor creates both.
 */
package ru.pelraro.interactor

import android.content.Context
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.folders.AccessCheckerFactory
import ru.pelraro.logic.folders.AccessCheckerFactoryImpl
import ru.pelraro.logic.folders.interactor.FolderItemsInteractorImpl
import ru.pelraro.logic.folders.interactor.LoadItemsInteractorImpl
import ru.pelraro.logic.folders.interactor.SearchItemsInteractorImpl
import ru.pelraro.logic.folders.interactor.ThreadItemsInteractorImpl
import ru.pelraro.logic.folders.interactor.feature.FeatureFactory
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.util.push.NotificationHandler

class ItemsListInteractorCreator(
    private val context: Context,
    private val dataManager: DataManager,
    private val configuration: Configuration,
    private val accessor: InteractorAccessor,
    private val notificationHandler: NotificationHandler,
) {
    private val accessCheckerFactory: AccessCheckerFactory by lazy {
        AccessCheckerFactoryImpl(context, dataManager)
    }

    /**
     * Depends on accessCheckerFactory, so initializing this lazy value also initializes that one.
     */
    private val featureFactory: FeatureFactory by lazy {
        FeatureFactory(dataManager, accessor, requireAccessCheckerFactory(), notificationHandler)
    }

    private fun requireAccessCheckerFactory() = accessCheckerFactory

    private fun requireFeatureFactory() = featureFactory

    /**
     * processContextChange is passed through unchanged; only this interactor also receives the
     * accessor and configuration first.
     */
    fun createFolderItemsInteractor(
        processContextChange: Boolean
    ): FolderItemsInteractorImpl =
        FolderItemsInteractorImpl(
            processContextChange,
            requireFeatureFactory(),
            dataManager,
            accessor,
            configuration
        )

    fun createLoadItemsInteractor(): LoadItemsInteractorImpl {
        return LoadItemsInteractorImpl(requireFeatureFactory())
    }

    fun createSearchItemsInteractor(): SearchItemsInteractorImpl {
        return SearchItemsInteractorImpl(
            requireFeatureFactory(),
            configuration,
            accessor,
            dataManager
        )
    }

    fun createThreadItemsInteractor(): ThreadItemsInteractorImpl {
        return ThreadItemsInteractorImpl(
            requireFeatureFactory(),
            configuration,
            accessor,
            dataManager
        )
    }

}
