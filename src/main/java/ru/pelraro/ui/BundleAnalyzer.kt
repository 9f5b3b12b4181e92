/*
 * Passes an activity's class name, its bundle and the tech-stat configuration to an
 * AnalyzeBundleCommand, which runs on the supplied ExecutorSelector.
 */
package ru.pelraro.ui

import android.app.Activity
import android.os.Bundle
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.mailbox.cmd.ExecutorSelector

class BundleAnalyzer(private val executor: ExecutorSelector, private val configRepo: ConfigurationRepository) {

    fun analyzeBundle(activity: Activity, bundle: Bundle) {
        val className = activity.javaClass.name
        // The configuration is read again on every call rather than cached.
        val techStat: Configuration.TechStatConfig = configRepo.getConfiguration().techStat
        AnalyzeBundleCommand(activity, AnalyzeBundleCommand.Params(className, bundle, techStat)).execute(executor)
    }

}
