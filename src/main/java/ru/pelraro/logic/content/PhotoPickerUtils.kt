/*
 * Builds system photo-picker intents for one or many items and checks whether media read
 * permissions are missing on newer Android versions.
 */
package ru.pelraro.logic.content

import android.content.Context
import android.content.Intent
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickMultipleVisualMedia
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import ru.pelraro.android_utils.SdkUtils

object PhotoPickerUtils {

    fun createPickerIntent(context: Context, singleItem: Boolean, imagesOnly: Boolean): Intent {
        val requestBuilder = PickVisualMediaRequest.Builder()
        // Without this the request keeps the builder's default media type, which covers both
        // images and video.
        if (imagesOnly) {
            requestBuilder.setMediaType(PickVisualMedia.ImageOnly)
        }
        val request: PickVisualMediaRequest = requestBuilder.build()
        val contracts = if (singleItem) {
            PickVisualMedia()
        } else {
            PickMultipleVisualMedia()
        }
        return contracts.createIntent(context, request)
    }

    /**
     * True only on API 34 or higher and only when both image and video read permissions are
     * denied; granting either one gives false.
     */
    fun isMediaAccessDenied(context: Context): Boolean = SdkUtils.isAtLeastApi34() &&
            !Permission.READ_MEDIA_IMAGES.isGranted(context) && !Permission.READ_MEDIA_VIDEO.isGranted(context)

}
