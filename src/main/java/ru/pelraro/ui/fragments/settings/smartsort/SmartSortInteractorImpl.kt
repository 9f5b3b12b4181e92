/*
 * Keeps the smart-sort meta-thread settings for one account. The initial list of available
 * meta-thread types, with their enabled and show-in-folders-only flags, is read from local storage
 * and posted on the state channel. On each toggle the interactor writes storage, posts the changed
 * list at once, and sends the whole list to the server. On an OK status it calls clearAccount for
 * the login. On any other status it restores the stored flag and the previous list and posts an
 * error string id.
 */
package ru.pelraro.ui.fragments.settings.smartsort

import ru.pelraro.ui.fragments.settings.smartsort.MetaThreadViewModel.Companion.toEnableState
import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.error_resolver.AccessErrorExceptionHandler
import ru.pelraro.error_resolver.AccessNetworkErrorHandler
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.error_resolver.interceptor.ErrorInterceptor
import ru.pelraro.error_resolver.interceptor.InterceptorDelegate
import ru.pelraro.error_resolver.interceptor.NetworkInterceptor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.util.log.Log

class SmartSortInteractorImpl(
    private val dataManager: DataManager,
    private val manager: SmartSortManager,
    private val storage: SmartSortLocalStorage,
    private val executor: CoroutineExecutor,
    private val profile: MailboxProfile,
    private val analytics: MailAppAnalytics
) : Interactor(), SmartSortInteractor {

    companion object {
        private val log = Log.getLog("SmartSortInteractorImpl")
    }

    /**
     * Current list of meta-thread models; the setters read it as the base for each change.
     */
    override val state: DataChannel<List<MetaThreadViewModel>> = createDataChannel()
    /**
     * Event channel carrying string resource ids for the sync-failure message.
     */
    override val errorMessage: DataChannel<Int> = createEventChannel()

    init {
        // Starts the executor in this interactor's scope at construction, before any setter can
        // call execute on it.
        executor.launch(scope)
    }

    private fun loadInitialState() {
        execute {
            val list = mutableListOf<MetaThreadViewModel>()
            // Walks every enum value in declaration order and skips unavailable types, so the list
            // can be empty and analytics then gets 0.
            MetaThreadType.values().forEach {
                if (isMetaThreadAvailable(it)) {
                    val enabled = storage.isEnabled(it, profile.login)
                    val showInFolderOnly = storage.isShowInFoldersOnly(it, profile.login)
                    list.add(MetaThreadViewModel(it, enabled, showInFolderOnly))
                }
            }
            log.i("Initial state has been loaded for ${profile.login}: ${list.joinToString()}")
            state.postValue(list)
            analytics.onNewMetaThreadsSettingsShown(list.size)
        }
    }

    /**
     * Converts each model to its enable state, awaits the server command, and passes the result
     * through the error and network interceptors. The map step calls handler only for
     * CommandStatus.OK and fail for any other status.
     */
    private suspend fun refreshMetaThreads(metathreads: List<MetaThreadViewModel>,
                                           errorHandler: AccessErrorExceptionHandler,
                                           networkHandler: AccessNetworkErrorHandler,
                                           handler: () -> Unit,
                                           fail: () -> Unit) {
        log.i("Calling refreshMetaThreads with ${metathreads.joinToString()}")
        val result = dataManager.refreshMetaThreads(metathreads.map { it.toEnableState() })
        InterceptorDelegate.of(result.future.await())
            .intercept(ErrorInterceptor(errorHandler))
            .transform(NetworkInterceptor(networkHandler, result.command))
            .map {
                if (it.result is CommandStatus.OK<*>) {
                    log.i("Request OK")
                    handler()
                } else {
                    log.i("Something wrong")
                    fail()
                }
            }
    }

    /**
     * Returns a new list in the same order with the matching type swapped. For example, [A, B]
     * with an updated B' gives [A, B']. If no entry matches, the result equals the input, so the
     * change is not shown.
     */
    private fun replaceMetaThread(updated: MetaThreadViewModel, list: List<MetaThreadViewModel>): List<MetaThreadViewModel> {
        val newList = mutableListOf<MetaThreadViewModel>()
        list.forEach {
            if (it.type == updated.type) {
                newList.add(updated)
            } else {
                newList.add(it)
            }
        }
        return newList
    }

    /**
     * A type is listed only if it is a meta-thread folder and is also available in settings for
     * this profile.
     */
    private fun isMetaThreadAvailable(type: MetaThreadType) = manager.isMetaThread(type.folderId) && manager.isAvailableInSettings(type, profile)

    override fun setMetaThreadEnabled(type: MetaThreadType, enabled: Boolean) {
        executor.execute { accessHandler, networkHandler ->
            log.i("Calling setEnabled: type = $type, enabled = $enabled")
            // Read before the write so the fail callback can restore the old flag.
            val previousEnabled = storage.isEnabled(type, profile.login)
            storage.setEnabled(type, profile.login, enabled)
            // A null state becomes an empty list, and the replace step then keeps it empty.
            val previousState = state.getValue() ?: mutableListOf()
            val model = MetaThreadViewModel(type, enabled, storage.isShowInFoldersOnly(type, profile.login))
            // The changed list is posted before the server answers; fail reposts previousState to
            // undo this.
            val list = replaceMetaThread(model, previousState)
            state.postValue(list)
            refreshMetaThreads(list.map { it.copy() },
                errorHandler = accessHandler,
                networkHandler = networkHandler,
                handler = {
                    log.i("Successfully applied new metathread state: $model")
                    dataManager.clearAccount(profile.login)
                },
                fail = {
                    log.i("Failed to update metathread state on server")
                    storage.setEnabled(type, profile.login, previousEnabled)
                    state.postValue(previousState)
                    errorMessage.postValue(R.string.meta_thread_preference_sync_fail)
                })
        }

        // Analytics is recorded here, whether or not the server update succeeds.
        if (enabled) {
            analytics.onMetaThreadEnabled(type.folderId)
        } else {
            analytics.onMetaThreadDisabled(type.folderId)
        }
    }

    override fun setShowInFoldersOnly(type: MetaThreadType, value: Boolean) {
        executor.execute { accessHandler, networkHandler ->
            log.i("Calling setShowInFoldersOnly: type = $type, value = $value")
            // Same optimistic pattern as setMetaThreadEnabled, but it saves and restores the
            // show-in-folders-only flag.
            val previousShowInFolders = storage.isShowInFoldersOnly(type, profile.login)
            storage.setShowInFoldersOnly(type, profile.login, value)
            val previousState = state.getValue() ?: mutableListOf()
            // The enabled flag is re-read from storage, so the model pairs the new value with the
            // current stored state.
            val model = MetaThreadViewModel(type, storage.isEnabled(type, profile.login), value)
            val list = replaceMetaThread(model, previousState)
            state.postValue(list)
            refreshMetaThreads(list.map { it.copy() },
                errorHandler = accessHandler,
                networkHandler = networkHandler,
                handler = {
                    log.i("Successfully applied new metathread state: $model")
                    dataManager.clearAccount(profile.login)
                },
                fail = {
                    log.i("Failed to update metathread state on server")
                    storage.setShowInFoldersOnly(type, profile.login, previousShowInFolders)
                    state.postValue(previousState)
                    errorMessage.postValue(R.string.meta_thread_preference_sync_fail)
                })
        }

        if (value) {
            analytics.onMetaThreadShowInFoldersListOnlyEnabled(type.folderId)
        } else {
            analytics.onMetaThreadShowInFoldersListOnlyDisabled(type.folderId)
        }
    }

    /**
     * The initial state loads only when onInit is called, not at construction.
     */
    override fun onInit() {
        loadInitialState()
    }

}
