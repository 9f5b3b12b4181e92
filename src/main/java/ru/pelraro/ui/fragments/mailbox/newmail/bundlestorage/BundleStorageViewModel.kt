/*
 * Keeps one state flow per BundleStorageType so serializable screen data can be written to files
 * and read back through the interactor, with file work launched on the injected dispatcher. save
 * and saveWithSize mark a type as Saving and start the write. restore reads the file and marks the
 * type Loaded. bind passes any Saving or Loaded data to the View, then resets that type to NoData
 * and deletes its file, so each piece of data is shown once.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage

import androidx.collection.ArrayMap
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.util.log.Log
import ru.pelraro.utils.BundleSize
import ru.pelraro.utils.createLazy
import ru.pelraro.utils.formatSize

@HiltViewModel
class BundleStorageViewModel @Inject constructor(
    private val interactor: BundleStorageInteractor,
    private val dispatcher: CoroutineDispatcher,
    private val analytics: MailAppAnalytics
) : ViewModel<BundleStorageViewModel.View>() {

    interface View {
        fun showRestoredData(type: BundleStorageType, data: Serializable)
    }

    private val log = Log.getLog("BundleStorageViewModel")
    /**
     * Every enum value gets its own flow up front, so the map lookups with !! below always find an
     * entry.
     */
    private val states = BundleStorageType.values().associateBy({ it }, { MutableStateFlow<State>(State.NoData) })
    /**
     * Holds the running restore job per type so a later restore or save can cancel it.
     */
    private val jobs = createLazy {
        ArrayMap<BundleStorageType, Job?>(BundleStorageType.values().size)
    }

    init {
        log.i("Bundle Inited")
    }

    override fun bind(consumer: ViewModel.FlowConsumer<BundleStorageViewModel.View>) {
        // Only Saving and Loaded carry data for the View; NoData and Saved emit nothing.
        states.forEach { (type, flow) ->
            consumer.observeFlow(flow) { state ->
                val data = when (state) {
                    is State.Saving -> state.data
                    is State.Loaded -> state.data
                    else -> return@observeFlow
                }
                log.d("Restored $type in UI")
                showRestoredData(type, data)
                clearBundle(type)
            }
        }
    }

    fun clear() {
        viewModelScope.launch(dispatcher) {
            log.d("clearDirs")
            interactor.clearFiles()
        }
    }

    fun restore(type: BundleStorageType) {
        // Cancels an earlier restore of the same type, so only the latest read can set Loaded.
        jobs.value[type]?.cancel()
        jobs.value[type] = viewModelScope.launch(dispatcher) {
            // A null result from restoreFile leaves the state and the job slot as they were.
            interactor.restoreFile(type)?.let {
                log.d("$type restored")
                states[type]!!.value = State.Loaded(it)
                jobs.value[type] = null
            }
        }
    }

    fun save(type: BundleStorageType, data: Serializable) = saveWithSize(type, data, BundleSize.sizeOf(data))

    fun saveWithSize(type: BundleStorageType, data: Serializable, size: Int) {
        // Equal data (by equals) that is still being saved is skipped, so two calls with the same
        // payload before the write ends start one write.
        if (states[type]!!.value is State.Saving && (states[type]!!.value as State.Saving).data == data) {
            log.d("Already Saving $type")
            return
        }
        log.d("Saving $type")
        states[type]!!.value = State.Saving(data)
        // Stops a pending restore so older file content cannot replace the new Saving state; the
        // save job itself is not stored in jobs.
        jobs.value[type]?.cancel()
        viewModelScope.launch(dispatcher) {
            if (interactor.saveFile(type, data)) {
                log.d("$type saved")
                // The state becomes Saved only when saveFile returns true; otherwise it stays
                // Saving.
                states[type]!!.value = State.Saved
            }
        }
        // Analytics records the formatted size when the call is made, before the write finishes.
        analytics.saveStateToFile(type.filename, formatSize(size.toLong()))
    }

    // Resets the state once the data reached the UI and removes the stored file
    private fun clearBundle(type: BundleStorageType) {
        states[type]!!.value = State.NoData
        viewModelScope.launch(dispatcher) {
            interactor.deleteFile(type)
        }
    }

    private sealed class State {

        object NoData : State()

        data class Saving(val data: Serializable) : State()

        data class Loaded(val data: Serializable) : State()

        object Saved : State()
    }
}
