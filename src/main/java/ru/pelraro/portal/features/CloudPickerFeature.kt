package ru.pelraro.portal.features

import android.content.Context
import android.content.Intent
import ru.pelraro.portal.Features

/**
 * Start the picker Intent, then pass the returned result data to parseResult.
 */
interface CloudPickerFeature : Features.IFeature {
    /**
     * Returns [Intent] to pick a file from cloud
     * The result of that activity should be passed to [parseResult]
     */
    fun createPickerIntent(context: Context, tag: String): Intent

    /**
     * Helper to work with [createPickerIntent]
     */
    fun parseResult(data: Intent): String
}
