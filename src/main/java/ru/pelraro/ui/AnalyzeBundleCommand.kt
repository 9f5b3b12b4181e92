/*
 * Measures an activity's saved-state bundle and the fragment states inside it, and reports to
 * analytics any bundle that reaches a size threshold from TechStatConfig. onExecute runs on the
 * "COMPUTATION" executor. When activity analysis is enabled, each fragment is measured and may be
 * reported on its own, and its size is then added to the activity's. When only fragment analysis
 * is enabled, only the fragment reports are sent.
 */
package ru.pelraro.ui

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentBundle
import androidx.fragment.app.getFragmentsStateList
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.utils.BundleSize
import ru.pelraro.utils.formatSize

/**
 * Measures the saved state bundles of an activity and its fragments
 * and sends analytics for those that are considerably large.
 */
class AnalyzeBundleCommand(context: Activity, params: Params)
    : Command<AnalyzeBundleCommand.Params, Void?>(params) {

    data class Params(val activityName: String, val bundle: Bundle, val techStat: Configuration.TechStatConfig)

    private val activity = context

    /**
     * The threshold is inclusive: a size equal to activityBundleConsiderableSize counts as large.
     */
    private fun isActivityBundleLarge(size: Int): Boolean {
        return size >= params.techStat.activityBundleConsiderableSize
    }

    private fun isFragmentBundleLarge(size: Int): Boolean {
        return size >= params.techStat.fragmentBundleConsiderableSize
    }

    private fun analyzeFragmentBundle(fragmentBundle: FragmentBundle): BundleSize {
        // The forbidden keys from the config are passed to every measurement, for activity and
        // fragment bundles alike.
        val fragmentBundleSize = BundleSize.measure(fragmentBundle.bundle, params.techStat.forbiddenKeys)
        if (isFragmentBundleLarge(fragmentBundleSize.totalSize)) {
            // A bundle with no largest key is reported under "none".
            MailAppDependencies.analytics(activity.applicationContext).sendFragmentAnalytic(fragmentBundle.readableName,
                    params.activityName,
                    fragmentBundleSize.totalSize.formatSize(),
                    fragmentBundleSize.maxKey ?: "none",
                    fragmentBundleSize.maxValue.formatSize()
            )
        }
        return fragmentBundleSize
    }

    private fun analyzeActivityBundle(bundle: Bundle) {
        val activityBundleSize = BundleSize.measure(bundle, params.techStat.forbiddenKeys)
        val fragmentStates: List<FragmentBundle> = bundle.getFragmentsStateList(activity)
        val fragmentBundleMap: List<Pair<FragmentBundle, BundleSize>> = fragmentStates
                .map { Pair(it, analyzeFragmentBundle(it)) }

        // The fragment sizes are added up, and an empty fragment list adds 0.
        val fragmentsSize = fragmentBundleMap.sumOf {
            it.second.totalSize
        }

        val biggestEntry = fragmentBundleMap.maxByOrNull {
            it.second.totalSize
        }

        // With no fragments, the pair falls back to ("none", 0).
        val biggestFragmentPair =
                biggestEntry?.run {
                    first.readableName to second.totalSize
                } ?: ("none" to 0)

        // The larger single item is reported, and a tie goes to the activity key. A fragment of
        // 40000 against a largest activity value of 30000 reports the fragment's name.
        val biggestKeyPair =
                if (biggestFragmentPair.second > activityBundleSize.maxValue) {
                    biggestFragmentPair
                } else (activityBundleSize.maxKey ?: "none") to activityBundleSize.maxValue

        // The threshold applies to the combined size: an activity bundle of 100000 with fragments
        // of 200000 is tested as 300000. The reported fragment count is capped at 99.
        if (isActivityBundleLarge(activityBundleSize.totalSize + fragmentsSize)) {
            MailAppDependencies.analytics(activity.applicationContext).sendActivityAnalytic(params.activityName,
                    (activityBundleSize.totalSize + fragmentsSize).formatSize(),
                    biggestKeyPair.first,
                    biggestKeyPair.second.formatSize(),
                    minOf(fragmentStates.size, 99),
                    biggestFragmentPair.first,
                    biggestFragmentPair.second.formatSize()
            )
        }
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        return selector.getSingleCommandExecutor("COMPUTATION")
    }

    override fun onExecute(selector: ExecutorSelector): Void? {
        // The activity flag takes precedence, and in that case fragments are measured whether or
        // not isFragmentBundleEnabled is set.
        if (params.techStat.isActivityBundleEnabled) {
            analyzeActivityBundle(params.bundle)
        } else if (params.techStat.isFragmentBundleEnabled) {
        params.bundle.getFragmentsStateList(activity).forEach {
            (analyzeFragmentBundle(it))
        }
    }
    return null
}
}
