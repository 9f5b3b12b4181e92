/*
 * Loads one thread's representation and its message count for a given folder and thread, and
 * pushes both to a listener as a single ThreadState. observe stores the callback, schedules a load
 * through runAction and registers with observableContent, and each onContentChanged schedules
 * another load. Each load replaces the state and notifies the callback. After release clears the
 * callback, any load that runs later returns early.
 */
package ru.pelraro.logic.usecase

import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.dao.ObservableContent
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MessageLabel
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.data.entities.ORDER_ITEM_CONTENT_ITEM_TYPE
import ru.pelraro.data.entities.ThreadLabel
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.util.log.Log

class LoadRepresentationUseCase(
	private val dataManager: DataManager,
	private val observableContent: ObservableContent,
	accessor: UseCaseAccessor,
	private val folderId: Long,
	private val threadId: String
) : AccessUseCase(accessor), ContentObserver, UseCase<LoadRepresentationUseCase.Listener> {

	private var callback: DataManager.Callback<Listener>? = null

	/**
	 * Starts with both fields null, and each update replaces the whole object.
	 */
	private var threadState: ThreadState = ThreadState(null, null)

	private fun scheduleLoad() {
		runAction { loadThreadModel(it) }
	}

	private fun loadThreadModel(holder: AccessCallBackHolder) {
		// A load scheduled before release can still run afterwards; the null callback stops it
		// here.
		if (callback == null) {
			log.w("Cancel load thread model: no callback")
			return
		}
		val repository = dataManager.entityRepositoryFactory.createLoadRepresentationRepository()
		// The lambda can set the model and notify before the count below is read, so a listener
		// may see a new model with the old count first.
		repository.loadThreadRepresentations(holder, folderId, threadId) {
			updateThreadState(threadModel = it)
		}
		val itemsCount = repository.getThreadMessagesCount(holder, threadId)
		// On the first load this is null, so even a count of 0 is pushed; afterwards, going from 5
		// to 5 sends nothing.
		val currentFilteredItemsCount = threadState.threadItemsCount
		// The items count is pushed only when it differs from the current state
		if (currentFilteredItemsCount == null || itemsCount != currentFilteredItemsCount) {
			updateThreadState(itemsCount = itemsCount)
		}
	}

	/**
	 * The defaults read the current state, so passing only one argument keeps the other field as
	 * it is.
	 */
	private fun updateThreadState(
		threadModel: ThreadModel? = threadState.threadModel,
		itemsCount: Int? = threadState.threadItemsCount
	) {
		threadState = ThreadState(threadModel, itemsCount)
		callback?.handle {
			it.onStateChanged(threadState)
		}
	}

	/**
	 * Declares the content types this observer subscribes to: thread representations, folders,
	 * threads, ordering, and message and thread labels.
	 */
	override fun getContentTypes(): Array<String> {
		return arrayOf(
			MailThreadRepresentation.CONTENT_TYPE, MailThreadRepresentation.CONTENT_ITEM_TYPE,
			MailBoxFolder.CONTENT_TYPE, MetaThread.CONTENT_TYPE, MailThread.CONTENT_ITEM_TYPE,
			ORDER_ITEM_CONTENT_ITEM_TYPE, MessageLabel.CONTENT_TYPE, ThreadLabel.CONTENT_TYPE
		)
	}

	override fun observe(callback: DataManager.Callback<Listener>) {
		this.callback = callback
		// The first load is scheduled before registering, so the listener gets an initial state
		// without waiting for a change.
		scheduleLoad()
		observableContent.observe(this)
	}

	override fun onContentChanged() {
		scheduleLoad()
	}

	override fun release(
	) {
		observableContent.release(this)
		callback = null
	}

	interface Listener {
		fun onStateChanged(threadState: ThreadState)
	}

	companion object {
		private val log: Log = Log.getLog("LoadRepresentationUseCase")
	}
}
