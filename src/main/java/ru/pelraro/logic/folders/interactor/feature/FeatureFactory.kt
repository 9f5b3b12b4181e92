/*
 * Builds the list-screen features. Shared dependencies come from the constructor, and each feature
 * gets only the ones it needs; the per-screen channel factory and log are passed in on each call.
 * createItemsActionsFeature takes a load feature and a select feature that are already built, so
 * callers must create those two first and pass the same instances through.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.logic.folders.interactor.ItemsListParams

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.folders.AccessCheckerFactory
import ru.pelraro.logic.folders.interactor.ChannelFactory
import ru.pelraro.logic.folders.interactor.EditorFactoryCreator
import ru.pelraro.logic.folders.interactor.UndoStringProviderCreator
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.EditModeDelegate
import ru.pelraro.util.log.Log
import ru.pelraro.util.push.NotificationHandler

class FeatureFactory(
        private val dataManager: DataManager,
        private val accessor: InteractorAccessor,
        private val accessCheckerFactory: AccessCheckerFactory,
        private val notificationHandler: NotificationHandler) {

    /**
     * The implementation is typed with ItemsListParams<*>, so it accepts params for any container.
     * The loading listener is optional and defaults to null.
     */
    fun createLoadItemsFeature(
            channelFactory: ChannelFactory,
            log: Log,
            itemsListLoadingListener: LoadItemsFeature.ItemsListLoadingListener? = null): LoadItemsFeature {
        return LoadItemsFeatureImpl<ItemsListParams<*>>(
                channelFactory,
                dataManager,
                accessor,
                log,
                itemsListLoadingListener)
    }

    /**
     * Needs only the channel factory and none of the shared dependencies.
     */
    fun createSelectItemsFeature(channelFactory: ChannelFactory): SelectItemsFeature {
        return SelectItemsFeatureImpl(channelFactory)
    }

    fun createActionBarFeature(channelFactory: ChannelFactory): ActionBarFeature {
        return ActionBarFeatureImpl(channelFactory, dataManager, accessor)
    }

    fun createItemsActionsFeature(
        loadItemsFeature: LoadItemsFeature,
        selectItemsFeature: SelectItemsFeature,
        editorFactoryCreator: EditorFactoryCreator,
        editModeDelegate: EditModeDelegate,
        undoStringProviderCreator: UndoStringProviderCreator,
        log: Log): ItemsActionsFeature {
        // Arguments are positional, so their order must match the ItemsActionsFeatureImpl
        // constructor.
        return ItemsActionsFeatureImpl(
            loadItemsFeature
            , selectItemsFeature
            , editorFactoryCreator
            , editModeDelegate
            , undoStringProviderCreator
            , accessor
            , dataManager
            , log
        )
    }

    /**
     * The notifications feature takes the access-checker factory and the notification handler,
     * which none of the other features here take.
     */
    fun createHandleNotificationsFeature(log: Log): HandleNotificationsFeature {
        return HandleNotificationsFeatureImpl(accessor, dataManager, accessCheckerFactory, notificationHandler, log)
    }

}
