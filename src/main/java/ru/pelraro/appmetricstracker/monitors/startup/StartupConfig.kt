/*
 * Holds the Activity classes whose first resume ends startup measurement, assembled through the
 * nested Builder.
 */
package ru.pelraro.appmetricstracker.monitors.startup

import android.app.Activity
import kotlin.reflect.KClass

class StartupConfig private constructor(val targetActivities: List<KClass<out Activity>>) {

    class Builder {

        private var targetActivities = emptyList<KClass<out Activity>>()

        /**
         * Each call replaces the earlier list; a call with no arguments leaves it empty, which the
         * monitor treats as matching every activity.
         */
        fun setTargetActivities(vararg clazz: KClass<out Activity>) {
            targetActivities = clazz.toList()
        }

        fun build(): StartupConfig {
            return StartupConfig(targetActivities)
        }

    }

}
