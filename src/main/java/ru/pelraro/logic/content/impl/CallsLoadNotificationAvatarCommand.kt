/*
 * Loads a notification avatar bitmap for a login and email, from cache or network, on the single
 * FILE_IO executor.
 */
package ru.pelraro.logic.content.impl

import android.content.Context
import android.graphics.Bitmap

import ru.pelraro.mailapp.R
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.push.NotificationAvatarLoader

class CallsLoadNotificationAvatarCommand protected constructor() : Command<Unit, Bitmap>(null) {

    /**
     * These lateinit fields must be set before execution, or onExecute throws.
     */
    private lateinit var login: String
    private lateinit var email: String
    private lateinit var context: Context

    /**
     * The result is nullable, so callers must handle a missing avatar.
     */
    override fun onExecute(selector: ExecutorSelector): Bitmap? {
        return NotificationAvatarLoader(context, login, email, false,
                NotificationAvatarLoader.LoadAvatarStrategy.FROM_CACHE_OR_NETWORK)
                .load(R.drawable.avatar)
                .avatar
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        return selector.getSingleCommandExecutor("FILE_IO")
    }

}
