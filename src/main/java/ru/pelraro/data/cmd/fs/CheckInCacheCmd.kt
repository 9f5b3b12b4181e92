/*
 * Looks up a file, named by the command's param, inside a given cache directory, running on the
 * FILE_IO single executor. An existing non-empty file gives OK carrying that File. A missing or
 * zero-byte file gives ERROR with null, and a SecurityException from the file checks gives ERROR
 * carrying the exception.
 */
package ru.pelraro.data.cmd.fs

import java.io.File
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Log

class CheckInCacheCmd(
	private val cacheDir: File,
	fileName: String
) : Command<String, CommandStatus<*>>(
	fileName
) {

	companion object {
		private val log = Log.getLog("CheckInCacheCmd")
	}

	override fun selectCodeExecutor(executorSelector: ExecutorSelector): CommandExecutor {
		return executorSelector.getSingleCommandExecutor("FILE_IO")
	}

	override fun onExecute(executorSelector: ExecutorSelector): CommandStatus<*> {
		// params holds the fileName given to the superclass and is resolved relative to cacheDir.
		val iconFile = File(cacheDir, params)
		return try {
			if (iconFile.exists() && iconFile.length() > 0) {
				log.d("Target file with name $params has been found!")
				CommandStatus.OK(iconFile)
			} else {
				log.d("Target file with name $params not found!")
				CommandStatus.ERROR<Any>(null)
			}
		} catch (e: SecurityException) {
			log.w("Checking in cache failed!", e)
			CommandStatus.ERROR<Any?>(e)
		}
	}
}
