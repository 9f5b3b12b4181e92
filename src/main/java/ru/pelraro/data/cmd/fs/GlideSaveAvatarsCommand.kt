/*
 * Preloads avatar images whose URLs need authorization through GlideImagePreLoader, using the
 * given account, on the COMPUTATION executor. OK is returned unconditionally once
 * preloadAuthorized returns, so a failure shows up only as a log line from the listener and never
 * in the status.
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

class GlideSaveAvatarsCommand(private val context: Context, private val params: Params) : Command<GlideSaveAvatarsCommand.Params, CommandStatus<*>>(
        params
) {

    /**
     * The listener's only effect is logging a failure, and the command's status does not depend on
     * it.
     */
    private val listener = object : GlideImagePreLoader.GlidePreloadListener {
        override fun onPreloadComplete() {
            // Nothing to do on success
        }

        override fun onPreloadFailed() {
            log.e("Loading avatars has failed!")
        }

    }

    override fun selectCodeExecutor(executorSelector: ExecutorSelector): CommandExecutor {
        return executorSelector.getSingleCommandExecutor("COMPUTATION")
    }

    override fun onExecute(executorSelector: ExecutorSelector): CommandStatus<*> {
        val preloader = GlideImagePreLoader(context)
        preloader.setListener(listener)
        // The preloader takes an array, so the list is copied into one; the account authorizes
        // every URL in it.
        preloader.preloadAuthorized(params.imageUrlsRequiredAuth.toTypedArray(), params.account)
        return CommandStatus.OK<Any>()
    }

    /**
     * URLs that need the account's authorization, together with that account.
     */
    data class Params(val imageUrlsRequiredAuth: List<String>,
                      val account: Account)

    companion object {
        private val log = Log.getLog("GlideSaveAvatarsCommand")
    }
}
