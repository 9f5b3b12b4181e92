/*
 * Works out, for each requested package, whether the app can be opened, should be looked for in an
 * app store, or neither. onExecute runs on the executor named "IPC" and walks params, a map from
 * package name to a deep-link flag. It passes each entry through checkAccessibility, which asks
 * isMarketAvailable only when the app can't be used. The answers keep the input's key order.
 */
package ru.pelraro.logic.sync

import android.content.Context
import ru.pelraro.logic.plates.taxi.AppAccessibility
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.utils.InstallationChecker
import ru.pelraro.utils.safeutils.PackageManagerUtil

class CheckAppStatusCommand(
    private val context: Context,
    packageName: LinkedHashMap<String, Boolean>
) : Command<LinkedHashMap<String, Boolean>, LinkedHashMap<String, AppAccessibility>>(
    packageName
) {

    private fun checkAccessibility(
        pmUtil: PackageManagerUtil.RequestInitiator,
        packageName: String,
        hasDeepLink: Boolean
    ): AppAccessibility {
        // A failed installation query becomes false, so the package is treated as not installed.
        val hasApp = pmUtil.isPackageInstalled(packageName, 0)
            .onErrorReturn(false)
            .perform()

        return when {
            // An installed app counts only if it can be reached by a deep link or a launch intent.
            // Installed with no deep link and no launch intent falls through to the store checks.
            hasApp && (hasDeepLink || pmUtil.getLaunchIntent(packageName) != null) -> AppAccessibility.APP_INSTALLED
            isMarketAvailable() -> AppAccessibility.GO_TO_MARKET
            else -> AppAccessibility.NO_PLAY_MARKET
        }
    }

    private fun isMarketAvailable(): Boolean = InstallationChecker.isGoogleMarketInstalled(context)
        || InstallationChecker.isPlayStoreInstalled(context)

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor =
        selector.getSingleCommandExecutor("IPC")

    override fun onExecute(selector: ExecutorSelector): LinkedHashMap<String, AppAccessibility> {
        val pmUtil = PackageManagerUtil.from(context)

        // mapValues keeps the input order, and toMap copies the result into the declared
        // LinkedHashMap type.
        return params.mapValues { checkAccessibility(pmUtil, it.key, it.value) }
            .toMap(LinkedHashMap())
    }
}
