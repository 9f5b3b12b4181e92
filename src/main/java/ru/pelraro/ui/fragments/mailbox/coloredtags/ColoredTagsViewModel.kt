package ru.pelraro.ui.fragments.mailbox.coloredtags

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.march.viewmodel.launchInViewModel
import ru.pelraro.ui.fragments.mailbox.dialog.coloredlabel.ColoredLabelsDialog
import com.my.mail.R
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

@HiltViewModel
class ColoredTagsViewModel @Inject constructor(
    private val interactor: ColoredTagsInteractor,
    private val dispatcher: CoroutineDispatcher,
    private val analytics: MailAppAnalytics
) : ViewModel() {

    data class SnackbarParams(@StringRes val res: Int, val withCancel: Boolean = true)

    private lateinit var messageId: String
    private var folderId = -1L
    private var tagsUpdaterJob: Job? = null
    /**
     * Set once by changeTags and cleared by the next updateTags call, so the tagEvents emission
     * that echoes a local change is skipped and previousTags keeps the state from before that
     * change.
     */
    private val suppressUpdate = AtomicBoolean(false)

    /**
     * The latest [actualTags] before a change.
     */
    private val previousTags = Collections.synchronizedSet(mutableSetOf<String>())

    /**
     * Actual tags for a message with [messageId].
     */
    private val actualTags = Collections.synchronizedSet(mutableSetOf<String>())

    /**
     * The last affected tag if only 1 tag is changing, otherwise all changing tags.
     * Used for formatting tags in analytic events.
     */
    private var lastTag = ""
    private val singleTagFlow = MutableSharedFlow<Boolean>()
    private val snackbarFlow = MutableSharedFlow<SnackbarParams>()
    private val dialogFlow = MutableSharedFlow<ColoredLabelsDialog.Params>()

    val dialogEvents: SharedFlow<ColoredLabelsDialog.Params>
        get() = dialogFlow.asSharedFlow()
    val snackbarEvents: SharedFlow<SnackbarParams>
        get() = snackbarFlow.asSharedFlow()
    val tagsState
        get() = interactor.tagsState
    val singleTagEvents: SharedFlow<Boolean>
        get() = singleTagFlow.asSharedFlow()

    /**
     * Copies actualTags into previousTags before overwriting, so restore() can roll back to the
     * set that was shown before the latest change.
     */
    private fun updateTags(tags: Collection<String>) {
        if (suppressUpdate.get()) {
            suppressUpdate.set(false)
        } else {
            previousTags.apply {
                clear()
                addAll(actualTags)
            }
            actualTags.apply {
                clear()
                addAll(tags)
            }
        }
    }

    private suspend fun emitChangeError() =
        snackbarFlow.emit(SnackbarParams(R.string.colored_labels_error_changed, withCancel = false))

    /**
     * Sets the String representation of the [previousTags] for analytic needs.
     * If [singleTag] is specified - it will be used as the [lastTag] and set as the result.
     * If [singleTag] is null - the joined string of previous tags with comma delimiter becomes the [lastTag].
     *
     * @param singleTag a single tag to use for formatting.
     *                  Null by default to formats all previous tags in one line.
     * @return a String representation of the passed tag or all previous tags if [singleTag] null
     */
    private fun formatTags(singleTag: String? = null): String {
        val tags = singleTag ?: previousTags.joinToString()
        // Side effect: restore() reports lastTag, so it holds whatever the most recent removal
        // formatted.
        lastTag = tags
        return tags
    }

    fun changeTags(tags: Set<String>?) {
        if (tags == null) return
        // updateTags must run before the flag is set; setting it first would make this local call
        // consume it and leave the echoed event unsuppressed.
        launchInViewModel(dispatcher) {
            updateTags(tags)
            suppressUpdate.set(true)
            val isUpdate = interactor.updateTags(messageId, tags)
            when {
                !isUpdate -> {
                    suppressUpdate.set(false)
                    actualTags.apply {
                        clear()
                        addAll(previousTags)
                    }
                    emitChangeError()
                }
                //tags removed
                tags.isEmpty() -> {
                    analytics.onLabelRemovedSnackbarShown(folderId, formatTags(), messageId)
                    snackbarFlow.emit(SnackbarParams(R.string.colored_label_removed))
                }
                else -> {
                    // previousTags was just refreshed above, so being empty means the message had
                    // no tags before this change.
                    val res = if (previousTags.isEmpty()) R.string.colored_labels_added
                    else R.string.colored_labels_changed
                    snackbarFlow.emit(SnackbarParams(res, withCancel = false))
                }
            }
        }
    }

    override fun onCleared() {
        interactor.detach()
    }

    /**
     * Must be called before any other action, because messageId is lateinit and folderId stays -1
     * until then.
     */
    fun setMessage(msgId: String, folderId: Long) {
        this.messageId = msgId
        this.folderId = folderId
        interactor.attach(messageId, viewModelScope)
        startTagsUpdater()
    }

    fun startTagsUpdater() {
        // Starts at most one collector; a call while the job is active does nothing.
        tagsUpdaterJob?.apply {
            if (isActive)
                return
        }
        tagsUpdaterJob = launchInViewModel(dispatcher) {
            interactor.tagEvents.collectLatest(::updateTags)
        }
    }

    fun openChangeDialog(isFromMenu: Boolean) {
        launchInViewModel(dispatcher) {
            val params = ColoredLabelsDialog.Params(isFromMenu, folderId, messageId, actualTags)
            dialogFlow.emit(params)
            if (!isFromMenu) {
                analytics.onAddLabelClick(folderId, messageId)
            }
        }
    }

    fun removeTag(tag: String): Boolean {
        launchInViewModel(dispatcher) {
            // Emitted before removal: true when the tag being removed is the last one.
            singleTagFlow.emit(actualTags.size == 1)
            val isRemoved = interactor.removeTag(messageId, tag)
            if (!isRemoved) {
                //emit an error if the tag was not removed
                emitChangeError()
            } else {
                analytics.onLabelRemoved(folderId, tag, messageId)
                snackbarFlow.emit(SnackbarParams(R.string.colored_label_removed))
                analytics.onLabelRemovedSnackbarShown(folderId, formatTags(tag), messageId)
            }
        }
        // Always returns false; the removal outcome is reported only through snackbarEvents.
        return false
    }

    fun restore() {
        launchInViewModel(dispatcher) {
            // Nothing to roll back to when no previous tags were recorded.
            if (previousTags.isEmpty()) return@launchInViewModel
            interactor.updateTags(messageId, previousTags)
            analytics.onLabelRemovedCancel(folderId, lastTag, messageId)
        }
    }
}
