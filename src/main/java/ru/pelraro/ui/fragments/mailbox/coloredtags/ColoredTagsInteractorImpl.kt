/*
 * Loads and edits the colored tags of one message and publishes them through flows. updateTags and
 * removeTag build a ColoredTagsSyncParams, turn it into a command through the COLORED_TAG
 * add-actions factory, run it through the request arbiter and report whether the awaited result
 * succeeded. The instance registers itself with the data manager as a content observer when it is
 * constructed. attach stores the message id and scope and starts a first load, and each later
 * change to label content reloads the tags from the database and publishes them. detach
 * unregisters the observer.
 */
package ru.pelraro.ui.fragments.mailbox.coloredtags

import android.content.Context

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.coloredtags.GetMessageTagsCommand
import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.entities.MessageLabel
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.sync.ColoredTagsSyncParams
import ru.pelraro.logic.content.sync.SyncActionType
import ru.pelraro.logic.content.sync.toAddActionsFactory

class ColoredTagsInteractorImpl(
    private val context: Context,
    private val mailBoxContext: MailboxContext,
    private val requestArbiter: RequestArbiter,
    private val dataManager: DataManager,
    private val dispatcher: CoroutineDispatcher
) : ColoredTagsInteractor, ContentObserver {

    /**
     * Starts empty, so collectors see an empty list until the first load finishes; a StateFlow
     * also skips an emission equal to its current value.
     */
    private val mutableTagsState = MutableStateFlow<List<MessageLabel>>(emptyList())
    /**
     * Has no replay and no buffer, so emit suspends until collectors take the value, and a
     * collector that subscribes later misses earlier events.
     */
    private val tagsEvents = MutableSharedFlow<List<String>>()
    private lateinit var messageId: String
    private lateinit var viewModelScope: CoroutineScope

    init {
        dataManager.registerContentObserver(this)
    }

    override suspend fun updateTags(msgId: String, tags: Collection<String>): Boolean {
        // The false flag marks an add or update, and the tags are passed on as given.
        val syncParams = ColoredTagsSyncParams(msgId, false, tags)

        val result =
            SyncActionType.COLORED_TAG.toAddActionsFactory()
                .createCommand(context, mailBoxContext, syncParams)
                .execute(requestArbiter)
                .await()

        // Returns true only when the awaited command result is a success.
        return result.asResult().isSuccess
    }

    override suspend fun removeTag(msgId: String, tag: String): Boolean {
        // Same command as updateTags, with the flag set to true and a single tag.
        val syncParams = ColoredTagsSyncParams(msgId, true, listOf(tag))
        val result =
            SyncActionType.COLORED_TAG.toAddActionsFactory()
                .createCommand(context, mailBoxContext, syncParams)
                .execute(requestArbiter)
                .await()

        return result.asResult().isSuccess
    }

    override val tagsState: StateFlow<List<MessageLabel>>
        get() = mutableTagsState.asStateFlow()

    override val tagEvents: SharedFlow<List<String>>
        get() = tagsEvents.asSharedFlow()

    /**
     * Must run before any content-change callback, because onContentChanged reads both lateinit
     * fields; calling it again replaces the message and the scope.
     */
    override fun attach(messageId: String, viewModelScope: CoroutineScope) {
        this.messageId = messageId
        this.viewModelScope = viewModelScope
        onContentChanged()
    }

    override fun detach() {
        dataManager.unregisterContentObserver(this)
    }

    /**
     * Restricts change notifications to label content, so only label changes trigger a reload.
     */
    override fun getContentTypes(): Array<String> {
        return arrayOf(MessageLabel.CONTENT_TYPE)
    }

    override fun onContentChanged() {
        // Publishes the tag names first, then the full tag list
        viewModelScope.launch(dispatcher) {
            // Runs on the injected dispatcher inside the view model scope, so the load stops when
            // that scope is cancelled.
            val tags = loadTags()
            tagsEvents.emit(tags.map { it.label!! })
            mutableTagsState.emit(tags)
        }
    }

    private suspend fun loadTags(): List<MessageLabel> {
        val observableFuture =
            GetMessageTagsCommand(context, messageId)
                .execute(requestArbiter)
        // A failed result or a null response gives an empty list, which is then published as no
        // tags.
        return (observableFuture.await()
            .asResult()
            .successOrNull() as AsyncDbHandler.CommonResponse<MessageLabel, Int>?)?.list ?: emptyList()
    }
}
