/*
 * Builds create and remove commands for custom references of a given type and runs them through
 * the RequestArbiter. Each call constructs a fresh command with the shared context and
 * ReferenceRepoFactory.
 */
package ru.pelraro.logic.repository

import android.content.Context
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.logic.repository.strategy.database.CreateCustomReferencesCommand
import ru.pelraro.logic.repository.strategy.database.CreateCustomReferencesParams
import ru.pelraro.logic.repository.strategy.database.RemoveCustomReferencesCommand
import ru.pelraro.logic.repository.strategy.database.RemoveCustomReferencesParams
import ru.pelraro.util.ReferenceRepoFactory

class CustomReferencesRepository(
	private val context: Context,
	private val requestArbiter: RequestArbiter,
	private val referenceRepoFactory: ReferenceRepoFactory
) {

	suspend fun createCustomReferences(items: List<Any>, type: String, groupId: String? = null) {
		val cmd = CreateCustomReferencesCommand(context, CreateCustomReferencesParams(items, type, groupId), referenceRepoFactory)
		cmd.execute(requestArbiter).await()
	}

	/**
	 * Unlike createCustomReferences, this does not await the command, so it returns as soon as
	 * execution has been requested.
	 */
	fun removeCustomReferences(type: String) {
		val cmd = RemoveCustomReferencesCommand(context, RemoveCustomReferencesParams(type), referenceRepoFactory)
		cmd.execute(requestArbiter)
	}
}
