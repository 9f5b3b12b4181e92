/*
 * Contract for loading mail list items for a container keyed by ID. loadLocal reports through a
 * LoadEntitiesListener, while loadFromServer and loadMore page with offset and limit and report
 * through a DataManager callback.
 */
package ru.pelraro.logic.repository

import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.DataManager

interface MailEntityRepository<ID, R> {

	@Throws(AccessibilityException::class)
	fun loadLocal(
		accessHolder: AccessCallBackHolder,
		containerId: ID,
		isMetaThreadAllowed: Boolean,
		itemCount: Int,
		listener: LoadEntitiesListener
	)

	/**
	 * Declares no AccessibilityException, unlike loadLocal and loadMore, so Java callers are not
	 * forced to catch it.
	 */
	fun loadFromServer(
		accessHolder: AccessCallBackHolder,
		queryParam: ID,
		requestInitiator: RequestInitiator,
		offset: Int,
		limit: Int,
		callback: DataManager.Callback<DataManager.HeaderEventListener>
	)

	@Throws(AccessibilityException::class)
	fun loadMore(
		accessHolder: AccessCallBackHolder,
		queryParam: ID,
		requestInitiator: RequestInitiator,
		offset: Int,
		limit: Int,
		callback: DataManager.Callback<DataManager.HeaderEventListener>
	)

	val contentTypes: Array<String>
}
