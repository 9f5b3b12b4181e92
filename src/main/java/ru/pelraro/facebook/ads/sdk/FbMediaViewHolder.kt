package ru.pelraro.facebook.ads.sdk

import android.view.View

/**
 * Holds a media view and exposes only its root Android view.
 */
interface FbMediaViewHolder {

    /**
     * Get the root android view object.
     *
     * @return The Android view object.
     */
    fun getView(): View

}
