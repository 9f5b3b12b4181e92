package ru.pelraro.uikit.utils

import android.content.Context
import android.graphics.Typeface
import java.util.concurrent.ConcurrentHashMap

/**
 * Loads typefaces from the app's assets, once per asset path.
 */
object TypeFaceUtil {

    private val cache = ConcurrentHashMap<String, Typeface>()

    /**
     * The typeface of the asset at the given path (such as "fonts/Roboto-Medium.ttf"), or null
     * when it cannot be loaded; a failed load is tried again on the next call.
     */
    @JvmStatic
    fun getTypeface(context: Context, fontFileName: String): Typeface? {
        cache[fontFileName]?.let { return it }
        val typeface = try {
            Typeface.createFromAsset(context.assets, fontFileName)
        } catch (e: Exception) {
            return null
        }
        return cache.putIfAbsent(fontFileName, typeface) ?: typeface
    }
}
