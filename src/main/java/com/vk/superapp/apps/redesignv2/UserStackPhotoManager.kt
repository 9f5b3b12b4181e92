/*
 * Loads up to three friend avatars, crops each to a circle, merges them into one strip bitmap for
 * an ImageView, and optionally sets a description text. The UserStack overload only unwraps its
 * fields into the main overload. Fields kept between calls (urls in flight, urls last shown, the
 * running load) let repeated binds with the same urls skip reloading, and a new request cancels
 * the previous one.
 */
package com.vk.superapp.apps.redesignv2

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.TextView
import com.vk.core.util.BitmapUtils
import com.vk.core.util.Screen
import com.vk.core.view.PhotoStripHelper
import com.vk.superapp.api.dto.app.catalog.UserStack
import com.vk.superapp.api.dto.app.catalog.footer.ProfileItem
import com.vk.superapp.bridges.getSuperappImage
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class UserStackPhotoManager {

    private var loaded = false
    private var loadedUrls: List<String> = emptyList()
    private var shownUrls: List<String> = emptyList()
    private var disposable: Disposable? = null

    fun loadFriendsPhotos(
        userStack: UserStack?,
        imageView: ImageView,
        textView: TextView? = null,
        photoSize: Int = defaultPhotoSize,
    ) {
        loadFriendsPhotos(
            description = userStack?.description,
            profiles = userStack?.profiles,
            imageView, textView, photoSize,
        )
    }

    fun loadFriendsPhotos(
        description: String?,
        profiles: List<ProfileItem>?,
        imageView: ImageView,
        textView: TextView? = null,
        photoSize: Int = defaultPhotoSize,
    ) {
        textView?.text = description

        // With no profiles the text is still set, but the image and any running load are left
        // untouched.
        if (profiles.isNullOrEmpty()) return

        // Only the first LIMIT profiles are used, and any without an image for photoSize is
        // dropped, so fewer than three urls can result.
        val photosUrls = profiles.take(LIMIT)
            .mapNotNull { photo -> photo.photo.getImageByWidth(photoSize)?.url }

        // Skip when the same urls are already loading or already shown
        if ((!loaded || loadedUrls != photosUrls) && photosUrls != shownUrls) {
            // Clears the old picture and shown state first, so a stale strip does not stay visible
            // while the new urls load.
            imageView.setImageBitmap(null)
            shownUrls = emptyList()

            // Cancels any earlier load so its result cannot overwrite this one.
            disposable?.dispose()
            disposable = null

            val singleList = photosUrls
                .map { photoUrl ->
                    getSuperappImage().loader.loadBitmap(photoUrl)
                        .subscribeOn(Schedulers.io())
                        .map { bitmap -> BitmapUtils.getCircledBitmap(imageView.context, bitmap)!! }
                }
            // If no profile had a url, the view stays blank and nothing is subscribed.
            if (singleList.isNotEmpty()) {
                disposable = Single.zip(singleList) { array ->
                    getFriendsBitmap(array.filterIsInstance<Bitmap>(), imageView.context, photoSize)!!
                }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        // Marks these urls as in flight, which the check above uses to ignore a
                        // duplicate request.
                        loaded = true
                        loadedUrls = photosUrls
                    }
                    .doFinally {
                        // Runs on success, error or dispose, so a cancelled or failed load can be
                        // requested again.
                        loaded = false
                        loadedUrls = emptyList()
                    }
                    .subscribe(
                        {
                            // Set only on success, so a later call with the same urls skips work
                            // even after loading has ended.
                            shownUrls = photosUrls
                            imageView.setImageBitmap(it)
                        },
                        WebLogger::e
                    )
            }
        }
    }

    /**
     * Returns null when no bitmaps are given; otherwise PhotoStripHelper combines them at
     * photoSize.
     */
    private fun getFriendsBitmap(bitmaps: List<Bitmap>, context: Context, photoSize: Int): Bitmap? =
        if (bitmaps.isNotEmpty()) {
            PhotoStripHelper.getDefaultComponent(context, bitmaps, photoSize)
        } else {
            null
        }

    private companion object {
        const val LIMIT = 3

        @Deprecated("Used old way to apply icon in RV item")
        val defaultPhotoSize = Screen.dp(16)
    }
}
