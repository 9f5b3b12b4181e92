/*
 * Chooses the rule to apply now, or null. Updates must be enabled in config, and the first
 * configured rule that the searcher matches against the stored version code and new-version time
 * wins. The searcher must then allow a dialog, given the stored show count and last show time.
 */
package ru.pelraro.appupdate

import ru.pelraro.util.log.Logger
import javax.inject.Inject

internal class AppUpdateRuleProvider @Inject constructor(
    appLogger: Logger,
    private val config: AppUpdateConfig,
    private val storage: AppUpdateStorage,
    private val ruleSearcher: AppUpdateRuleSearcher
) {

    private val logger = appLogger.createLogger("AppUpdateRuleProvider")

    fun findApplicableRule(): AppUpdateRule? {
        if (!config.isEnabled()) {
            logger.d("Application update is disabled")
            return null
        }

        // Config order matters: only the first match is checked against the dialog limits, and a
        // later matching rule is never tried.
        val rule = config.getRules().firstOrNull {
            ruleSearcher.isRuleMatched(it, storage.appVersionCode, storage.newAppVersionTime)
        } ?: run {
            logger.d("Rule for application update not found")
            return null
        }

        val showDialogCount = storage.showDialogCount
        val lastShowDialogTime = storage.lastShowDialogTime
        return if (ruleSearcher.shouldShowDialog(rule, showDialogCount, lastShowDialogTime)) {
            rule
        } else {
            logger.d("No update application info required")
            null
        }
    }

}
