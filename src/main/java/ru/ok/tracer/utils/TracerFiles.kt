/*
 * Builds file paths under a "tracer" subdirectory of the app cache dir. getTracerDir only builds
 * that path, while the other methods go through ensureTracerDir, which calls requireDirectory on
 * it.
 */
package ru.ok.tracer.utils

import android.content.Context
import java.io.File
import ru.ok.tracer.TracerFeature

internal object TracerFiles {
    fun getTempFile(context: Context, name: String): File {
        return ensureTracerDir(context).resolve("$name.tmp")
    }

    fun createTracerFile(
        context: Context,
        tracerFeature: TracerFeature,
        suffix: String = ".bin"
    ): File {
        return ensureTracerDir(context).resolve(
            buildString {
                append(tracerFeature.name)
                append("_")
                // Two files for the same feature created in the same millisecond get the same
                // name.
                append(System.currentTimeMillis())
                append(suffix)
            }
        )
    }

    fun getTracerDir(context: Context): File {
        return File(context.cacheDir, "tracer")
    }

    fun ensureTracerDir(context: Context): File {
        return File(context.cacheDir, "tracer").requireDirectory()
    }
}
