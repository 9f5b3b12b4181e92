package com.vk.toggle.disabler

import org.json.JSONObject

/** Told which toggles were rolled back to the stable set after crashes. */
fun interface AutoFeatureDisablingReporter {
    fun featuresDisabled(diff: Map<String, JSONObject>)
}
