/*
 * Preloads inline image links with the injected ImageLoader on the COMPUTATION executor. The URLs
 * come from Params rather than from the command's param, which is null. An empty list skips the
 * loader entirely, and the result is OK in both cases.
 */
package ru.pelraro.data.cmd.fs

import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Log

class GlideSaveInlineImagesCommand(
	private val imageLoader: ImageLoader,
	private val params: Params
) : Command<String, CommandStatus<Unit>>(null) {

	private companion object {
		private val log = Log.getLog("GlideSaveInlineImagesCommand")
	}

	data class Params(
		val inlineImageUrls: List<String>)

	override fun selectCodeExecutor(executorSelector: ExecutorSelector): CommandExecutor {
		return executorSelector.getSingleCommandExecutor("COMPUTATION")
	}

	override fun onExecute(executorSelector: ExecutorSelector): CommandStatus<Unit> {
		// With no URLs, preloadLinks is not called and nothing is logged.
		if (params.inlineImageUrls.isNotEmpty()) {
			log.d("Preload inline images count: ${params.inlineImageUrls.size}")
			imageLoader.preloadLinks(params.inlineImageUrls.toTypedArray())
		}
		return CommandStatus.OK<Unit>()
	}
}
