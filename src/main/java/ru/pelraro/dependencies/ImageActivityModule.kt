/*
 * Provides the stickers image loader for each activity, choosing the repository overload by the
 * activity's runtime type.
 */
package ru.pelraro.dependencies

import dagger.hilt.android.qualifiers.ActivityContext
import android.app.Activity
import android.content.Context

import androidx.fragment.app.FragmentActivity

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.imageloader.StickersImageLoader

@Module
@InstallIn(ActivityComponent::class)
object ImageActivityModule {

    @Provides
    fun provideStickersImageLoader(
        @ActivityContext activity: Context,
        imageLoaderRepository: ImageLoaderRepository
    ): StickersImageLoader {
        // A FragmentActivity takes its own overload. Any other context is cast to Activity, so the
        // injected activity context must be an Activity.
        return if (activity is FragmentActivity) {
            imageLoaderRepository.getStickersImageLoader(activity)
        } else {
            imageLoaderRepository.getStickersImageLoader(activity as Activity)
        }
    }
}
