/*
 * Preloads two sets of images through GlideImagePreLoader on the COMPUTATION executor: plain URLs,
 * and URLs that need authorization for an account. The inputs and the listener sit in lateinit
 * fields that onExecute reads, so all of them must be assigned before execution or reading them
 * throws. The command's own param is null, and the status is always OK.
 */
package ru.pelraro.data.cmd.fs

import android.accounts.Account
import android.content.Context
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.ui.fragments.mailbox.GlideImagePreLoader
import ru.pelraro.util.log.Log

class GlideSaveImagesCommand protected constructor() :
	Command<String, CommandStatus<Unit>>(null) {

    private lateinit var context: Context
    private lateinit var imageUrls: List<String>
    private lateinit var imageUrlsRequiredAuth: List<String>
    private lateinit var account: Account
    private lateinit var listener: GlideSaveImagesCommandListener

    override fun selectCodeExecutor(executorSelector: ExecutorSelector): CommandExecutor {
        return executorSelector.getSingleCommandExecutor("COMPUTATION")
    }

	override fun onExecute(executorSelector: ExecutorSelector): CommandStatus<Unit> {
        log.d("Caching images using Glide started!")
        log.d("Ordinary images count: ${imageUrls.size}")
        log.d("Images required auth count: ${imageUrlsRequiredAuth.size}")
        val preloader = GlideImagePreLoader(context)
        preloader.setListener(listener)
        // Both groups go to the preloader in one call, and the single account applies only to the
        // second array.
        preloader.preloadAll(imageUrls.toTypedArray(), imageUrlsRequiredAuth.toTypedArray(), account)
        return CommandStatus.OK<Unit>()
    }

    companion object {
        internal val log = Log.getLog("GlideSaveImagesCommand")
    }

}
