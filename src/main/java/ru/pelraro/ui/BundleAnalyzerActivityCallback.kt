package ru.pelraro.ui

import android.app.Activity
import android.os.Bundle

/**
 * Hands every saved state bundle to the analyzer, which reports the considerably large ones.
 */
class BundleAnalyzerActivityCallback(private val bundleAnalyzer: BundleAnalyzer) : DefaultActivityLifecycleCallback {

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        bundleAnalyzer.analyzeBundle(activity, outState)
    }
}
