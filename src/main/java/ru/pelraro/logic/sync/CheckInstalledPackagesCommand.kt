/*
 * Checks which of the configured packages are installed and sends the outcome to analytics as a
 * map from item name to "true" or "false". onExecute runs on the "IPC" executor, fills results,
 * and then reports that same map.
 */
package ru.pelraro.logic.sync

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.utils.safeutils.PackageManagerUtil

class CheckInstalledPackagesCommand(private val context: Context, packages: List<Configuration.PackageCheckerItem>) : Command<List<Configuration.PackageCheckerItem>, CommandStatus<*>>(packages) {

    /**
     * Keyed by item name, so two items with the same name leave only the later answer. The map is
     * kept across executions of the same instance.
     */
    private val results = HashMap<String, String>()

    /**
     * Returns the backing map itself, not a snapshot.
     */
    fun getResults(): Map<String, String> = results

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        return selector.getSingleCommandExecutor("IPC")
    }

    override fun onExecute(selector: ExecutorSelector): CommandStatus<*> {

        val pmUtil = PackageManagerUtil.from(context)
        for (i in params) {
            // Errors are stored as "false", the same as not installed.
            results[i.name] = pmUtil.isPackageInstalled(i.packageName, 0).onErrorReturn(false).perform().toString()
        }
        MailAppDependencies.analytics(context).trackInstalledAppsAnalytic(getResults())
        return CommandStatus.OK<Any>()
    }
}
