/*
 * Reports the app's size to analytics as a command run on the command-group executor: it measures
 * the file at publicSourceDir, describes that total with AppSizeEvaluator, and sends the result
 * through sendAppSize.
 */
package ru.pelraro.analytics

import android.content.Context
import java.io.File
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.AppSizeEvaluator
import ru.pelraro.utils.FileUtils

class AppSizeAnalyticsCommand(val context: Context) : Command<Void, Void>(null) {
    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        return selector.commandGroupExecutor
    }

    override fun onExecute(selector: ExecutorSelector): Void? {
        val apk = File(context.applicationInfo.publicSourceDir)
        val sizeInfo = AppSizeEvaluator().describeSize(FileUtils.getTotalSize(apk))
        MailAppDependencies.analytics(context).sendAppSize(sizeInfo)
        // The result type is Void, so null is returned.
        return null
    }
}
