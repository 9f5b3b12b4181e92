package ru.pelraro.utils

import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import java.io.Serializable
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/**
 * A Bundle of the given pairs; supported values are those Bundle can hold (null, primitives,
 * strings, their arrays, Parcelable, Serializable, Bundle).
 */
fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = Bundle(pairs.size).apply {
    for ((key, value) in pairs) {
        putValue(key, value)
    }
}

/**
 * Like bundleOf, but a value Bundle cannot hold is left out instead of failing.
 */
fun safeBundleOf(vararg pairs: Pair<String, Any?>): Bundle = Bundle(pairs.size).apply {
    for ((key, value) in pairs) {
        try {
            putValue(key, value)
        } catch (e: IllegalArgumentException) {
            // left out
        }
    }
}

@Suppress("UNCHECKED_CAST")
private fun Bundle.putValue(key: String, value: Any?) {
    when (value) {
        null -> putString(key, null)
        is Boolean -> putBoolean(key, value)
        is Byte -> putByte(key, value)
        is Char -> putChar(key, value)
        is Double -> putDouble(key, value)
        is Float -> putFloat(key, value)
        is Int -> putInt(key, value)
        is Long -> putLong(key, value)
        is Short -> putShort(key, value)
        is Bundle -> putBundle(key, value)
        is CharSequence -> putCharSequence(key, value)
        is Parcelable -> putParcelable(key, value)
        is BooleanArray -> putBooleanArray(key, value)
        is ByteArray -> putByteArray(key, value)
        is CharArray -> putCharArray(key, value)
        is DoubleArray -> putDoubleArray(key, value)
        is FloatArray -> putFloatArray(key, value)
        is IntArray -> putIntArray(key, value)
        is LongArray -> putLongArray(key, value)
        is ShortArray -> putShortArray(key, value)
        is Array<*> -> {
            val componentType = value.javaClass.componentType!!
            when {
                Parcelable::class.java.isAssignableFrom(componentType) -> putParcelableArray(key, value as Array<Parcelable>)
                String::class.java.isAssignableFrom(componentType) -> putStringArray(key, value as Array<String>)
                CharSequence::class.java.isAssignableFrom(componentType) -> putCharSequenceArray(key, value as Array<CharSequence>)
                Serializable::class.java.isAssignableFrom(componentType) -> putSerializable(key, value)
                else -> throw IllegalArgumentException("Illegal value array type ${componentType.canonicalName} for key \"$key\"")
            }
        }
        is Serializable -> putSerializable(key, value)
        else -> throw IllegalArgumentException("Illegal value type ${value.javaClass.canonicalName} for key \"$key\"")
    }
}

/**
 * Runs [block] in [context] and returns its value or its exception as a Result.
 */
suspend fun <T> runCatchingOn(context: CoroutineContext, block: suspend () -> T): Result<T> =
    withContext(context) {
        try {
            Result.success(block())
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

/** Lazy value computed once, thread-safe. */
fun <T> lazyValue(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)

/** Lazy value for single-thread use (no locking). */
fun <T> lazyUnsafe(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

fun <T> createLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)

/** Size in bytes as text with a binary unit, e.g. 1536 -> "1.5 KB". */
fun formatFileSize(bytes: Long): String {
    if (bytes < 1024) return "$bytes B"
    val units = arrayOf("KB", "MB", "GB", "TB")
    var value = bytes / 1024.0
    var unit = 0
    while (value >= 1024 && unit < units.size - 1) {
        value /= 1024
        unit++
    }
    return String.format(Locale.US, "%.1f %s", value, units[unit])
}

fun formatSize(bytes: Long): String = formatFileSize(bytes)

@JvmName("formatSizeOf")
fun Long.formatSize(): String = formatFileSize(this)

fun Int.formatSize(): String = formatFileSize(toLong())

/** The text cut to at most [maxLength] characters. */
fun truncate(text: String?, maxLength: Int): String? =
    if (text == null || text.length <= maxLength) text else text.substring(0, maxLength)

/** Moves the element at [from] to [to], shifting the others; returns the list. */
fun <T> MutableList<T>.move(from: Int, to: Int): MutableList<T> {
    add(to, removeAt(from))
    return this
}

/** Query parameters of the URI by name (the first value of a repeated name). */
fun Uri.queryParamsMap(): Map<String, String?> =
    queryParameterNames.associateWith { getQueryParameter(it) }

fun Uri.toQueryParamsMap(): Map<String, String?> = queryParamsMap()

/** Top-left corner of the view on the screen. */
fun View.screenLocation(): Point {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return Point(location[0], location[1])
}

/** Bounds of the view on the screen. */
fun View.viewRect(): Rect {
    val location = screenLocation()
    return Rect(location.x, location.y, location.x + width, location.y + height)
}

/** Runs [block] with the three values when none of them is null. */
inline fun <T1 : Any, T2 : Any, T3 : Any, R> safeLet(p1: T1?, p2: T2?, p3: T3?, block: (T1, T2, T3) -> R?): R? =
    if (p1 != null && p2 != null && p3 != null) block(p1, p2, p3) else null

/** A string set saved in the bundle with putSerializable. */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun Bundle.getStringSet(key: String): Set<String>? = getSerializable(key) as? Set<String>

/** A string set written to the parcel with writeSerializable. */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun android.os.Parcel.readStringSet(): Set<String>? = readSerializable() as? Set<String>

/** Whether the app is exempt from battery optimizations, so it may work in the background. */
fun android.content.Context.hasBackgroundPermission(packageName: String): Boolean =
    isIgnoringBatteryOptimizations(packageName)

/** Whether a package of that name is installed. */
fun isValidPackage(context: android.content.Context, packageName: String): Boolean =
    try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
        false
    }
