/*
 * Lets code that cannot take constructor injection get a StickersImageLoader from a given
 * activity's Hilt component; Java callers reach it as a static method.
 */
package ru.pelraro.dependencies

import android.app.Activity
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.components.ActivityComponent
import ru.pelraro.imageloader.StickersImageLoader

@EntryPoint
@InstallIn(ActivityComponent::class)
interface ImageModuleActivityEntryPoint {

    fun stickersImageLoader(): StickersImageLoader

    companion object {

        private fun entryPoint(activity: Activity): ImageModuleActivityEntryPoint {
            // The activity must be one Hilt generates a component for, or this lookup cannot
            // resolve the entry point.
            return EntryPointAccessors.fromActivity(activity, ImageModuleActivityEntryPoint::class.java)
        }

        @JvmStatic
        fun provideStickersImageLoader(activity: Activity): StickersImageLoader {
            return entryPoint(activity).stickersImageLoader()
        }
    }

}
