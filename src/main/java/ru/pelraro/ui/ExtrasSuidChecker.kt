package ru.pelraro.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import ru.pelraro.util.log.Log

/**
 * Checks that the extras of an incoming intent can be read. Extras that hold classes this build
 * cannot read (another serialVersionUID, an unknown class) would crash the activity the first time
 * it touches them; such extras are dropped.
 */
class ExtrasSuidChecker {

    fun check(activity: Activity, intent: Intent?) {
        val extras = intent ?: return
        try {
            extras.extras?.let { bundle -> bundle.keySet().forEach { key -> bundle.get(key) } }
        } catch (e: RuntimeException) {
            log.e("Unreadable extras in the intent of ${activity.javaClass.name}, dropped", e)
            extras.replaceExtras(Bundle())
        }
    }

    companion object {
        private val log = Log.getLog("ExtrasSuidChecker")
    }
}
