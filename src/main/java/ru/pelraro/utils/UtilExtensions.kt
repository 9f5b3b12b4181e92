package ru.pelraro.utils

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.PowerManager
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import java.util.HashSet
import java.util.LinkedHashMap
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.util.log.Log

private val log = Log.getLog("UtilExtensions")

fun sizeBucketLabel(maxSizeBytes: Int): String {
    // Bucket bounds in KB: 0 to 75 irregular, 100 to 1950 by 50, 2000 to 9750 by 250. zipWithNext
    // also pairs 75 with 100.
    val knownRanges: Sequence<Int> = sequenceOf(0, 10, 20, 30, 40, 50, 75) + (100 until 2000 step 50).asSequence() + (2000 until 10000 step 250).asSequence()

    if (maxSizeBytes < 0) return "WTF"
    // Integer division truncates: 1500 bytes is 1 KB, labelled "[0, 10]".
    return findBucketRange(knownRanges, maxSizeBytes / 1024)
}

/**
 * Divides to KB, and formatKilobytes reports megabytes: 1,572,864 bytes is 1536 KB, shown as "1".
 */
fun Long.formatBytes(): String {
    val kbBytes = this / 1024
    return kbBytes.formatKilobytes()
}

/**
 * Get calculated Rect with view's position on the screen
 */
fun View.getBoundsOnScreen(): Rect {
    val loc = IntArray(2)
    this.getLocationOnScreen(loc)
    return Rect(loc[0], loc[1], loc[0] + this.width, loc[1] + this.height)
}

/**
 * Get center of the view's position on the screen
 */
fun View.getCenterOnScreen(): Point {
    val loc = IntArray(2)
    getLocationOnScreen(loc)
    return Point(loc[0] + width / 2, loc[1] + height / 2)
}

/**
 * Build a final deep link string. You must know:
 * schemaRes - Scheme of your deep link. Usually it's something like "mail:" or "http:"
 * hostRes - Host denotes a "section" of your app. In android host is usually implemented
 *        via intent-filter for some activity. Do to configure this on the
 *        android-side
 * path - Optional part after a host.
 *
 * Example:
 *
 * Manifest intent-filter is:
 * <code>
 * <intent-filter>
 *     <action android:name="android.intent.action.VIEW" />
 *
 *     <category android:name="android.intent.category.DEFAULT" />
 *     <category android:name="android.intent.category.BROWSABLE" />
 *
 *     <data
 *          android:scheme="http"
 *          android:host="example.com" />
 * </intent-filter>
 * </code>
 *
 * And resources are:
 * <code>
 * <string name="schema">http</string>
 * <string name="host">example.com</string>
 * </code>
 *
 * The final deep link would be the following: "http://example.com/something"
 */
fun Context.buildDeepLink(@StringRes schemaRes: Int, @StringRes hostRes: Int, path: String = ""): String {
    val schemaStr = resources.getString(schemaRes)
    val hostStr = resources.getString(hostRes)
    return "$schemaStr://$hostStr$path"
}

/**
 * Gets serializable set value from intent extra
 * @param key String of extra
 */
fun Intent.getSetExtra(key: String): Set<*>? =
    (if (SdkUtils.isAtLeastApi33()) getSerializableExtra(key, HashSet::class.java) else getSerializableExtra(key)) as? Set<*>

/**
 * Gets serializable set value from bundle
 * @param key String of extra
 */
fun Bundle.getSetFromBundle(key: String): Set<*>? =
    (if (SdkUtils.isAtLeastApi33()) getSerializable(key, HashSet::class.java) else getSerializable(key)) as? Set<*>

fun Context.loadVectorIcon(@DrawableRes drawableRes: Int): Drawable? {
    try {
        // Falls back to ContextCompat when create returns null or the resource is not found.
        VectorDrawableCompat.create(resources, drawableRes, theme)?.let { return it }
    } catch (e: Resources.NotFoundException) {
        log.w("Resource not found, maybe this is ok and it's just not a vector icon", e)
    }
    return ContextCompat.getDrawable(this, drawableRes)
}

/**
 * The drawable of the resource, vector drawables included; null when it cannot be loaded.
 */
fun Context.getDrawableCompat(@DrawableRes drawableRes: Int): Drawable? = loadVectorIcon(drawableRes)

inline fun <R, T1 : Any, T2 : Any, T3 : Any> ifAllNotNull(arg1: T1?, arg2: T2?, arg3: T3?, block: (T1, T2, T3) -> R?): R? {
    return if (arg1 != null && arg2 != null && arg3 != null) block(arg1, arg2, arg3) else null
}

/**
 * False when the power service is unavailable.
 */
fun Context.isIgnoringBatteryOptimizations(packageName: String): Boolean =
    (getSystemService(Context.POWER_SERVICE) as? PowerManager)?.isIgnoringBatteryOptimizations(packageName) == true

private fun findBucketRange(knownRanges: Sequence<Int>, kbSizeActual: Int): String {
    // Each bucket is half-open, so the upper bound is excluded although the label shows it in
    // brackets. 9750 KB and above yields "9750+".
    val bucket = knownRanges.zipWithNext()
        .find { (rangeFrom, rangeTo) -> kbSizeActual in rangeFrom until rangeTo }

    return if (bucket != null)
        "[${bucket.component1()}, ${bucket.component2()}]"
    else
        "${knownRanges.last()}+"
}

/**
 * Formats kilobytes as megabytes,
 * displays fractional part for sizes less than 1 megabyte
 */
fun Long.formatKilobytes(): String {
    // Below 1024 KB the value is a two-decimal fraction in the default locale, so 512 gives
    // "0.50". Larger values truncate: 1536 gives "1".
    val sizeStr = if (this < 1024) {
        "%.2f".format(this / 1024f)
    } else {
        (this / 1024).toString()
    }
    return sizeStr
}

/**
 * No synchronization; read only from one thread.
 */
fun <T> lazyNone(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

/**
 * Moves item from one position to another
 */
fun <T> MutableList<T>.moveItem(fromPosition: Int, toPosition: Int): MutableList<T> {
    // Both indices must lie within the current size. toPosition is the final index: [a, b, c]
    // moving 0 to 2 gives [b, c, a].
    if (fromPosition < 0 || fromPosition >= size || toPosition < 0 || toPosition >= size) {
        throw IndexOutOfBoundsException("You're out of range! From=$fromPosition, to=$toPosition, size=$size")
    }
    if (fromPosition == toPosition) return this
    val fromItem = get(fromPosition)
    removeAt(fromPosition)
    add(toPosition, fromItem)
    return this
}

fun Uri.getQueryParameters(): Map<String, String?> {
    val params = LinkedHashMap<String, String?>()
    try {
        // The literal text "null" becomes a null value; a repeated name keeps only its first
        // value.
        queryParameterNames.forEach { name ->
            getQueryParameter(name).let { if (it == "null") null else it }.let { params[name] = it }
        }
    } catch (ignore: RuntimeException) {
        // Parsing stops here; the parameters read so far are returned
    }
    return params
}

/**
 * Reads serializable set in parcel matching api level version
 */
fun Parcel.readSetFromParcel(): Set<*>? =
    (if (SdkUtils.isAtLeastApi33()) readSerializable(
        HashSet::class.java.classLoader, HashSet::class.java
    ) else readSerializable()) as? Set<*>

/**
 * Runs of spaces and newlines count as one break, and the cut falls before the delimiter: "a  b c"
 * with 2 gives "a  b". With fewer breaks, the whole string is returned.
 */
fun String?.truncateToWords(number: Int): String {
    if (this.isNullOrEmpty() || number < 1) return ""

    var current = 0
    var countWords = 0
    val delimiters = arrayListOf(" ", "\n")
    while (true) {
        val searchIndex = indexOfAny(delimiters, current, false)
        if (searchIndex < 0) break
        current = searchIndex + 1
        while (current < length && (get(current) == ' ' || get(current) == '\n')) {
            current++
        }
        countWords += 1
        if (countWords >= number) {
            return substring(0, searchIndex)
        }
    }

    return this
}
