package ru.pelraro.ui

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ru.pelraro.config.translations.DynamicStringsFactoryInstaller
import ru.pelraro.data.cache.StringResourcesReplacer

/**
 * Installs, before each activity creates its views, the layout inflater factory that puts the
 * server-provided strings into them. The pre-create event exists from API 29, so it is registered
 * only there; older activities install the factory themselves.
 */
class DynamicStringsInstallerActivityCallback(
    private val stringResourcesReplacer: StringResourcesReplacer
) : DefaultActivityLifecycleCallback {

    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is AppCompatActivity) {
            DynamicStringsFactoryInstaller.install(activity, stringResourcesReplacer)
        } else {
            DynamicStringsFactoryInstaller.install(activity, stringResourcesReplacer)
        }
    }
}
